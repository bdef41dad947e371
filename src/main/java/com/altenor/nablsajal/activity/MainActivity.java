/*
 * Hosts the app's fragment screens and handles back navigation and logout. On a fresh start it
 * opens a ChecklistFragment; after recreation it re-opens whichever tagged fragment the fragment
 * manager restored. Back presses pop the back stack first and only exit the activity on a second
 * press within two seconds. A logout request calls the API, and on success clears the logged-in
 * flag and moves to LoginActivity; server-side failures are reported back through
 * reportApiErrorToServer. Both network calls share one progress dialog, shown when a request
 * starts and hidden in each of its callbacks.
 */
package com.altenor.nablsajal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.altenor.nablsajal.R;
import com.altenor.nablsajal.application.GLAPApplicationHelper;
import com.altenor.nablsajal.entity.ApiErrorModel;
import com.altenor.nablsajal.entity.LogoutModel;
import com.altenor.nablsajal.fragment.ChecklistFragment;
import com.altenor.nablsajal.fragment.EquipmentFragment;
import com.altenor.nablsajal.fragment.ReferenceMaterialFragment;
import com.altenor.nablsajal.fragment.SubChecklistFragment;
import com.altenor.nablsajal.ui.View.RDProgressBar;
import com.altenor.nablsajal.util.ApiClient;
import com.altenor.nablsajal.util.ApiInterface;
import com.altenor.nablsajal.util.AppUtil;
import com.altenor.nablsajal.util.NABLGLAPSharedPreference;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    /**
     * Set by the first back press made with an empty back stack; a posted runnable resets it after
     * 2000 ms, so only a second press inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * One dialog shared by logOutRequest and reportApiErrorToServer; the show and hide helpers
     * check isShowing, so repeated calls in either direction do nothing extra.
     */
    private RDProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        GLAPApplicationHelper.application().setActivity(this);
        progress = new RDProgressBar(this);
        // Not cancelable, so the user cannot dismiss it with back or an outside touch while a
        // request is pending; only hideProgressBar closes it.
        progress.setCancelable(false);
        NABLGLAPSharedPreference.loadPreferences();

        // On recreation the tags are checked in a fixed order (subChecklist, then Equipment, then
        // referenceMaterial) and only the first restored match is reopened; if none matches, no
        // fragment is opened here.
        if (savedInstanceState != null) {
            if (getSupportFragmentManager().findFragmentByTag("subChecklist") instanceof SubChecklistFragment) {
                AppUtil.openFragment(getSupportFragmentManager().findFragmentByTag("subChecklist"));
            } else if (getSupportFragmentManager().findFragmentByTag("Equipment") instanceof EquipmentFragment) {
                AppUtil.openFragment(getSupportFragmentManager().findFragmentByTag("Equipment"));
            } else if (getSupportFragmentManager().findFragmentByTag("referenceMaterial") instanceof ReferenceMaterialFragment) {
                AppUtil.openFragment(getSupportFragmentManager().findFragmentByTag("referenceMaterial"));
            }
        } else {
            Fragment fragment = new ChecklistFragment();
            AppUtil.openFragment(fragment);
        }


    }


    @Override
    public void onBackPressed() {
        // Runs on every back press, before the back stack is checked.
        AppUtil.clearFragmentByTag("");
        // While entries remain, back only pops one entry; the double-press exit logic applies only
        // once the stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Snackbar.make(findViewById(android.R.id.content), R.string.please_click_back_again_to_exit, Snackbar.LENGTH_SHORT).show();
            // Example: a press at 0 s shows the snackbar, a press at 1.5 s exits, but a press at
            // 2.5 s finds the flag reset and shows the snackbar again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    private void showProgressBar() {
        if (!progress.isShowing())
            progress.show();
    }

    private void hideProgressBar() {
        if (progress.isShowing())
            progress.dismiss();
    }


    /**
     * The OK button clears the logged-in flag locally and opens LoginActivity without calling the
     * logout API, unlike logOutRequest.
     */
    private void logoutDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this, R.style.CustomAlertDialog);
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View dialogView = inflater.inflate(R.layout.custom_res_dialog, null);
        dialogBuilder.setView(dialogView);
        TextView message = dialogView.findViewById(R.id.message);
        message.setText(R.string.do_you_want_to_logout);
        TextView ok = dialogView.findViewById(R.id.ok);
        ok.setText(R.string.logout);
        final AlertDialog alertDialog = dialogBuilder.create();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NABLGLAPSharedPreference.setIsLoggedIn(false);
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finish();
                alertDialog.dismiss();
            }
        });

        View cancel = dialogView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    public void logOutRequest() {
        showProgressBar();
        Call<LogoutModel> call = ApiClient.getClient().create(ApiInterface.class).logout(NABLGLAPSharedPreference.getUserID());
        // Filled from the built request before it is enqueued, so the URL and request text are
        // ready if it fails; errorCode and dateTime are added only when the response is
        // unsuccessful.
        ApiErrorModel apiErrorModel = new ApiErrorModel();
        apiErrorModel.loginId = Integer.parseInt(NABLGLAPSharedPreference.getUserID());
        apiErrorModel.apiUrl = call.request().url().toString();
        apiErrorModel.requestParams = call.request().toString();
        apiErrorModel.pageName = "Logout";

        call.enqueue(new Callback<LogoutModel>() {
            @Override
            public void onResponse(Call<LogoutModel> call, Response<LogoutModel> response) {
                hideProgressBar();
                if (response.isSuccessful()) {
                    // Only a status equal to Success, ignoring case, logs the user out; any other
                    // status leaves them logged in with no message shown.
                    if (response.body().hpStatus.equalsIgnoreCase("Success")) {
                        NABLGLAPSharedPreference.setIsLoggedIn(false);
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finish();
                    }
                } else {
                    apiErrorModel.errorCode = String.valueOf(response.code());
                    // Timestamp uses month-day-year with a 24-hour clock, in the device's default
                    // time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                    apiErrorModel.dateTime = sdf.format(new Date());
                    // Only 5xx codes are sent to the server; for a 4xx the model is filled in but
                    // discarded.
                    if (response.code() >= 500)
                        reportApiErrorToServer(apiErrorModel);
                }

            }

            @Override
            public void onFailure(Call<LogoutModel> call, Throwable t) {
                hideProgressBar();
                // An IOException means the request could not reach the server, so the connection
                // message is shown; any other throwable gets the server message.
                if (t instanceof IOException)
                    Toast.makeText(MainActivity.this, R.string.cannot_connect_internet_check_connection_try_again, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(MainActivity.this, R.string.server_could_not_found_try_again_after_some_time, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Wraps the single error as one JSON object inside an array and posts it. This is called from
     * logOutRequest after the progress dialog was hidden, so it shows the dialog again.
     */
    public void reportApiErrorToServer(ApiErrorModel apiErrorModel) {
        showProgressBar();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("loginId", apiErrorModel.loginId);
        jsonObject.addProperty("apiUrl", apiErrorModel.apiUrl);
        jsonObject.addProperty("requestParams", apiErrorModel.requestParams);
        jsonObject.addProperty("errorCode", apiErrorModel.errorCode);
        jsonObject.addProperty("dateTime", apiErrorModel.dateTime);
        jsonObject.addProperty("pageName", apiErrorModel.pageName);

        jsonArray.add(jsonObject);
        Log.d("TAG", "reportApiErrorToServer jsonArray: " + jsonArray);

        apiInterface.reportApiErrorToServer(jsonArray).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Hides the dialog whatever the status; the response body is not read.
                hideProgressBar();

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideProgressBar();
                if (t instanceof IOException)
                    Toast.makeText(MainActivity.this, R.string.cannot_connect_internet_check_connection_try_again, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(MainActivity.this, R.string.server_could_not_found_try_again_after_some_time, Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void setNavigationDrawer() {
    }

}
