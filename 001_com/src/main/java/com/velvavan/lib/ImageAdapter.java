package com.velvavan.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Adapter showing a camera tile first, followed by square thumbnails decoded from image file paths.
 */
public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    public ArrayList<String> mThumbIds = new ArrayList<String>();

    public ImageAdapter(Context c) {
        mContext = c;
    }

    //---returns the number of images---
    @Override
    public int getCount() {
        return mThumbIds.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    //---returns an ImageView view---
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SquareImageView imageView;

        if (convertView == null) {
            imageView = new SquareImageView(mContext);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Padding is in raw pixels, not dp.
            imageView.setPadding(5, 5, 5, 5);
        } else {
            imageView = (SquareImageView) convertView;
        }
        // Position 0 is always the camera tile and its mThumbIds entry is never decoded. The list
        // must therefore hold a placeholder at index 0, which getCount includes.
        if (position == 0) {
            imageView.setBackgroundColor(Color.parseColor("#d3d3d3"));
            imageView.setBackgroundResource(android.R.drawable.ic_menu_camera);
            imageView.setImageDrawable(null);
        } else {
            imageView.setBackgroundResource(0);
            // Downsampled towards 250x250 so a grid of large photos does not need full-size
            // bitmaps.
            imageView.setImageBitmap(ImageAdapter.decodeSampledBitmapFromPath(mThumbIds.get(position), 250, 250));
        }
        return imageView;
    }

    /**
     * Largest power of two that keeps both halved dimensions above the request. A 4000x3000 image
     * at 250x250 halves to 2000x1500. The loop stops at 8 (1500/8=187), so the image decodes at
     * 500x375.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int requestedWidth, int requestedHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images no larger than the request in both dimensions decode at full size, with a sample
        // size of 1.
        if (height > requestedHeight || width > requestedWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > requestedHeight && (halfWidth / inSampleSize) > requestedWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    //decode a bitmap from a file path, downsampled towards the requested size
    public static Bitmap decodeSampledBitmapFromPath(String path, int requestedWidth, int requestedHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass, which reads outWidth and outHeight without allocating pixels. For an
        // unreadable path both stay -1, giving a sample size of 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, requestedWidth, requestedHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // inJustDecodeBounds must be reset first, otherwise this call also returns null. It still
        // returns null for an unreadable file, which clears the ImageView.
        return BitmapFactory.decodeFile(path, options);
    }
}
