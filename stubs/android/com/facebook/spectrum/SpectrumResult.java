// Stand-in for Spectrum (com.facebook.spectrum), whose native code is built for Android only and
// cannot load on the JVM: a small replacement that resizes and re-encodes with android.graphics.
// SpectrumResult: the outcome of a transcode.
package com.facebook.spectrum;

public class SpectrumResult {

    private final boolean successful;

    SpectrumResult(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
