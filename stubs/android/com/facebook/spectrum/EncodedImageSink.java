// Stand-in for Spectrum (com.facebook.spectrum), whose native code is built for Android only and
// cannot load on the JVM: a small replacement that resizes and re-encodes with android.graphics.
// EncodedImageSink: the file the re-encoded image is written to.
package com.facebook.spectrum;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class EncodedImageSink implements Closeable {

    private final OutputStream outputStream;

    private EncodedImageSink(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public static EncodedImageSink from(String path) throws FileNotFoundException {
        return new EncodedImageSink(new FileOutputStream(path));
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    @Override
    public void close() throws IOException {
        outputStream.close();
    }
}
