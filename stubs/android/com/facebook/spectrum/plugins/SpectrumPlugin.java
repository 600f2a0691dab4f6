// Stand-in for Spectrum (com.facebook.spectrum), whose native code is built for Android only and
// cannot load on the JVM: a small replacement that resizes and re-encodes with android.graphics.
// SpectrumPlugin: one output format and the Bitmap.CompressFormat that writes it.
package com.facebook.spectrum.plugins;

import android.graphics.Bitmap;

import com.facebook.spectrum.image.EncodedImageFormat;

public class SpectrumPlugin {

    public final EncodedImageFormat format;
    public final Bitmap.CompressFormat compressFormat;

    public SpectrumPlugin(EncodedImageFormat format, Bitmap.CompressFormat compressFormat) {
        this.format = format;
        this.compressFormat = compressFormat;
    }
}
