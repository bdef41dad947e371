/*
 * A text view that replaces its typeface with the one held by the application object. The one- and
 * two-argument constructors pass null attributes and style 0 to the three-argument one, which
 * calls init after the superclass setup.
 */
package com.altenor.nablsajal.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.altenor.nablsajal.application.GLAPApplication;

public class RDFontViewField extends AppCompatTextView {

    public RDFontViewField(Context context) {
        this(context, null);
    }

    public RDFontViewField(Context pContext, AttributeSet pAttribute)
    {
        this(pContext, pAttribute,0);
    }

    public RDFontViewField(Context pContext, AttributeSet pAttribute, int defStyle)
    {
        super(pContext, pAttribute, defStyle);
        init();
    }

    private void init()
    {
        // Layout previews do not run the app's own application class, so the cast below is skipped
        // there and the default typeface stays.
        if(isInEditMode())
        {
            return;
        }

        GLAPApplication pApp= (GLAPApplication) getContext().getApplicationContext();
        this.setTypeface(pApp.getTypeface());
    }
}
