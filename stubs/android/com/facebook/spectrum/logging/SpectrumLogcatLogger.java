// Stand-in for Spectrum (com.facebook.spectrum), whose native code is built for Android only and
// cannot load on the JVM: a small replacement that resizes and re-encodes with android.graphics.
// SpectrumLogcatLogger: logs each transcode to logcat at the level given (android.util.Log.*).
package com.facebook.spectrum.logging;

import android.util.Log;

import com.facebook.spectrum.SpectrumResult;
import com.facebook.spectrum.options.TranscodeOptions;

public class SpectrumLogcatLogger implements SpectrumLogger {

    private static final String TAG = "Spectrum";
    private final int level;

    public SpectrumLogcatLogger(int level) {
        this.level = level;
    }

    @Override
    public Object onStart(TranscodeOptions options, Object callerContext) {
        Log.println(level, TAG, "transcode " + callerContext + ": " + options);
        return callerContext;
    }

    @Override
    public void onError(Object loggingContext, Exception exception) {
        Log.e(TAG, "transcode " + loggingContext + " failed", exception);
    }

    @Override
    public void onFinish(Object loggingContext, SpectrumResult result) {
        Log.println(level, TAG, "transcode " + loggingContext + " successful: " + result.isSuccessful());
    }
}
