/*
 * Checks the checklist home in MainActivity against the test server: which categories and
 * sub-categories it shows, their done marks, the message for a closed application or a failed
 * load, pull-to-refresh, and which screen a sub-category opens with which arguments. home() signs
 * in, builds the activity and returns once the top fragment shows rows or its error layout. The
 * package-level helpers are shared with other screen tests: withText and find locate shown text,
 * answer serves a fixed reply on a path, and refresh and failedReload drive the
 * SwipeRefreshLayout.
 */
package com.altenor.nablsajal.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.altenor.nablsajal.AppTest;
import com.altenor.nablsajal.R;
import com.altenor.nablsajal.activity.MainActivity;
import com.altenor.nablsajal.entity.CategoryNew;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/** The checklist home: categories with their sub-categories from the server, and where a sub-category leads. */
public class ChecklistFragmentTest extends AppTest {

    /** MainActivity for the signed-in application, once its first load is over. */
    static MainActivity home(String orgId, String appId) {
        signedIn(orgId, appId);
        deviceReady();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> loaded(activity));
        return activity;
    }

    private static boolean loaded(MainActivity activity) {
        View root = top(activity).getView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Loaded means the error layout is visible, or the list has an adapter and at least one
        // laid-out child; an adapter with no rows yet is not enough.
        return root.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE
                || list.getAdapter() != null && list.getChildCount() > 0;
    }

    /** The shown view, under root, whose text is text; fails when there is none. */
    static View withText(View root, String text) {
        View found = find(root, text);
        assertNotNull("no view shows " + text, found);
        return found;
    }

    static View find(View view, String text) {
        // Only shown views match, so text in hidden rows or layouts is skipped; contentEquals
        // compares the characters of any CharSequence.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The done mark in the row of the named sub-category. */
    private static String mark(View root, String subCategory) {
        // The mark is looked up in the view that directly contains the name's TextView.
        View row = (View) withText(root, subCategory).getParent();
        // The mark is a text glyph, compared to the icon_check or icon_uncheck string.
        return ((TextView) row.findViewById(R.id.attempt)).getText().toString();
    }

    private static String error(MainActivity activity) {
        View root = top(activity).getView();
        // null means no error is showing.
        return root.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE
                ? ((TextView) root.findViewById(R.id.errorMessage)).getText().toString() : null;
    }

    @Test
    public void openApplicationShowsCategoriesWithSubCategoriesAndDoneMarks() {
        MainActivity activity = home("101", "5001");
        View root = top(activity).getView();
        assertNull(error(activity));
        // Two category rows hold the six sub-categories between them.
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        for (String name : new String[]{"Organisation", "Personnel", "Test Methods", "Reference Material", "Equipment", "Reporting of Results"})
            withText(root, name);
        // Personnel shows as done and Reporting of Results as not done.
        assertEquals(activity.getString(R.string.icon_check), mark(root, "Personnel"));
        assertEquals(activity.getString(R.string.icon_uncheck), mark(root, "Reporting of Results"));
    }

    @Test
    public void closedApplicationShowsStatusMessage() {
        MainActivity activity = home("102", "5002");
        // For org 102 and application 5002 the status message shows instead of the list.
        assertEquals(activity.getString(R.string.status_message), error(activity));
    }

    /** Serves one fixed answer on the path until the caller removes that context. */
    static void answer(String path, int code, String body) {
        server.httpServer().createContext(path, ex -> {
            // Each request gets the same UTF-8 body, with its byte length sent as the content
            // length.
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
    }

    @Test
    public void failedLoadShowsNoRecordFound() {
        // Each reply breaks one load the home needs, the category list or the application status,
        // by a server error or a body that is not the expected JSON.
        for (Object[] reply : new Object[][]{{"checklistCat.php", 500, "down"}, {"checklistCat.php", 200, "<html>garbage"},
                {"AppStatus.php", 500, "down"}, {"AppStatus.php", 200, "{\"success\":\"maybe\"}"}}) {
            String path = "/api_pro/" + reply[0];
            answer(path, (Integer) reply[1], (String) reply[2]);
            try {
                MainActivity activity = home("101", "5001");
                assertEquals(activity.getString(R.string.no_record_found), error(activity));
            } finally {
                // Removing the context in finally restores the usual reply even when the assertion
                // fails.
                server.httpServer().removeContext(path);
            }
        }
        // Only the latest toast can be read here, so this checks the last failure showed
        // something_went_wrong.
        assertEquals(app().getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    /** Pulls the screen's list down: its refresh listener, then the spinner's 3 s. */
    static void refresh(View root) {
        try {
            // SwipeRefreshLayout keeps its listener in the private field mListener; calling
            // onRefresh runs what a pull would, without a touch gesture.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(root.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Idling 3 s of looper time lets the work posted for the spinner run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Pulls the list of a screen down while the server fails on path: the screen says there is no record. */
    static void failedReload(View root, String path) {
        // A 500 on path during the reload replaces the shown list with the error layout.
        answer(path, 500, "down");
        try {
            refresh(root);
            until(() -> root.findViewById(R.id.errorLayout).isShown());
        } finally {
            server.httpServer().removeContext(path);
        }
        // The failure message is no_record_found, not a toast text.
        assertEquals(app().getString(R.string.no_record_found), ((TextView) root.findViewById(R.id.errorMessage)).getText().toString());
    }

    @Test
    public void pullToRefreshLoadsAgain() {
        MainActivity activity = home("101", "5001");
        View root = top(activity).getView();
        String path = "/api_pro/checklistSubCat.php";
        // One sub-category, id 7, named Refreshed under CatId 1 with status 0.
        answer(path, 200, "{\"success\":\"true\",\"msg\":\"\",\"data\":[{\"id\":\"7\",\"name\":\"Refreshed\",\"CatId\":\"1\",\"status\":0}]}");
        try {
            refresh(root);
            until(() -> find(root, "Refreshed") != null);
        } finally {
            server.httpServer().removeContext(path);
        }
        // Still two category rows, but Organisation is gone: the reload replaces the old
        // sub-categories instead of adding to them.
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // status 0 from the server shows as the check mark.
        assertEquals(activity.getString(R.string.icon_check), mark(root, "Refreshed"));
        assertNull(find(root, "Organisation"));
    }

    @Test
    public void subCategoryOpensItsScreenWithItsPlace() {
        MainActivity activity = home("101", "5001");
        View root = top(activity).getView();
        // Each case: name, expected selectedId, fragment class, and position in its category's
        // list of four.
        Object[][] cases = {{"Reference Material", "11", ReferenceMaterialFragment.class, 1},
                {"Equipment", "12", EquipmentFragment.class, 2}, {"Test Methods", "3", SubChecklistFragment.class, 0}};
        for (Object[] c : cases) {
            withText(root, (String) c[0]).performClick();
            Fragment opened = top(activity);
            assertEquals(c[2], opened.getClass());
            Bundle args = opened.getArguments();
            assertEquals(c[0], args.getSerializable("name"));
            assertEquals(c[1], args.getSerializable("selectedId"));
            assertEquals(c[3], args.getSerializable("position"));
            // sublist is the clicked row's category with all four sub-categories, and position
            // picks out the clicked one.
            List<CategoryNew> list = (List<CategoryNew>) args.getSerializable("sublist");
            assertEquals(4, list.size());
            assertEquals(c[0], list.get((Integer) c[3]).name);
            // Back returns to the home before the next case clicks a row.
            activity.onBackPressed();
            assertTrue(top(activity) instanceof ChecklistFragment);
        }
    }
}
