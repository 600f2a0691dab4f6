// Stand-in for Spectrum (com.facebook.spectrum), whose native code is built for Android only and
// cannot load on the JVM: a small replacement that resizes and re-encodes with android.graphics.
// EncodedImageFormat: the image formats the app names.
package com.facebook.spectrum.image;

public class EncodedImageFormat {

    public static final EncodedImageFormat JPEG = new EncodedImageFormat("jpeg");
    public static final EncodedImageFormat PNG = new EncodedImageFormat("png");
    public static final EncodedImageFormat WEBP = new EncodedImageFormat("webp");
    public static final EncodedImageFormat GIF = new EncodedImageFormat("gif");

    public final String identifier;

    public EncodedImageFormat(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public String toString() {
        return identifier;
    }
}
