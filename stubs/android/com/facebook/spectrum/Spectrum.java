// Stand-in for Spectrum (com.facebook.spectrum), whose native code is built for Android only and
// cannot load on the JVM: a small replacement that resizes and re-encodes with android.graphics.
// Spectrum: transcode decodes with BitmapFactory, scales to fit the resize box, and writes with
// Bitmap.compress in the format and quality asked, through the plugin for that format.
package com.facebook.spectrum;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.spectrum.logging.SpectrumLogger;
import com.facebook.spectrum.options.TranscodeOptions;
import com.facebook.spectrum.plugins.SpectrumPlugin;
import com.facebook.spectrum.requirements.ResizeRequirement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Spectrum {

    private final SpectrumLogger logger;
    private final SpectrumPlugin[] plugins;

    private Spectrum(SpectrumLogger logger, SpectrumPlugin[] plugins) {
        this.logger = logger;
        this.plugins = plugins;
    }

    public static Spectrum make(SpectrumLogger logger, SpectrumPlugin[] plugins) {
        return new Spectrum(logger, plugins);
    }

    /** Reads the source to its end (it stays open) and closes the sink. */
    public SpectrumResult transcode(EncodedImageSource source, EncodedImageSink sink,
            TranscodeOptions options, Object callerContext) throws SpectrumException {
        Object loggingContext = logger.onStart(options, callerContext);
        try {
            SpectrumResult result = transcode(source, sink, options);
            logger.onFinish(loggingContext, result);
            return result;
        } catch (SpectrumException e) {
            logger.onError(loggingContext, e);
            throw e;
        } finally {
            try {
                sink.close();
            } catch (IOException ignored) {
                // the result is already known; a failed close loses nothing more
            }
        }
    }

    private SpectrumResult transcode(EncodedImageSource source, EncodedImageSink sink,
            TranscodeOptions options) throws SpectrumException {
        SpectrumPlugin encoder = null;
        for (SpectrumPlugin plugin : plugins) {
            if (plugin.format == options.encodeRequirement.format) {
                encoder = plugin;
            }
        }
        if (encoder == null) {
            throw new SpectrumException("no plugin encodes " + options.encodeRequirement.format);
        }
        if (source.getInputStream() == null) {
            throw new SpectrumException("no source image");
        }
        byte[] input;
        try {
            input = readAll(source.getInputStream());
        } catch (IOException e) {
            throw new SpectrumException("cannot read the source image", e);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(input, 0, input.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new SpectrumException("the source is no image that can be decoded");
        }
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        ResizeRequirement resize = options.resizeRequirement;
        if (resize != null) {
            double scale = Math.min(1.0, Math.min(
                    (double) resize.targetSize.width / width, (double) resize.targetSize.height / height));
            width = Math.max(1, (int) Math.round(width * scale));
            height = Math.max(1, (int) Math.round(height * scale));
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (bounds.outWidth / (decode.inSampleSize * 2) >= width
                && bounds.outHeight / (decode.inSampleSize * 2) >= height) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(input, 0, input.length, decode);
        if (bitmap == null) {
            throw new SpectrumException("the source is no image that can be decoded");
        }
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        boolean written = bitmap.compress(encoder.compressFormat, options.encodeRequirement.quality,
                sink.getOutputStream());
        bitmap.recycle();
        if (!written) {
            throw new SpectrumException("cannot encode " + options.encodeRequirement.format);
        }
        // Only a success flag comes back, and it is always true here because every failure throws
        // instead. Spectrum's own result also describes the input and output images, which this
        // stub does not report.
        return new SpectrumResult(true);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
