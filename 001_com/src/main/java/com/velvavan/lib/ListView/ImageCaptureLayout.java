package com.velvavan.lib.ListView;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.velvavan.lib.ImageAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A grid of photo thumbnails whose first cell is a camera tile. iclCameraClick starts the camera
 * for this grid with its own requestCode; the photo goes to saveImgPath.
 */
public class ImageCaptureLayout extends LinearLayout {

    /**
     * Each layout gets its own pair of request codes, so the host activity can tell them apart.
     */
    private static int nextRequestCode = 300;

    public GridView gridview;
    public ImageAdapter imageAdapter;
    public ArrayList<String> images = new ArrayList<String>();
    public int requestCode;
    public int requestCodeGal;
    public String saveImgPath;

    public ImageCaptureLayout(Context context) {
        this(context, null);
    }

    public ImageCaptureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        requestCode = nextRequestCode++;
        requestCodeGal = nextRequestCode++;
        gridview = new GridView(context);
        gridview.setNumColumns(3);
        imageAdapter = new ImageAdapter(context);
        // index 0 is the camera tile
        imageAdapter.mThumbIds.add("");
        gridview.setAdapter(imageAdapter);
        addView(gridview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Opens the camera for a new photo, stored in the app's pictures folder.
     */
    public void iclCameraClick(View v) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            File folder = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File file = File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", folder);
            saveImgPath = file.getAbsolutePath();
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, requestCode);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds stored photos to this grid.
     */
    public void addImages(ArrayList<String> paths) {
        for (String path : paths) {
            images.add(path);
            imageAdapter.mThumbIds.add(path);
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Adds one thumbnail; the caller refreshes the adapter.
     */
    public void addImage(String path) {
        imageAdapter.mThumbIds.add(path);
    }

    public void removeImagespath(String path) {
        images.remove(path);
        imageAdapter.mThumbIds.remove(path);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * File path of a content Uri from the media store, or the Uri's own path.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContext().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            return uri.getPath();
        } finally {
            cursor.close();
        }
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        return ImageAdapter.calculateInSampleSize(options, reqWidth, reqHeight);
    }

    public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
        return ImageAdapter.decodeSampledBitmapFromPath(path, reqWidth, reqHeight);
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
