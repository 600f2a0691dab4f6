// Stand-in for Spectrum (com.facebook.spectrum), whose native code is built for Android only and
// cannot load on the JVM: a small replacement that resizes and re-encodes with android.graphics.
// SpectrumException: a transcode that failed.
package com.facebook.spectrum;

public class SpectrumException extends Exception {

    public SpectrumException(String message) {
        super(message);
    }

    public SpectrumException(String message, Exception cause) {
        super(message, cause);
    }
}
