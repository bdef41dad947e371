/*
 * Static helpers that build drawables. One finds a drawable by its resource name in the app
 * package. The other creates a GradientDrawable with a fill colour, a stroke and a radius for each
 * corner.
 */
package com.altenor.nablsajal.ui.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class RDAltaDrawable {

    public static Drawable getDrawable(Context context, String resName) {

        // An unknown name gives id 0. RDUIUtil.getDrawable swallows the lookup failure on API 21
        // and later, so this then returns null.
        return getDrawable(getDrawableId(context, resName));
    }

    public static int getDrawableId(Context context, String resName) {

        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    public static GradientDrawable getRoundedCornerDrawable(int fillColor, int strokeColor, float cornerRadius[]) {

        // The stroke width defaults to 2 pixels.
        return getRoundedCornerDrawable(fillColor, strokeColor, 2, cornerRadius);
    }

    public static GradientDrawable getRoundedCornerDrawable(int fillColor, int strokeColor, int strokeWidth, float cornerRadius[]) {

        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{});
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setColor(fillColor);
        // setCornerRadii reads eight values, an x/y pair for each corner, in the order top-left,
        // top-right, bottom-right, bottom-left.
        drawable.setCornerRadii(cornerRadius);
        return drawable;
    }

    public static Drawable getDrawable(int resId) {

        return RDUIUtil.getDrawable(resId);
    }
}
