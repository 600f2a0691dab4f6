/*
 * Wraps the Spectrum library to compress and resize images to files. A caller builds the
 * transcoder with init, opens a source stream from a content Uri, builds TranscodeOptions and
 * passes all three to saveTranscodeNew, which writes to a newly named file. The stored
 * encodedImageFormat is shared state: it sets the encoding in the options and picks the output
 * file's extension. Since mSpectrum starts null, init or setSpectrum must run before any transcode
 * call.
 */
package com.galrarel.lib.components.image.spectrum;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.facebook.spectrum.DefaultPlugins;
import com.facebook.spectrum.EncodedImageSink;
import com.facebook.spectrum.EncodedImageSource;
import com.facebook.spectrum.Spectrum;
import com.facebook.spectrum.SpectrumException;
import com.facebook.spectrum.SpectrumResult;
import com.facebook.spectrum.image.EncodedImageFormat;
import com.facebook.spectrum.image.ImageSize;
import com.facebook.spectrum.logging.SpectrumLogcatLogger;
import com.facebook.spectrum.options.TranscodeOptions;
import com.facebook.spectrum.requirements.EncodeRequirement;
import com.facebook.spectrum.requirements.ResizeRequirement;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.GUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ImageUtil {

    private Spectrum mSpectrum = null;
    private InputStream inputStream = null;
    private ContentResolver contentResolver = null;
    private Uri imgUri = null;
    private File file = null;
    private String imgPath = null;
    /**
     * Default bounds used by the no-argument getTranscodeOptions; the overloaded builder does not
     * change them.
     */
    private int width = 1280;
    private int height = 2048;
    private TranscodeOptions transcodeOptions = null;
    private EncodedImageFormat encodedImageFormat = null;
    /**
     * JPEG-style quality passed to EncodeRequirement by the no-argument builder only.
     */
    private int quality = 70;
    private Context context = null;

    public ImageUtil(Context context){
        contentResolver = context.getContentResolver();
        this.context = context;
        encodedImageFormat = EncodedImageFormat.JPEG;
        GLogger.init(context);
    }

    public ImageUtil(ContentResolver mainActivityReference, Context context){
        this.contentResolver = mainActivityReference;
        this.context = context;
        encodedImageFormat = EncodedImageFormat.JPEG;
        GLogger.init(context);
    }

    public Spectrum init(){
        // Keeps the instance in mSpectrum as well as returning it, because both transcode methods
        // read the field.
        return mSpectrum = Spectrum.make(new SpectrumLogcatLogger(Log.INFO), DefaultPlugins.get());
    }

    public InputStream getImgInputStream(Uri imgUri){
        try {
            this.imgUri = imgUri;
            // The opened stream is kept in the field and returned. On FileNotFoundException the
            // error is logged and null is returned, so callers must check for null before
            // transcoding.
            inputStream = contentResolver.openInputStream(imgUri);
        }catch (FileNotFoundException err){inputStream = null; GLogger.error(err);}
        return inputStream;
    }

    public TranscodeOptions getTranscodeOptions(){
        // Falls back to JPEG when the format was set to null, so the options always carry a
        // format.
        EncodedImageFormat format = encodedImageFormat != null ? encodedImageFormat : EncodedImageFormat.JPEG;
        // Uses the stored width and height (1280×2048 unless changed) as an EXACT_OR_SMALLER
        // bound, with the stored quality.
        return transcodeOptions = TranscodeOptions.Builder(new EncodeRequirement(format, quality)).resize(ResizeRequirement.Mode.EXACT_OR_SMALLER, new ImageSize(width, height)).build();
    }

    public TranscodeOptions getTranscodeOptions(EncodedImageFormat encodedImageFormat, ResizeRequirement.Mode mode, int width, int height, int quality){
        // Storing the format makes the next getImgAbsolutePath pick the matching extension. The
        // width, height and quality arguments are used only for this build and are not stored.
        setEncodedImageFormat(encodedImageFormat);
        return transcodeOptions = TranscodeOptions.Builder(new EncodeRequirement(encodedImageFormat, quality)).resize(mode, new ImageSize(width, height)).build();
    }

    public SpectrumResult saveTranscodeNew(TranscodeOptions transcodeOptions, String imgPath, InputStream imgInputStream) throws SpectrumException, FileNotFoundException {
        // The directory argument becomes a unique file path, and the options are assumed to encode
        // in the stored format.
        String img = getImgAbsolutePath(imgPath);
        return mSpectrum.transcode(EncodedImageSource.from(imgInputStream), EncodedImageSink.from(img), transcodeOptions, "upload_flow_0"+ "callsite_identifier");
    }

    /**
     * Use saveTranscodeNew instead
     */
    @Deprecated
    public SpectrumResult saveTranscode(TranscodeOptions transcodeOptions, String imgPath, InputStream imgInputStream){
        // Any failure, including mSpectrum still being null, is logged and null is returned
        // instead of thrown.
        try {
            String img = getImgAbsolutePath(imgPath);
            return mSpectrum.transcode(EncodedImageSource.from(imgInputStream), EncodedImageSink.from(img), transcodeOptions, "upload_flow_0"+ "callsite_identifier");
        }catch (Exception err){
            GLogger.error(err);
        }
        return null;
    }

    public String getImgAbsolutePath(String imgPath){
        // Date, time and a random double make the name unique. For example, directory "/d" with
        // PNG gives "/d/<date>_<time>_<random>_cmp.png".
        String time = GUtil.getTodaysDate()+"_"+GUtil.getCurrentTime()+"_"+ Math.random();
        if(EncodedImageFormat.PNG.equals(encodedImageFormat)){
            this.imgPath = imgPath + "/" + time + "_cmp.png";
        }else if(EncodedImageFormat.GIF.equals(encodedImageFormat)){
            this.imgPath = imgPath + "/" + time + "_cmp.gif";
        }else if(EncodedImageFormat.WEBP.equals(encodedImageFormat)){
            this.imgPath = imgPath + "/" + time + "_cmp.webp";
        }else{
            // JPEG, a null format and any format not listed above all get the .jpeg extension.
            this.imgPath = imgPath + "/" + time + "_cmp.jpeg";
        }

        return this.imgPath;
    }

    public Uri getImgUri(String imgPath){
        File file = new File(imgPath);

        // Below API 24 a plain file Uri is returned. From API 24 the Uri comes from a FileProvider
        // whose authority is the package name plus ".provider", which must be declared for this to
        // succeed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            imgUri = Uri.fromFile(file);
        } else {
            imgUri = FileProvider.getUriForFile(context, context.getPackageName()+".provider", file);
        }

        return imgUri;
    }

    public EncodedImageFormat getEncodedImageFormat() {
        return encodedImageFormat;
    }

    public void setEncodedImageFormat(EncodedImageFormat encodedImageFormat) {
        this.encodedImageFormat = encodedImageFormat;
    }

    public Spectrum getSpectrum() {
        return mSpectrum;
    }

    public void setSpectrum(Spectrum mSpectrum) {
        this.mSpectrum = mSpectrum;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    public void setImgUri(Uri imgUri) {
        this.imgUri = imgUri;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Returns true only when the file existed and was deleted; a missing file gives false.
     */
    public boolean clearData(File file){
        if(file.exists()){
            return file.delete();
        }
        return false;
    }

    public boolean clearData(String imgPath){
        File file = new File(imgPath);
        if(file.exists()){
            return file.delete();
        }
        return false;
    }
}
