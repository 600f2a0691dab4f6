/*
 * Streams a file as an OkHttp request body in 2048-byte chunks and reports upload progress to an
 * ImageUploadCallback on the main thread. Every constructor funnels into init, which stores the
 * file, listener and content type and resets the writeTo call counter. refObject is set before
 * init and handed back unchanged with each progress update. writeTo posts one ProgressUpdater per
 * chunk to a main-looper Handler, and each updater turns its byte counts into a whole percentage.
 */
package com.galrarel.lib.components;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * ProgressRequestBody class is the class of "File upload progress updater" extending the OkHttp
 * request body class. Progress updater which can be used by activities that uses image upload
 * services.
 */

public class ProgressRequestBody extends RequestBody {

    private File mFile;
    private ImageUploadCallback mListener;
    private String content_type = null;
    private Object refObject = null;

    private String mPath;
    private String upload;

    private static final int DEFAULT_BUFFER_SIZE = 2048;

    public ProgressRequestBody(final File file, final Context context,
                               final ImageUploadCallback listener) {
        init(file, null, listener, context);
    }

    public ProgressRequestBody(final File file, final ImageUploadCallback listener) {
        init(file, null, listener, null);
    }

    public ProgressRequestBody(final File file, final String content_type, final ImageUploadCallback listener) {
        init(file, content_type, listener, null);
    }

    public ProgressRequestBody(final File file, final ImageUploadCallback listener, Object refObject) {
        this.refObject = refObject;
        init(file, null, listener, null);
    }

    public ProgressRequestBody(final File file, final String content_type, final ImageUploadCallback listener, Object refObject) {
        this.refObject = refObject;
        init(file, content_type, listener, null);
    }

    public void init(final File file, final String content_type, final ImageUploadCallback listener,
                     Context context) {
        this.content_type = content_type;

        // When no Context is passed but the listener itself is a Context, such as an Activity, the
        // listener is used for the MIME type lookup.
        if (context == null && listener instanceof Context) context = (Context) listener;

        // An explicit content type always wins; with neither a type nor any Context, content_type
        // stays null.
        if (content_type == null && context != null) {
            this.content_type = GUtil.getMimeType(file, context);
        }

        mFile = file;
        mListener = listener;

        writeToCall = 0;
    }

    @Override
    public MediaType contentType() {
        return content_type == null ? null : MediaType.parse(content_type + "/*");
    }

    @Override
    public long contentLength() throws IOException {
        return mFile.length();
    }

    private int writeToCall = 0;

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Only init resets this counter, so a third or later call on the same instance writes the
        // file without reporting progress.
        writeToCall++;
        long fileLength = mFile.length();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        FileInputStream in = new FileInputStream(mFile);
        long uploaded = 0;
        try {
            int read;
            // Posting to the main looper makes the listener run on the UI thread, in the same
            // order the chunks were written.
            Handler handler = new Handler(Looper.getMainLooper());
            while ((read = in.read(buffer)) != -1) {
                uploaded += read;
                sink.write(buffer, 0, read);
                // progress is reported only on the second write pass
                if (writeToCall == 2) handler.post(new ProgressUpdater(uploaded, fileLength));
            }
        } finally {
            in.close();
        }
    }

    private class ProgressUpdater implements Runnable {
        private long mUploaded;
        private long mTotal;

        ProgressUpdater(long uploaded, long total) {
            mUploaded = uploaded;
            mTotal = total;
        }

        @Override
        public void run() {
            // The percentage is truncated toward zero: 1000 of 4096 bytes gives 100000 / 4096 =
            // 24. An empty file never gets here, because the read loop ends at once and nothing is
            // posted.
            if (mListener != null)
                mListener.onProgressUpdate((int) (100 * mUploaded / mTotal), refObject);
        }
    }
}
