/*
 * Drives MainActivity under Robolectric for a signed-in assessor to check logging out and the Back
 * key. Most tests start from main(), which signs in, readies the device and returns once the
 * home's list has an adapter. They then click views or call logOutRequest or onBackPressed, and
 * check the next started activity, isFinishing and the isLoggedIn preference. The Logout error
 * cases swap the server's handler for that path and remove it in a finally block, so later tests
 * get the usual reply again.
 */
package com.altenor.nablsajal.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altenor.nablsajal.AppTest;
import com.altenor.nablsajal.R;
import com.altenor.nablsajal.fragment.ChecklistFragment;
import com.altenor.nablsajal.fragment.SubChecklistFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Logging out of the checklist home and the Back key of MainActivity. */
public class MainActivityTest extends AppTest {

    /** MainActivity of assessor1 with the checklist home loaded. */
    private static MainActivity main() {
        signedIn("101", "5001");
        deviceReady();
        // setup() takes the activity through creation to a resumed, visible state, so its top
        // fragment already has a view to search.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home counts as loaded once its RecyclerView has an adapter; tests that click rows
        // rely on this.
        until(() -> loaded(top(main), R.id.recyclerView));
        return main;
    }

    private static boolean loaded(Fragment f, int list) {
        // A fragment without a view, or a list id not in it, ends in a NullPointerException rather
        // than false.
        return ((RecyclerView) f.getView().findViewById(list)).getAdapter() != null;
    }

    /**
     * Depth-first search from v for the first TextView whose text equals text exactly, visible or
     * not; null when none matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private static boolean loggedIn() {
        // Mode 0 is MODE_PRIVATE; a missing key reads as false, so a cleared preference also
        // counts as logged out.
        return app().getSharedPreferences("NABLGLAPPreference", 0).getBoolean("isLoggedIn", false);
    }

    private static void assertBackAtLogin(MainActivity main) {
        // getNextStartedActivity takes the recorded intent off the queue; if nothing was started
        // it is null and the next line fails.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(loggedIn());
    }

    @Test
    public void logoutDialogReturnsToLogin() {
        MainActivity main = main();
        // The logout view opens a confirmation dialog, and its ok button is clicked on the latest
        // dialog Robolectric recorded.
        top(main).getView().findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertBackAtLogin(main);
    }

    @Test
    public void logOutRequestReturnsToLoginOnSuccess() {
        MainActivity main = main();
        main.logOutRequest();
        // logOutRequest answers only after the server replies, so the test waits for finishing
        // before checking the login intent.
        until(main::isFinishing);
        assertBackAtLogin(main);
    }

    /** Answers Logout with that status and returns how many error reports the server got meanwhile. */
    private static int reportsOnLogoutAnswered(int code) {
        MainActivity main = main();
        int before = server.errorReports().size();
        // Replaces the Logout handler with one that sends only the status; a length of -1 means no
        // response body.
        server.httpServer().createContext("/api_pro/Logout", ex -> {
            ex.sendResponseHeaders(code, -1);
            ex.close();
        });
        try {
            main.logOutRequest();
            // The progress dialog is captured first; the request counts as answered once it stops
            // showing.
            Dialog progress = ShadowDialog.getLatestDialog();
            until(() -> !progress.isShowing());
        } finally {
            server.httpServer().removeContext("/api_pro/Logout");
        }
        // Whatever the failing status, the activity stays open and the login flag stays true.
        assertFalse(main.isFinishing());
        assertTrue(loggedIn());
        // Counts only reports added during this call, e.g. 4 before and 5 after gives 1.
        return server.errorReports().size() - before;
    }

    @Test
    public void logOutRequestReportsServerErrorsOnly() {
        // A 503 adds one report with its status, page and the login id 101 given to signedIn; a
        // 404 then adds none.
        assertEquals(1, reportsOnLogoutAnswered(503));
        JsonObject report = server.errorReports().get(server.errorReports().size() - 1);
        assertEquals("503", report.get("errorCode").getAsString());
        assertEquals("Logout", report.get("pageName").getAsString());
        assertEquals(101, report.get("loginId").getAsInt());
        assertEquals(0, reportsOnLogoutAnswered(404));
    }

    @Test
    public void backPopsAnOpenedScreen() {
        MainActivity main = main();
        // Clicking the Organisation row opens a SubChecklistFragment over the home.
        find(main.getWindow().getDecorView(), "Organisation").performClick();
        until(() -> top(main) instanceof SubChecklistFragment && loaded(top(main), R.id.subRecyclerView));
        main.onBackPressed();
        assertTrue(top(main) instanceof ChecklistFragment);
        // Back pops the one pushed entry, so the stack is empty and the activity stays open.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backAfterRecreationOnAScreenShowsTheChecklistHome() {
        signedIn("101", "5001");
        deviceReady();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        until(() -> loaded(top(controller.get()), R.id.recyclerView));
        find(controller.get().getWindow().getDecorView(), "Organisation").performClick();
        until(() -> top(controller.get()) instanceof SubChecklistFragment);
        // recreate() destroys and rebuilds the activity; the sub-screen returns from saved state,
        // and Back must still leave a visible home rather than a hidden one.
        MainActivity main = controller.recreate().get();
        assertTrue(top(main) instanceof SubChecklistFragment);
        main.onBackPressed();
        assertTrue(top(main) instanceof ChecklistFragment);
        assertTrue(top(main).isVisible());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backWithNothingToPopClosesOnASecondPressWithinTwoSeconds() {
        MainActivity main = main();
        String again = main.getString(R.string.please_click_back_again_to_exit);
        main.onBackPressed();
        // Idling the main looper runs the posted work, so the exit hint is in the window when
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(main.getWindow().getDecorView(), again));
        assertFalse(main.isFinishing());
        // 2100 ms passes the two-second window, so the next press counts as a first press again
        // and does not finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // Pressed again at once, inside two seconds, the activity finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
