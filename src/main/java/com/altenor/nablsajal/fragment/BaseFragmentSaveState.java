package com.altenor.nablsajal.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.exifinterface.media.ExifInterface;

import com.altenor.nablsajal.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base of the evidence screens: setOnData receives the saved state, and the photo helpers turn a
 * camera shot into stamped evidence.
 */
public abstract class BaseFragmentSaveState extends BaseFragment {

    /**
     * Declared abstract again so that every evidence screen must handle the saved state itself.
     */
    @Override
    public abstract void setOnData(Bundle savedInstanceState);

    public boolean isTimeAutomatic() {
        // The default of 0 means a missing setting counts as manual time.
        return Settings.Global.getInt(getActivity().getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }

    public void openDateSettingDialog() {
        // A code of 0 opens the date settings without waiting for a result.
        showSettingsDialog("Please turn on automatic date and time in the settings.", Settings.ACTION_DATE_SETTINGS, 0);
    }

    /**
     * The photo at path as a Bitmap turned upright by its EXIF orientation.
     */
    public Bitmap getImageOrientation(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int degrees = 0;
        try {
            // On a read error, degrees stays 0 and the photo is returned as decoded.
            degrees = new ExifInterface(path).getRotationDegrees();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0)
            return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A 90 or 270 degree turn swaps width and height. Passing true smooths the rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the date and the coordinates in the bottom-left corner of a copy of bitmap.
     */
    public Bitmap drawTextToBitmap(Bitmap bitmap, String date, String lat, String lng) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
        // Text size is one thirtieth of the width, at least 12. For example, 960 px wide gives 32,
        // and 240 px gives 12.
        paint.setTextSize(Math.max(12, result.getWidth() / 30f));
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        float line = paint.getTextSize() * 1.2f;
        // Two lines sit above the bottom edge, each 1.2 text sizes tall. With size 32 the line
        // height is 38.4, so the date's baseline is 57.6 px up, the coordinates' is 19.2 px up,
        // and both are indented 19.2 px.
        canvas.drawText(date, line / 2, result.getHeight() - line * 1.5f, paint);
        canvas.drawText("Lat: " + lat + ", Lng: " + lng, line / 2, result.getHeight() - line / 2, paint);
        return result;
    }

    /**
     * Writes bitmap as a JPEG named name into the app's pictures folder and returns its path.
     */
    public String saveImage(Bitmap bitmap, String name) {
        File dir = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even when writing failed.
        return file.getPath();
    }
}
