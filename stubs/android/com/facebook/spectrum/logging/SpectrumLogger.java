// Stand-in for Spectrum (com.facebook.spectrum), whose native code is built for Android only and
// cannot load on the JVM: a small replacement that resizes and re-encodes with android.graphics.
// SpectrumLogger: told when a transcode starts, fails and ends.
package com.facebook.spectrum.logging;

import com.facebook.spectrum.SpectrumResult;
import com.facebook.spectrum.options.TranscodeOptions;

public interface SpectrumLogger {

    Object onStart(TranscodeOptions options, Object callerContext);

    void onError(Object loggingContext, Exception exception);

    void onFinish(Object loggingContext, SpectrumResult result);
}
