/*
 * Robolectric tests of SubChecklistFragment, the question list of a sub-category, run against the
 * shared local test server. Each test opens the checklist home, taps a sub-category, and then
 * works on question rows, each holding a strip of evidence photos. The activity is kept in a field
 * that open sets and that openPhoto and capture read through shadowOf, so open must run first.
 * Upload and delete are confirmed by reloading the list and by the HTTP status of photo URLs.
 * Other tests cover the date and location prompts and the Next, Back and Home paths across
 * sub-categories and the Reference Material and Equipment screens.
 */
package com.altenor.nablsajal.fragment;

import static com.altenor.nablsajal.fragment.ChecklistFragmentTest.home;
import static com.altenor.nablsajal.fragment.ChecklistFragmentTest.withText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.altenor.nablsajal.AppTest;
import com.altenor.nablsajal.R;
import com.altenor.nablsajal.activity.MainActivity;
import com.altenor.nablsajal.adapter.ChecklistSubQuestionAdapter;
import com.altenor.nablsajal.constant.ConstantURL;
import com.altenor.nablsajal.entity.Question;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The questions of a sub-category with their evidence photos: capture, upload, delete, and moving on. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the stamp into the photo
public class SubChecklistFragmentTest extends AppTest {
    /**
     * Set by each call to open, which replaces any earlier activity.
     */
    private MainActivity activity;

    /** The questions of the named sub-category of the open application, once loaded. */
    private View open(String subCategory) {
        activity = home("101", "5001");
        withText(top(activity).getView(), subCategory).performClick();
        View root = top(activity).getView();
        assertTrue(top(activity) instanceof SubChecklistFragment);
        // The questions load asynchronously, so this waits for at least one row.
        until(() -> questions(root).getChildCount() > 0);
        return root;
    }

    private static RecyclerView questions(View root) {
        return root.findViewById(R.id.subRecyclerView);
    }

    private static View row(View root, int position) {
        // findViewByPosition returns null for a row that is not laid out, so callers only use rows
        // on screen.
        return questions(root).getLayoutManager().findViewByPosition(position);
    }

    private static RecyclerView strip(View root, int position) {
        return row(root, position).findViewById(R.id.imageRecyclerView);
    }

    /** Where a tap on the photo at index of the question's strip leads. */
    private Intent openPhoto(View root, int position, int index) {
        // getChildAt counts laid-out children, so index matches the photo's position only while
        // the whole strip is on screen.
        strip(root, position).getChildAt(index).findViewById(R.id.image).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Adds a camera photo as evidence of the question; returns the count of photos before it. */
    private int capture(View root, int position) throws Exception {
        // Counts the photos already in the strip, including stored ones, so the returned count is
        // the index of the new photo.
        int before = strip(root, position).getChildCount();
        row(root, position).findViewById(R.id.addEvidence).performClick();
        takePhoto(activity);
        until(() -> strip(root, position).getChildCount() == before + 1);
        return before;
    }

    /** Taps the question's upload button and waits for the server's answer. */
    private static void upload(View root, int position) {
        // Resetting first makes the wait below see only this upload's toast.
        ShadowToast.reset();
        row(root, position).findViewById(R.id.uploadEvidence).performClick();
        until(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Uploaded successfully", ShadowToast.getTextOfLatestToast());
    }

    /** Pulls to refresh and waits until the questions come again from the server. */
    private static void reload(View root) {
        // A reload sets a new adapter, so waiting for a different adapter that has rows shows the
        // list came again from the server.
        Object old = questions(root).getAdapter();
        ChecklistFragmentTest.refresh(root);
        until(() -> questions(root).getAdapter() != old && questions(root).getChildCount() > 0);
    }

    private static int status(String url) throws Exception {
        // Returns only the status code: 200 while the file is stored, 404 after it is deleted.
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    @Test
    public void questionsLoadWithTheirStoredPhotos() throws Exception {
        View root = open("Personnel");
        withText(row(root, 0), "Are the training records of the staff kept?");
        assertEquals(1, strip(root, 0).getChildCount());
        Intent view = openPhoto(root, 0, 0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String url = view.getDataString();
        // A stored photo opens as IMAGE_URL plus its name, served by the test server.
        assertEquals(ConstantURL.IMAGE_URL + "seed_q103.png", url);
        assertTrue(url.startsWith(server.root()));
        assertEquals(200, status(url));
        ChecklistFragmentTest.failedReload(root, "/api_pro/checklistQuestion2.php");
    }

    @Test
    public void addEvidenceTakesAStampedPhotoAndShowsIt() throws Exception {
        View root = open("Test Methods");
        int before = capture(root, 0);
        // Stamped photos are saved under Pictures/<app name> in the external files dir; exactly
        // one file is expected after one capture.
        File dir = new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), app().getString(R.string.app_name));
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        // Stamped: the bottom of the plain camera shot now carries the date and position in text.
        Bitmap photo = BitmapFactory.decodeFile(saved[0].getPath());
        // Counts bottom-quarter pixels whose summed channel distance from (30,120,200) exceeds 60.
        // That colour itself scores 0, while white scores 225+135+55=415 and counts; more than 200
        // counted pixels means text was drawn.
        int changed = 0;
        for (int x = 0; x < photo.getWidth(); x++)
            for (int y = photo.getHeight() * 3 / 4; y < photo.getHeight(); y++) {
                int c = photo.getPixel(x, y);
                if (Math.abs(Color.red(c) - 30) + Math.abs(Color.green(c) - 120) + Math.abs(Color.blue(c) - 200) > 60) changed++;
            }
        assertTrue("no stamp", changed > 200);
        // The compressed copy is gone once stamped; the saved photo is the one shown.
        assertEquals(0, new File(app().getExternalFilesDir(null), "media/images").listFiles().length);
        assertTrue(openPhoto(root, 0, before).getData().toString().endsWith(saved[0].getName()));
        shadowOf(app()).checkActivities(true); // no app on the device views photos
        strip(root, 0).getChildAt(before).findViewById(R.id.image).performClick();
        assertEquals("This file can't be open!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAutomaticTimeAddEvidenceAsksForDateSettings() {
        View root = open("Test Methods");
        // Turning off AUTO_TIME makes addEvidence ask for date settings rather than open the
        // camera.
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.AUTO_TIME, 0);
        row(root, 0).findViewById(R.id.addEvidence).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so the activity the click starts is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void uploadSendsLocalPhotosAndTheListHoldsWhatTheServerStored() throws Exception {
        View root = open("Test Methods");
        int before = capture(root, 0);
        // Only the name is used: the last segment of the content Uri is the local file's name.
        File local = new File(openPhoto(root, 0, before).getData().getLastPathSegment());
        upload(root, 0);
        String url = openPhoto(root, 0, before).getDataString();
        // After upload the same index opens a server URL ending in the local file's name, so the
        // server keeps that name.
        assertTrue(url, url.startsWith(ConstantURL.IMAGE_URL) && url.endsWith(local.getName()));
        assertEquals(200, status(url));
        // The local Pictures folder is emptied once the upload succeeds.
        assertEquals(0, new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), app().getString(R.string.app_name)).listFiles().length);
        reload(root);
        // After a reload the photo count is unchanged, showing the photo was stored.
        assertEquals(before + 1, strip(root, 0).getChildCount());
        assertEquals(url, openPhoto(root, 0, before).getDataString());
    }

    @Test
    public void deletingAPhotoDeletesItOnTheServerFirst() throws Exception {
        View root = open("Test Methods"); // the second question: evidence index and question index differ
        int before = capture(root, 1);
        upload(root, 1);
        String url = openPhoto(root, 1, before).getDataString();
        String path = "/api_pro/checklistPhotoDelete.php";
        // A canned refusal on the delete path, removed in finally so the second delete reaches the
        // real endpoint.
        ChecklistFragmentTest.answer(path, 200, "{\"success\":\"false\",\"msg\":\"Refused\"}");
        try {
            delete(root, 1, before, "Refused");
        } finally {
            server.httpServer().removeContext(path);
        }
        // A refused delete leaves the photo in the strip.
        assertEquals(before + 1, strip(root, 1).getChildCount());
        delete(root, 1, before, "Deleted successfully");
        assertEquals(before, strip(root, 1).getChildCount());
        // After a real delete the URL gives 404, and a reload still shows the smaller count.
        assertEquals(404, status(url));
        reload(root);
        assertEquals(before, strip(root, 1).getChildCount());
    }

    /** Taps the photo's delete mark, confirms, and waits for the toast of the server's answer. */
    private static void delete(View root, int position, int index, String toast) {
        // Resetting first makes the wait see only this delete's toast.
        ShadowToast.reset();
        strip(root, position).getChildAt(index).findViewById(R.id.deleteIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        until(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextRefusesWhileAQuestionHasNoEvidenceAndOtherwiseLoadsTheNextSubCategory() throws Exception {
        View root = open("Organisation");
        // Organisation's questions start without photos, so both upload and Next are refused.
        row(root, 0).findViewById(R.id.uploadEvidence).performClick();
        assertEquals("Please Capture Evidence", ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.next).performClick();
        assertEquals("Please Attempt", ShadowToast.getTextOfLatestToast());
        capture(root, 0);
        // With a photo on question 0 only, Next keeps Organisation; once question 1 also has one,
        // Next loads Personnel into the same view with a new adapter.
        root.findViewById(R.id.next).performClick();
        assertEquals("Organisation", ((TextView) root.findViewById(R.id.header_text)).getText().toString());
        capture(root, 1);
        Object old = questions(root).getAdapter();
        root.findViewById(R.id.next).performClick();
        until(() -> questions(root).getAdapter() != old && questions(root).getChildCount() > 0);
        assertEquals("Personnel", ((TextView) root.findViewById(R.id.header_text)).getText().toString());
        withText(row(root, 0), "Are the training records of the staff kept?");
        // On Personnel, Next is hidden and Home is shown.
        assertEquals(View.GONE, root.findViewById(R.id.next).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.home).getVisibility());
    }

    @Test
    public void backLoadsThePreviousSubCategoryAndHomeGoesToTheChecklist() {
        View root = open("Personnel");
        root.findViewById(R.id.back).performClick();
        until(() -> row(root, 0) != null && ChecklistFragmentTest.find(row(root, 0), "Is the legal identity of the laboratory documented?") != null);
        assertEquals("Organisation", ((TextView) root.findViewById(R.id.header_text)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.back).getVisibility());
        // Opens a new activity; the field now refers to it, so top reads the new one.
        open("Personnel").findViewById(R.id.home).performClick();
        assertTrue(top(activity) instanceof ChecklistFragment);
    }

    @Test
    public void afterBackRecreationStaysOnThePreviousSubCategory() {
        // The controller is kept so the activity can be recreated after Back; the recreated screen
        // must still show Organisation.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        View root = top(ReferenceMaterialFragmentTest.open("Personnel", controller)).getView();
        root.findViewById(R.id.back).performClick();
        View again = top(controller.recreate().get()).getView();
        assertEquals("Organisation", ((TextView) again.findViewById(R.id.header_text)).getText().toString());
        until(() -> questions(again).getChildCount() > 0);
        withText(row(again, 0), "Is the legal identity of the laboratory documented?");
    }

    /**
     * Builds a sub-sub question with id "a", the given text and the given evidence list.
     */
    private static Question subSub(String text, List<Question> evidence) {
        Question q = new Question();
        q.subSubQDisId = "a";
        q.subSubQuestion = text;
        q.subSubEvidenceList = evidence;
        return q;
    }

    @Test
    public void subQuestionRowsBindWithOrWithoutEvidenceFiles() throws Exception {
        View root = open("Organisation");
        Question photo = new Question();
        // A real temporary file is used as the evidence path, so the row binds to a file that
        // exists.
        photo.evidence = File.createTempFile("evidence", ".jpg").getPath();
        List<Question> subs = new ArrayList<>();
        for (boolean withPhoto : new boolean[]{true, false}) {
            // The first sub-question gets one evidence photo on itself and on its sub-sub, the
            // second gets none; each list is a separate copy.
            List<Question> evidence = withPhoto ? Collections.singletonList(photo) : Collections.emptyList();
            Question sub = new Question();
            sub.subQDisId = String.valueOf(subs.size() + 1);
            sub.subQuestion = "Sub " + withPhoto;
            sub.isQHeading = "No";
            sub.subEvidenceList = new ArrayList<>(evidence);
            sub.subSubList = Collections.singletonList(subSub("Sub-sub " + withPhoto, new ArrayList<>(evidence)));
            subs.add(sub);
        }
        // Binds the hand-made list straight through ChecklistSubQuestionAdapter, so no server
        // answer is involved.
        questions(root).setAdapter(new ChecklistSubQuestionAdapter((SubChecklistFragment) top(activity), "1", subs, 0));
        until(() -> questions(root).getChildCount() == 2);
        withText(row(root, 0), "Sub-sub true");
        withText(row(root, 1), "Sub-sub false");
    }

    @Test
    public void homeAtTheEndOfTheWalkLeavesOnlyTheChecklistSoBackAsksThenCloses() throws Exception {
        View root = open("Test Methods");
        capture(root, 0);
        capture(root, 1);
        root.findViewById(R.id.next).performClick();
        // Reference Material and Equipment are each completed in turn, one photo per item, before
        // Next.
        for (Class<?> screen : new Class<?>[]{ReferenceMaterialFragment.class, EquipmentFragment.class}) {
            until(() -> screen.isInstance(top(activity)));
            for (int i = 1; i >= 0; i--) { // a photo on each item, the lower first while it is on screen
                ReferenceMaterialFragmentTest.row(activity, i).findViewById(R.id.addEvidence).performClick();
                takePhoto(activity);
                // An effectively final copy of i for the lambda.
                int item = i;
                until(() -> ReferenceMaterialFragmentTest.shown(activity, item).size() == 1);
            }
            top(activity).getView().findViewById(R.id.next).performClick();
        }
        until(() -> top(activity) instanceof SubChecklistFragment);
        View last = top(activity).getView();
        // After Equipment, the walk ends on the Reporting of Results questions.
        assertEquals("Reporting of Results", ((TextView) last.findViewById(R.id.header_text)).getText().toString());
        last.findViewById(R.id.home).performClick();
        until(() -> top(activity) instanceof ChecklistFragment);
        // The first back press on the checklist stays there and shows the press-again message; the
        // second finishes the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top(activity) instanceof ChecklistFragment);
        assertNotNull(ChecklistFragmentTest.find(activity.getWindow().getDecorView(), activity.getString(R.string.please_click_back_again_to_exit)));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returningFromTheLocationSettingsReadsTheLocationAgain() {
        View root = open("Test Methods");
        // With GPS disabled, addEvidence asks the user to turn on location.
        shadowOf(app().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        row(root, 0).findViewById(R.id.addEvidence).performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        ((AlertDialog) asked).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        ShadowToast.reset();
        // A cancelled return from settings must not be treated as a cancelled photo: the location
        // is read again, a new prompt opens, and no toast appears.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // Still no fix: the location is read again and asked for again, not taken as a cancelled photo.
        assertNotSame(asked, ShadowDialog.getLatestDialog());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
