/*
 * Background thread that opens an image by its Uri through ImageUtil and saves a transcoded copy
 * to the file path GUtil derives from imgPath, using the options ImageUtil supplies.
 */
package com.cydetia.driver.thread;

import android.net.Uri;

import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.GUtil;
import com.galrarel.lib.components.image.spectrum.ImageUtil;

import java.io.InputStream;

public class ImgDaemon extends Thread {
    private ImageUtil imageUtil;
    private Uri imgUri;
    private String imgPath;
    public ImgDaemon(ImageUtil mImageUtil,Uri mImgUri,String mImgPath) {
        imageUtil=mImageUtil;
        imgUri=mImgUri;
        imgPath=mImgPath;
    }

    @Override
    public void run(){
        try {
            InputStream bais = imageUtil.getImgInputStream(imgUri);
            imageUtil.saveTranscode(imageUtil.getTranscodeOptions(),GUtil.getFilePath(imgPath),bais);
        } catch (Exception exp) {
            // Any failure is logged and the thread ends without writing output or rethrowing.
            GLogger.error(exp);
        }
    }
}
