package com.galrarel.lib.components;

/**
 * ImageUploadCallback is an interface that is implemented when needed to make sure that the
 * activity or class implements functions on progress update of the image upload or functions to
 * execute on success or failure
 */

public interface ImageUploadCallback {
    /**
     * percentage runs 0 to 100. refObject is whatever was passed to ProgressRequestBody, possibly
     * null.
     */
    void onProgressUpdate(int percentage, Object refObject);
    void onSuccess(String msg);
    void onError(String msg);
}
