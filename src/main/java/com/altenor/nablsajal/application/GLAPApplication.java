/*
 * Process-wide Application object that registers itself with GLAPApplicationHelper when it is
 * created. It caches the package name and the icon Typeface on first use. It also holds the
 * current activity and the navigation drawer that other code sets, and reloads shared preferences
 * each time the activity changes.
 */
package com.altenor.nablsajal.application;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.altenor.nablsajal.constant.Constant;
import com.altenor.nablsajal.util.NABLGLAPSharedPreference;
import com.altenor.nablsajal.util.StringUtil;

public class GLAPApplication extends Application {

    private String packageName;
    private Typeface typeface;
    AppCompatActivity activity;
    DrawerLayout drawer;


    @Override
    public void onCreate() {
        super.onCreate();

        GLAPApplicationHelper.setNABLApplication(this);
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
        // Every activity change also calls the shared preference's loadPreferences.
        NABLGLAPSharedPreference.loadPreferences();
    }

    /**
     * Looks the name up in this app's package and returns 0 for a null or empty name, the same
     * value getIdentifier gives for an unknown name.
     */
    public int getResourceId(String name, String defType) {
        return getResourceId(name, defType, packageName());
    }

    public int getResourceId(String name, String defType, String defPackage) {
        return StringUtil.isNonEmptyStr(name) ? getResources().getIdentifier(name, defType, defPackage) : 0;
    }

    public String packageName() {
        // Computed once and cached; if packageInfo returns null, the fixed fallback name is kept
        // instead.
        if(packageName == null) {
            PackageInfo pi = packageInfo();
            packageName = (pi != null) ? pi.packageName : "com.altenor.nabhapplication";
        }
        return packageName;
    }

    public PackageInfo packageInfo() {
        PackageInfo pi = null;
        PackageManager pm = getPackageManager();
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only logged; the method then returns null, which packageName handles.
            e.printStackTrace();
        }
        return pi;
    }

    public Typeface getTypeface() {
        // The font asset named by Constant.ICON_FILE is loaded on the first request and reused
        // after that.
        if(typeface == null)
            initIcons();
        return typeface;
    }

    public void initIcons() {
        typeface = Typeface.createFromAsset(getAssets(), Constant.ICON_FILE);
    }

    public DrawerLayout getDrawer() {
        return drawer;
    }

    public void setDrawer(DrawerLayout drawer) {
        this.drawer = drawer;
    }

}
