/*
 * Gives the screens a shared lifecycle skeleton, a modal progress dialog, a connectivity check,
 * and the permission and settings prompts needed before capturing evidence. Request code 100 is
 * shared: a granted permission request and a return from the location settings both end in
 * onActivityResult(100), so a subclass handles both cases in one place. loadProgressBar must run
 * before showProgressBar or hideProgressBar, because both read the dialog it creates.
 */
package com.altenor.nablsajal.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.altenor.nablsajal.R;
import com.altenor.nablsajal.ui.View.RDProgressBar;

/**
 * Base of the screens: inflates layoutResource() into fragmentView, then runs getArgs(), init(),
 * setClickOnListener() and setOnData(). The screen itself is the click listener of its views; a
 * header_text gets headerViewTitle() and a back_icon goes back.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Everything the screens need before capturing evidence: location, camera and storage.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set at the start of onCreateView, so getArgs, init and the later hooks can look up views in
     * it; it is null before that.
     */
    protected View fragmentView;
    /**
     * Null until loadProgressBar runs; showProgressBar and hideProgressBar dereference it without
     * a check.
     */
    private RDProgressBar progress;

    protected abstract int layoutResource();

    protected abstract void getArgs();

    protected abstract void init();

    protected abstract void setClickOnListener();

    /**
     * Screens that need no saved state override this one, because the Bundle version below only
     * forwards here; BaseFragmentSaveState instead makes the Bundle version abstract.
     */
    protected void setOnData() {
    }

    protected void setOnData(Bundle savedInstanceState) {
        setOnData();
    }

    /**
     * Returning null leaves the header text as the layout sets it.
     */
    public String headerViewTitle() {
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        fragmentView = inflater.inflate(layoutResource(), container, false);
        getArgs();
        init();
        // The header is filled after init, so a title can depend on state that init sets up.
        TextView header = fragmentView.findViewById(R.id.header_text);
        if (header != null && headerViewTitle() != null)
            header.setText(headerViewTitle());
        View back = fragmentView.findViewById(R.id.back_icon);
        if (back != null)
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
        // Runs after the back icon has its listener, so a screen can still replace that listener
        // here.
        setClickOnListener();
        setOnData(savedInstanceState);
        return fragmentView;
    }

    protected void loadProgressBar() {
        // Each call builds a new dialog; making it non-cancelable stops the back key from
        // dismissing it while work is running.
        progress = new RDProgressBar(getActivity());
        progress.setCancelable(false);
    }

    /**
     * The isShowing guards make repeated show or hide calls harmless.
     */
    protected void showProgressBar() {
        if (!progress.isShowing())
            progress.show();
    }

    protected void hideProgressBar() {
        if (progress.isShowing())
            progress.dismiss();
    }

    public boolean isNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, for example in airplane mode, info is null and the result is
        // false.
        return info != null && info.isConnected();
    }

    /**
     * All three permissions must be granted; the loop returns false at the first one that is
     * missing.
     */
    protected boolean checkForPermission() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    protected void requestForPermissions() {
        requestPermissions(PERMISSIONS, 100);
    }

    /**
     * A granted request 100 goes on to onActivityResult(100), where the screens read the location
     * again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults follows the order of PERMISSIONS, so index 0 is fine location. Its grant
        // alone is enough to forward, with null data.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            onActivityResult(requestCode, Activity.RESULT_OK, null);
    }

    /**
     * The location settings are opened with request code 100, so onActivityResult(100) reads the
     * location again.
     */
    protected void showLocationAlertDialog() {
        showSettingsDialog("Location is turned off. Please turn it on in the settings.", Settings.ACTION_LOCATION_SOURCE_SETTINGS, 100);
    }

    /**
     * Asks the user to open the settings screen of action; a requestCode of 0 or less starts it
     * without waiting for a result.
     */
    protected void showSettingsDialog(String message, final String action, final int requestCode) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For example, openDateSettingDialog passes 0, so the date settings open
                        // with no result callback.
                        if (requestCode > 0)
                            startActivityForResult(new Intent(action), requestCode);
                        else
                            startActivity(new Intent(action));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
