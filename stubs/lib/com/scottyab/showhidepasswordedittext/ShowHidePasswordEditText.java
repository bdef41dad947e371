/*
 * Stand-in for ShowHidePasswordEditText (com.scottyab.showhidepasswordedittext), which no registry
 * here serves: the password field of the login screen, a plain EditText that the layout declares
 * with inputType textPassword. The app calls nothing of its own, so it adds nothing.
 */
package com.scottyab.showhidepasswordedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Unlike the library, no show/hide toggle.
 */
public class ShowHidePasswordEditText extends AppCompatEditText {
    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
