// Stand-in for Spectrum (com.facebook.spectrum), whose native code is built for Android only and
// cannot load on the JVM: a small replacement that resizes and re-encodes with android.graphics.
// ImageSize: a width and height in pixels.
package com.facebook.spectrum.image;

public class ImageSize {

    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
