package com.velvavan.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Turns image bytes, as kept in a database or passed in a bundle, back into a Bitmap.
 */
public class DbBitmapUtility {

    /**
     * Returns null when the bytes are not a decodable image.
     */
    public static Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
