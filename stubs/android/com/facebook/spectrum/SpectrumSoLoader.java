// Stand-in for Spectrum (com.facebook.spectrum), whose native code is built for Android only and
// cannot load on the JVM: a small replacement that resizes and re-encodes with android.graphics.
// SpectrumSoLoader: there is no native library, so init loads nothing.
package com.facebook.spectrum;

import android.content.Context;

public class SpectrumSoLoader {

    public static void init(Context context) {
    }
}
