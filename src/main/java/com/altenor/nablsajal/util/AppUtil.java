/*
 * Each helper works on the support fragment manager of the activity that GLAPApplicationHelper
 * holds, so that activity must have registered itself (as LoginActivity does in onCreate) before
 * any transaction. openFragment makes a screen the root by clearing the back stack. The add
 * helpers stack a screen over the current one with slide animations and a named back-stack entry,
 * and clearFragmentByTag removes a screen by its tag. Every commit allows state loss, so it is not
 * refused after the state has been saved.
 */
package com.altenor.nablsajal.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.altenor.nablsajal.R;
import com.altenor.nablsajal.application.GLAPApplicationHelper;

/**
 * Fragment transactions on the container of the current activity, plus keyboard and toast helpers.
 */
public class AppUtil {

    /**
     * The manager is looked up on every call, so it follows whichever activity registered last.
     */
    private static FragmentManager fragmentManager() {
        return GLAPApplicationHelper.application().getActivity().getSupportFragmentManager();
    }

    public static void openFragment(Fragment fragment) {
        // A fragment that recreation restored stays as it stands, with its back stack; a new screen becomes the only one.
        if (fragment.isAdded())
            return;
        // A null name with INCLUSIVE pops every entry. It is queued before the replace below, so
        // the stack is empty when the new screen goes in.
        fragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    /**
     * Forward navigation enters from the right; the reverse variant mirrors the animations.
     */
    public static void openAddFragmentByTag(Fragment fragment, String name, String tag) {
        openAddFragmentByTag(fragment, name, tag, R.anim.enter_from_right, R.anim.exit_to_left);
    }

    public static void openAddReverseFragmentByTag(Fragment fragment, String name, String tag) {
        openAddFragmentByTag(fragment, name, tag, R.anim.enter_from_left, R.anim.exit_to_right);
    }

    /**
     * add rather than replace keeps the screen below alive, so back pops only this entry and shows
     * that screen again.
     */
    private static void openAddFragmentByTag(Fragment fragment, String name, String tag, int enter, int exit) {
        fragmentManager().beginTransaction()
                .setCustomAnimations(enter, exit)
                .add(R.id.container, fragment, tag)
                .addToBackStack(name)
                .commitAllowingStateLoss();
    }

    public static void clearFragmentByTag(String tag) {
        Fragment fragment = fragmentManager().findFragmentByTag(tag);
        // An unknown tag does nothing.
        if (fragment != null)
            fragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    public static void closeKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view is used only for its window token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showToast(String text) {
        Toast.makeText(GLAPApplicationHelper.application(), text, Toast.LENGTH_SHORT).show();
    }
}
