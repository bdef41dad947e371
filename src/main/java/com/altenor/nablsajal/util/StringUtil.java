/*
 * String helpers: resource lookup through the application object, the text of a view, and
 * emptiness checks that treat null and zero-length values alike.
 */
package com.altenor.nablsajal.util;

import android.widget.TextView;

import com.altenor.nablsajal.application.GLAPApplicationHelper;

public class StringUtil {

    public static String getString(int resId) {
        return GLAPApplicationHelper.application().getString(resId);
    }

    public static String getTextFromView(TextView textView) {
        return textView.getText().toString();
    }

    /**
     * Whitespace-only text counts as non-empty.
     */
    public static boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    public static boolean isNonEmptyStr(String string) {
        return !isEmpty(string);
    }
}
