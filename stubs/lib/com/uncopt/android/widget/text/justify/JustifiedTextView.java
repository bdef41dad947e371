/*
 * Stand-in for JustifiedTextView (com.uncopt.android.widget.text.justify), which no registry here
 * serves: a TextView that layouts hold and the code fills with setText, justified where the
 * platform can (API 26 on).
 */
package com.uncopt.android.widget.text.justify;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class JustifiedTextView extends AppCompatTextView {
    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
    }
}
