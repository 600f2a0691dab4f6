// Stand-in for Spectrum (com.facebook.spectrum), whose native code is built for Android only and
// cannot load on the JVM: a small replacement that resizes and re-encodes with android.graphics.
// EncodedImageSource: the encoded image to read (the caller keeps and closes the stream).
package com.facebook.spectrum;

import java.io.InputStream;

public class EncodedImageSource {

    private final InputStream inputStream;

    private EncodedImageSource(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public static EncodedImageSource from(InputStream inputStream) {
        return new EncodedImageSource(inputStream);
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
