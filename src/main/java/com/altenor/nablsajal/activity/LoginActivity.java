package com.altenor.nablsajal.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.altenor.nablsajal.R;
import com.altenor.nablsajal.application.GLAPApplicationHelper;
import com.altenor.nablsajal.fragment.LoginFragment;
import com.altenor.nablsajal.util.AppUtil;

/**
 * Hosts the login and instruction screens in its fragment container.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registered before the fragment opens, because AppUtil reaches the fragment manager
        // through the application's current activity.
        GLAPApplicationHelper.application().setActivity(this);
        // On recreation the fragment manager restores the screen that was showing.
        if (savedInstanceState == null)
            AppUtil.openFragment(new LoginFragment());
    }
}
