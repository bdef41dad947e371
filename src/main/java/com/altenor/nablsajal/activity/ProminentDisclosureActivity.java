/*
 * Shows a privacy consent screen that must be accepted before login. Tapping the terms text opens
 * the privacy policy URL in a browser. Agree works only when the checkbox is ticked: it stores the
 * acceptance in preferences and moves on to LoginActivity. Decline simply closes this screen.
 */
package com.altenor.nablsajal.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.altenor.nablsajal.R;
import com.altenor.nablsajal.application.GLAPApplicationHelper;
import com.altenor.nablsajal.constant.ConstantURL;
import com.altenor.nablsajal.util.AppUtil;
import com.altenor.nablsajal.util.NABLGLAPSharedPreference;

public class ProminentDisclosureActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btn_agree;
    private Button btn_decline;
    private CheckBox checkboxTerms;
    private TextView txt_term;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prominent_disclosure);
        GLAPApplicationHelper.application().setActivity(this);
        NABLGLAPSharedPreference.loadPreferences();

        txt_term = findViewById(R.id.txt_term);
        txt_term.setOnClickListener(this);
        checkboxTerms = findViewById(R.id.checkboxTerms);
        btn_agree = findViewById(R.id.btn_agree);
        btn_agree.setOnClickListener(this);
        btn_decline = findViewById(R.id.btn_decline);
        btn_decline.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checkbox has no listener of its own; its state is read only when Agree is tapped.
        switch (v.getId()) {

            case R.id.txt_term:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ConstantURL.PRIVACY_POLICY));
                startActivity(browserIntent);
                break;
            case R.id.btn_agree:
                // Without a tick, a toast is shown and the user stays on this screen with nothing
                // saved.
                if (checkboxTerms.isChecked()) {
                    NABLGLAPSharedPreference.setIsPrivacyPolicy(true);
                    startActivity(new Intent(ProminentDisclosureActivity.this, LoginActivity.class));
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

                    // Finishing after starting LoginActivity removes this screen from the back
                    // stack, so back from login does not return here.
                    finish();
                } else {
                    AppUtil.showToast("Please Select Privacy Policy Checkbox.");
                }
                break;

            case R.id.btn_decline:
                finish();
                break;
        }
    }
}
