/*
 * A progress dialog that uses its own layout once it is created, with a transparent window
 * background and horizontal style. Taps outside it and the back key do not dismiss it. A label in
 * that layout can be set and is made visible the first time it is used.
 */
package com.altenor.nablsajal.ui.View;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.altenor.nablsajal.R;

public class RDProgressBar extends ProgressDialog {

    private TextView progressLabel;



    public RDProgressBar(Context context) {
        super(context);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The custom layout is set before the label lookup below, because findViewById searches
        // this content.
        setContentView(R.layout.progress_dialog);

        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setCanceledOnTouchOutside(false);
        progressLabel =  findViewById(R.id.progressLabel);

    }

    /**
     * The label is bound only in onCreate, so call this after show() has created the dialog.
     */
    public void setProgressLabel(String message) {

        if(progressLabel.getVisibility() == View.GONE)
            progressLabel.setVisibility(View.VISIBLE);

        progressLabel.setText(message);
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored so the dialog cannot be dismissed

    }
    int backPressCount = 0;

}
