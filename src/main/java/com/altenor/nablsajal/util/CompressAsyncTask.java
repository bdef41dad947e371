package com.altenor.nablsajal.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * execute(photoPath, outputDir) writes a smaller JPEG of the photo under the same name into
 * outputDir off the main thread, then hands its path to the listener on the main thread.
 */
public class CompressAsyncTask extends AsyncTask<String, Void, String> {

    /**
     * The shorter side is kept at or above this many pixels after down-sampling.
     */
    private static final int MAX_SIZE = 1280;

    public interface CompressResponseInterface {
        void onCompressResponse(int requestCode, String path);
    }

    private final CompressResponseInterface listener;
    private final int requestCode;
    private final boolean deleteSource;

    public CompressAsyncTask(Context context, CompressResponseInterface listener, int requestCode, boolean deleteSource) {
        this.listener = listener;
        this.requestCode = requestCode;
        this.deleteSource = deleteSource;
    }

    @Override
    protected String doInBackground(String... params) {
        File source = new File(params[0]);
        File dir = new File(params[1]);
        dir.mkdirs();
        // The output keeps the source's file name.
        File output = new File(dir, source.getName());
        // Decode at the largest power-of-two reduction that keeps both sides at or above MAX_SIZE.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        options.inSampleSize = 1;
        // Example: for 4000x3000, 3000/2 = 1500 ≥ 1280 gives a sample size of 2, then 3000/4 = 750
        // stops the loop, so it decodes at 2000x1500. A shorter side under 2560 decodes at full
        // size.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE)
            options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        try {
            FileOutputStream out = new FileOutputStream(output);
            // Re-encoded as JPEG at quality 80.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            // Re-encoding drops the EXIF data, so the orientation is carried over for the upright
            // turn that follows.
            ExifInterface exif = new ExifInterface(output.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, new ExifInterface(source.getPath()).getAttribute(ExifInterface.TAG_ORIENTATION));
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (deleteSource)
            source.delete();
        return output.getPath();
    }

    @Override
    protected void onPostExecute(String path) {
        // Runs on the main thread with the requestCode given at construction, so one listener can
        // tell several tasks apart.
        listener.onCompressResponse(requestCode, path);
    }
}
