package com.velvavan.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a photo file in place: decoded at a reduced size and written back as JPEG.
 */
public class ImageCompress {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private final Context context;

    public ImageCompress(Context context) {
        this.context = context;
    }

    /**
     * Compresses the image at path and returns the same path.
     *
     * @throws FileNotFoundException when the file cannot be decoded or written
     */
    public String compressImageNew(String path) throws IOException {
        Bitmap bitmap = ImageAdapter.decodeSampledBitmapFromPath(path, MAX_SIDE, MAX_SIDE);
        if (bitmap == null) {
            throw new FileNotFoundException("Cannot decode image " + path);
        }
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.flush();
        } finally {
            out.close();
            bitmap.recycle();
        }
        return path;
    }
}
