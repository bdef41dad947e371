/*
 * Static lookups of drawables and colours from the application's resources. Each picks the call
 * that suits the running Android version and gives a fallback value in place of some failures.
 */
package com.altenor.nablsajal.ui.View;

import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.altenor.nablsajal.application.GLAPApplicationHelper;

@SuppressWarnings("deprecation")
public class RDUIUtil {


    public static Drawable getDrawable(int res_id) {

        if (android.os.Build.VERSION.SDK_INT < 21) {
            return GLAPApplicationHelper.application().getResources().getDrawable(res_id);
        } else {
            // On API 21 and later any failure, such as an unknown id, yields null. Below 21 the
            // exception reaches the caller.
            Drawable drawable = null;
            try {
                drawable = GLAPApplicationHelper.application().getDrawable(res_id);
            }catch (Exception e) {}
            return drawable;
        }
    }

    public static int getColor(int res_id) {

        // If the lookup fails, 0 is returned, which reads as fully transparent black.
        int color = 0;
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = ContextCompat.getColor(GLAPApplicationHelper.application().getActivity(), res_id);
            } else {
                color = GLAPApplicationHelper.application().getResources().getColor(res_id);
            }
        } catch (Exception e) {}

        return color;
    }

}
