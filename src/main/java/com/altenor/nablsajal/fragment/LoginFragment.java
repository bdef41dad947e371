/*
 * Runs the login screen: it reads a user name and password, and it requires location permission
 * and a location fix before it sends the credentials to the server through Retrofit. A successful
 * reply stores the login flag and the user's name and ids in shared preferences, then opens
 * InstructionFragment. The view lookups, listeners and progress bar are set up in hooks overridden
 * from BaseFragment. A separate method posts one API error record as a JSON array to the server.
 */
package com.altenor.nablsajal.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.altenor.nablsajal.R;
import com.altenor.nablsajal.entity.ApiErrorModel;
import com.altenor.nablsajal.entity.LoginModel;
import com.altenor.nablsajal.ui.RDFontViewField;
import com.altenor.nablsajal.util.ApiClient;
import com.altenor.nablsajal.util.ApiInterface;
import com.altenor.nablsajal.util.AppUtil;
import com.altenor.nablsajal.util.GPSTracker;
import com.altenor.nablsajal.util.NABLGLAPSharedPreference;
import com.altenor.nablsajal.util.NetworkErrorDialog;
import com.altenor.nablsajal.util.StringUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends BaseFragment {
    private EditText login_name;
    private ShowHidePasswordEditText login_password;
    private RDFontViewField login_button;
    /**
     * These start empty and are overwritten as text whenever getLocation gets a fix; a failed
     * attempt leaves the previous values in place.
     */
    private String lat = "", lng = "";

    @Override
    protected void getArgs() {

    }

    @Override
    protected int layoutResource() {
        return R.layout.fragment_login;
    }

    @Override
    protected void init() {
        login_name = fragmentView.findViewById(R.id.login_name);
        login_password = fragmentView.findViewById(R.id.login_password);
        login_button = fragmentView.findViewById(R.id.login_button);
        // The button label joins the icon string and the sign-in text with two spaces between
        // them.
        login_button.setText(StringUtil.getString(R.string.icon_sign_in) + "  " + StringUtil.getString(R.string.sign_in));

    }

    @Override
    protected void setClickOnListener() {
        login_button.setOnClickListener(this);

        login_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Pressing Done on the password keyboard runs the same checks as tapping the
                // button. Returning true for every action also consumes the other editor actions.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onClick(login_button);
                }
                return true;
            }
        });
    }

    @Override
    protected void setOnData() {
        loadProgressBar();
    }

    @Override
    public void onClick(View view) {
        // The checks are nested in order: permission, then location, then filled fields, then
        // network. The first check that fails decides the outcome. An empty field only sets an
        // error on that field, with no dialog.
        if (view.getId() == R.id.login_button) {
            if (checkForPermission()) {
                if (getLocation()) {
                    if (areFieldsFilled())
                        if (isNetworkConnection()) {
                            loginRequest();
                            // The keyboard closes as soon as the call is enqueued, without waiting
                            // for the reply.
                            AppUtil.closeKeyboard(getActivity(), login_button);
                        } else {
                            new NetworkErrorDialog(getActivity()).show();
                        }
                } else {
                    showLocationAlertDialog();
                }
            } else {
                requestForPermissions();
            }
        }

    }

    /**
     * Name is checked before password and the method returns at the first empty one, so at most
     * one field error is shown at a time.
     */
    private boolean areFieldsFilled() {
        if (StringUtil.getTextFromView(login_name).length() == 0) {
            login_name.requestFocus();
            login_name.setError(StringUtil.getString(R.string.enter_user_name));
            return false;
        } else if (StringUtil.getTextFromView(login_password).length() == 0) {
            login_password.requestFocus();
            login_password.setError(StringUtil.getString(R.string.enter_password));
            return false;
        }
        return true;
    }

    private boolean getLocation() {
        // A new tracker is built on every call. Its coordinates are stored as text, so a latitude
        // of 12.5 becomes "12.5".
        GPSTracker gpsTracker = new GPSTracker(getActivity());
        if (gpsTracker.isCanGetLocation()) {
            lat = String.valueOf(gpsTracker.getLatitude());
            lng = String.valueOf(gpsTracker.getLongitude());
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 100 the location is fetched again, but the result is ignored, so the
        // user must tap sign-in again to continue.
        if (requestCode == 100) {
            getLocation();
        }
    }

    private void loginRequest() {
        showProgressBar();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.login(StringUtil.getTextFromView(login_name), StringUtil.getTextFromView(login_password))
                .enqueue(new Callback<LoginModel>() {
                    @Override
                    public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                        hideProgressBar();
                        // Only successful responses with a body are handled. Other HTTP replies
                        // hide the progress bar and show nothing.
                        if (response != null && response.isSuccessful() && response.body() != null) {
                            // The success flag is a string compared without regard to case. A
                            // value other than "true" or "false" produces no feedback.
                            if (response.body().success.equalsIgnoreCase("true")) {
                                NABLGLAPSharedPreference.setIsLoggedIn(false);
                                NABLGLAPSharedPreference.setIsLoggedIn(true);
                                NABLGLAPSharedPreference.setUserName(response.body().data.LoginName);
                                // The organisation id from the reply is what gets stored as the
                                // user id.
                                NABLGLAPSharedPreference.setUserID(response.body().data.OrgId);
                                NABLGLAPSharedPreference.setAppID(response.body().data.AppId);
                                AppUtil.openFragment(new InstructionFragment());
                            } else if (response.body().success.equalsIgnoreCase("false")) {
                                AppUtil.showToast(response.body().msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginModel> call, Throwable t) {
                        hideProgressBar();
                        // Network errors and other failures show the same message.
                        if (t instanceof IOException) {
                            Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Copies the six fields of the error model into one JSON object and sends it inside a
     * single-element array. The reply body is ignored, and the progress bar is hidden on both
     * outcomes.
     */
    public void reportApiErrorToServer(ApiErrorModel apiErrorModel) {
        showProgressBar();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        JsonArray jsonArray = new JsonArray();
        JsonObject jsObject = new JsonObject();
        jsObject.addProperty("loginId", apiErrorModel.loginId);
        jsObject.addProperty("apiUrl", apiErrorModel.apiUrl);
        jsObject.addProperty("requestParams", apiErrorModel.requestParams);
        jsObject.addProperty("errorCode", apiErrorModel.errorCode);
        jsObject.addProperty("dateTime", apiErrorModel.dateTime);
        jsObject.addProperty("pageName", apiErrorModel.pageName);
        jsonArray.add(jsObject);
        Log.d("TAG", "reportApiErrorToServer jsonArray: " + jsonArray);
        apiInterface.reportApiErrorToServer(jsonArray).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                hideProgressBar();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideProgressBar();
                // An IOException means the request failed at the network level, so a connectivity
                // message is shown. Any other throwable gets the server-unavailable message.
                if (t instanceof IOException) {
                    Toast.makeText(getActivity(), R.string.cannot_connect_internet_check_connection_try_again, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.server_could_not_found_try_again_after_some_time, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
