// Stand-in for Spectrum (com.facebook.spectrum), whose native code is built for Android only and
// cannot load on the JVM: a small replacement that resizes and re-encodes with android.graphics.
// DefaultPlugins: the encoders android.graphics has (JPEG, PNG, WEBP); GIF has none.
package com.facebook.spectrum;

import android.graphics.Bitmap;

import com.facebook.spectrum.image.EncodedImageFormat;
import com.facebook.spectrum.plugins.SpectrumPlugin;

public class DefaultPlugins {

    public static SpectrumPlugin[] get() {
        return new SpectrumPlugin[]{
                new SpectrumPlugin(EncodedImageFormat.JPEG, Bitmap.CompressFormat.JPEG),
                new SpectrumPlugin(EncodedImageFormat.PNG, Bitmap.CompressFormat.PNG),
                new SpectrumPlugin(EncodedImageFormat.WEBP, Bitmap.CompressFormat.WEBP)};
    }
}
