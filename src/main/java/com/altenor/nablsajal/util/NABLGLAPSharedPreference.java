/*
 * Reads and writes the signed-in user's name, user id and application id, plus the login and
 * privacy-policy flags, in one private preferences file. pref() opens the file through the
 * application object on first use, unless loadPreferences has already done so. Missing strings
 * come back as "". Writes use apply, so the stored value changes at once and reaches disk later.
 */
package com.altenor.nablsajal.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.altenor.nablsajal.application.GLAPApplicationHelper;

/**
 * Static access to the app's preferences: the signed-in user and the login and privacy-policy
 * flags.
 */
public class NABLGLAPSharedPreference {

    /**
     * Tests read this file and these key names directly, so renaming any of them breaks those
     * tests.
     */
    private static final String PREF_NAME = "NABLGLAPPreference";
    private static final String USER_NAME = "userName";
    private static final String USER_ID = "userId";
    private static final String APP_ID = "appId";
    private static final String IS_LOGGED_IN = "isLoggedIn";
    private static final String IS_PRIVACY_POLICY = "isPrivacyPolicy";

    /**
     * Cached for the life of the process after the first load.
     */
    private static SharedPreferences preferences;

    /**
     * Calling it again replaces the cached instance; AppTest.signedIn calls it before writing.
     */
    public static void loadPreferences() {
        preferences = GLAPApplicationHelper.application().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences pref() {
        if (preferences == null)
            loadPreferences();
        return preferences;
    }

    /**
     * A user id or name that was never set reads as "", not null.
     */
    public static String getUserName() {
        return pref().getString(USER_NAME, "");
    }

    public static void setUserName(String userName) {
        pref().edit().putString(USER_NAME, userName).apply();
    }

    public static String getUserID() {
        return pref().getString(USER_ID, "");
    }

    public static void setUserID(String userId) {
        pref().edit().putString(USER_ID, userId).apply();
    }

    public static String getAppID() {
        return pref().getString(APP_ID, "");
    }

    public static void setAppID(String appId) {
        pref().edit().putString(APP_ID, appId).apply();
    }

    public static void setIsLoggedIn(boolean isLoggedIn) {
        pref().edit().putBoolean(IS_LOGGED_IN, isLoggedIn).apply();
    }

    public static void setIsPrivacyPolicy(boolean isPrivacyPolicy) {
        pref().edit().putBoolean(IS_PRIVACY_POLICY, isPrivacyPolicy).apply();
    }
}
