package com.altenor.nablsajal.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altenor.nablsajal.AppTest;
import com.altenor.nablsajal.R;
import com.altenor.nablsajal.fragment.InstructionFragment;
import com.altenor.nablsajal.fragment.LoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The launcher's disclosure, then sign-in and the instructions in LoginActivity. */
public class DisclosureAndSignInTest extends AppTest {

    /**
     * The name and mode 0 match the private file that NABLGLAPSharedPreference writes, so
     * assertions see what the app stored.
     */
    private static SharedPreferences prefs() {
        return app().getSharedPreferences("NABLGLAPPreference", 0);
    }

    /**
     * setup() runs create, start and resume, so the views exist and can be clicked.
     */
    private static ProminentDisclosureActivity disclosure() {
        return Robolectric.buildActivity(ProminentDisclosureActivity.class).setup().get();
    }

    /**
     * Null when nothing was started; otherwise the started component's class name.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void tickedAgreeOpensLoginAndRecordsTheChoice() {
        ProminentDisclosureActivity a = disclosure();
        // The tick must come before agree; agreeWithoutTickWarnsAndStays shows agree alone does
        // nothing.
        a.findViewById(R.id.checkboxTerms).performClick();
        a.findViewById(R.id.btn_agree).performClick();
        assertEquals(LoginActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
        assertTrue(prefs().getBoolean("isPrivacyPolicy", false));
    }

    @Test
    public void agreeWithoutTickWarnsAndStays() {
        ProminentDisclosureActivity a = disclosure();
        a.findViewById(R.id.btn_agree).performClick();
        assertEquals("Please Select Privacy Policy Checkbox.", ShadowToast.getTextOfLatestToast());
        assertNull(started(a));
        assertFalse(a.isFinishing());
        // contains, not getBoolean, proves the key was never written rather than written false.
        assertFalse(prefs().contains("isPrivacyPolicy"));
    }

    @Test
    public void policyLinkViewsThePolicyOnTheServerAndDeclineCloses() {
        ProminentDisclosureActivity a = disclosure();
        a.findViewById(R.id.txt_term).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.root() + "privacy-policy-lab.php", view.getDataString());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.btn_decline).performClick();
        assertTrue(a.isFinishing());
        assertNull(started(a));
        assertFalse(prefs().contains("isPrivacyPolicy"));
    }

    /**
     * A fresh LoginActivity opens LoginFragment; top idles the looper so that transaction has run.
     */
    private static LoginFragment login() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return (LoginFragment) top(a);
    }

    private static void signIn(LoginFragment f, String name, String password) {
        ((EditText) f.getView().findViewById(R.id.login_name)).setText(name);
        ((EditText) f.getView().findViewById(R.id.login_password)).setText(password);
        f.getView().findViewById(R.id.login_button).performClick();
        // Idling here lets the work posted by the click run before the caller asserts.
        top(f.requireActivity());
    }

    private static CharSequence error(LoginFragment f, int field) {
        return ((EditText) f.getView().findViewById(field)).getError();
    }

    @Test
    public void emptyFieldIsFlaggedAndNothingSent() {
        deviceReady();
        LoginFragment f = login();
        // Each empty field gets its own error, checked one at a time.
        signIn(f, "", "secret1");
        assertEquals("Please enter user name", String.valueOf(error(f, R.id.login_name)));
        signIn(f, "assessor1", "");
        assertEquals("Please enter password", String.valueOf(error(f, R.id.login_password)));
        // Sending shows the progress dialog first.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        deviceReady();
        LoginFragment f = login();
        signIn(f, "assessor1", "wrong");
        // The toast carries the server's message, so its arrival means the reply has been handled.
        until(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        // assertSame shows that the login screen stayed on top.
        assertSame(f, top(f.requireActivity()));
        assertFalse(prefs().contains("isLoggedIn"));
    }

    @Test
    public void rightPasswordStoresTheUserAndInstructionsProceedToMain() {
        deviceReady();
        LoginFragment f = login();
        LoginActivity a = (LoginActivity) f.requireActivity();
        signIn(f, "assessor1", "secret1");
        until(() -> top(a) instanceof InstructionFragment);
        assertTrue(prefs().getBoolean("isLoggedIn", false));
        assertEquals("assessor1", prefs().getString("userName", null));
        // userId holds the value that AppTest.signedIn passes as orgId.
        assertEquals("101", prefs().getString("userId", null));
        assertEquals("5001", prefs().getString("appId", null));
        // Proceed on the instructions starts MainActivity and finishes LoginActivity.
        top(a).getView().findViewById(R.id.proceed).performClick();
        assertEquals(MainActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutLocationFixTheLocationSettingsAreOfferedFirst() {
        // Permissions are granted but, unlike deviceReady, no GPS provider is enabled and there is
        // no fix.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginFragment f = login();
        signIn(f, "", "");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Location is turned off. Please turn it on in the settings.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No field error despite the empty fields: the location check runs before the fields are
        // validated.
        assertNull(error(f, R.id.login_name));
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        top(f.requireActivity());
        // A fragment's startActivityForResult is recorded on its host activity's shadow.
        ShadowActivity.IntentForResult settings = shadowOf(f.requireActivity()).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
    }

    @Test
    public void withoutPermissionTheyAreRequestedAndNothingSent() {
        // Without deviceReady nothing is granted.
        LoginFragment f = login();
        signIn(f, "assessor1", "secret1");
        // The fragment's permission request is recorded as the host activity's last requested
        // permission.
        List<String> asked = Arrays.asList(shadowOf(f.requireActivity()).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        // No progress dialog appeared, so no request was sent.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
