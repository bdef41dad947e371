/*
 * Robolectric tests drive MainActivity against the shared local test server. Each test signs in,
 * opens the Reference Material sub-category from the checklist home, and checks the item rows, the
 * photo strips, photo capture with stamping, upload, delete, and where Next and Back lead. Server
 * state is set up and read both through the screen and directly through ApiInterface calls (seed,
 * stored, noPhotos), so what the screen shows can be compared with what the server holds. The
 * answering helper briefly puts a canned reply on one server path to force failures or unusual
 * answers.
 */
package com.altenor.nablsajal.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altenor.nablsajal.AppTest;
import com.altenor.nablsajal.R;
import com.altenor.nablsajal.activity.MainActivity;
import com.altenor.nablsajal.constant.ConstantURL;
import com.altenor.nablsajal.entity.ReferenceMaterialGet;
import com.altenor.nablsajal.util.ApiClient;
import com.altenor.nablsajal.util.ApiInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Reference material: items with photos, evidence captured, uploaded and deleted, where Next and Back lead. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReferenceMaterialFragmentTest extends AppTest {

    /**
     * Builds a new Retrofit service from ApiClient's client on each call; the tests use it outside
     * the UI to set up and inspect the server.
     */
    static ApiInterface api() {
        return ApiClient.getClient().create(ApiInterface.class);
    }

    /**
     * Wraps a value as a text/plain body, the form the upload call takes for its plain fields.
     */
    static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /** A small JPEG as the "photo[]" part of an upload. */
    static List<MultipartBody.Part> jpeg() {
        // A blank 40 by 30 bitmap compressed at quality 90; only a valid JPEG is needed, not any
        // particular content.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Collections.singletonList(MultipartBody.Part.createFormData("photo[]", "seed.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray())));
    }

    /** Stores a photo of item refId on the server, as an earlier upload did. */
    static void seed(String refId) throws IOException {
        // The ids 5001 and 101 match those used by getReferenceMaterial and open, so the seeded
        // photo appears on the screen the tests open. execute() is synchronous, so the photo
        // exists before any activity loads.
        api().uploadReferenceMaterialAnswer(text("5001"), text("101"), text(refId), text(""), text(""), jpeg()).execute();
    }

    /**
     * Returns the image names the server holds for item refId, in server order, for comparison
     * with shown(); an item with no photos gives an empty list.
     */
    static List<String> stored(String refId) throws IOException {
        List<String> images = new ArrayList<>();
        for (ReferenceMaterialGet item : api().getReferenceMaterial("5001", "101").execute().body().data)
            for (ReferenceMaterialGet photo : item.photo) if (item.refId.equals(refId)) images.add(photo.image);
        return images;
    }

    /**
     * Running before and after every test deletes every photo of every item, so counts such as one
     * stored photo do not depend on an earlier test.
     */
    @Before
    @After
    public void noPhotos() throws IOException {
        for (ReferenceMaterialGet item : api().getReferenceMaterial("5001", "101").execute().body().data)
            for (ReferenceMaterialGet photo : item.photo) api().deleteReferenceMaterialImage(photo.id).execute();
    }

    /** MainActivity of the open application after a click on the sub-category on the checklist home. */
    static MainActivity open(String subCategory) {
        return open(subCategory, Robolectric.buildActivity(MainActivity.class));
    }

    /**
     * This overload lets a caller keep the ActivityController, for example to recreate the
     * activity later. Sign-in and device state are set before setup() so the activity starts in
     * that state.
     */
    static MainActivity open(String subCategory, ActivityController<MainActivity> controller) {
        signedIn("101", "5001");
        deviceReady();
        MainActivity activity = controller.setup().get();
        // The home list loads asynchronously, so this waits until the label is shown before
        // clicking it.
        until(() -> find(activity.getWindow().getDecorView(), subCategory) != null);
        find(activity.getWindow().getDecorView(), subCategory).performClick();
        until(() -> top(activity) instanceof BaseFragmentSaveState);
        // Waiting for row 0 means callers receive a screen whose list is already bound.
        row(activity, 0);
        return activity;
    }

    /**
     * Depth-first search for the first shown TextView whose text equals text exactly; returns null
     * when none matches.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static View row(MainActivity activity, int i) {
        RecyclerView list = top(activity).getView().findViewById(R.id.subRecyclerView);
        // findViewHolderForAdapterPosition has a holder only for a laid-out row, so i must be a
        // row on screen.
        until(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Row i's photos as a click opens them: a server image name, or a content Uri of a file on the device. */
    static List<String> shown(MainActivity activity, int i) {
        RecyclerView strip = row(activity, i).findViewById(R.id.imageRecyclerView);
        // Clears earlier started activities so each getNextStartedActivity below returns the
        // viewer opened by this loop's click.
        shadowOf(activity).clearNextStartedActivities();
        List<String> photos = new ArrayList<>();
        for (int p = 0; p < strip.getAdapter().getItemCount(); p++) {
            ImageView image = strip.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.image);
            until(() -> image.getDrawable() != null);
            image.performClick();
            // Removing IMAGE_URL turns a server photo into its bare name, comparable with
            // stored(); for example IMAGE_URL + "a.jpg" becomes "a.jpg". A local content Uri does
            // not contain IMAGE_URL and is returned unchanged.
            photos.add(shadowOf(activity).getNextStartedActivity().getDataString().replace(ConstantURL.IMAGE_URL, ""));
        }
        return photos;
    }

    /** The file behind a content Uri of the app's file provider. */
    static File file(String contentUri) {
        // Drops the provider's /external_files prefix and resolves the rest under the external
        // files dir; for example /external_files/Pictures/a.jpg becomes
        // <externalFilesDir>/Pictures/a.jpg.
        return new File(app().getExternalFilesDir(null), Uri.parse(contentUri).getPath().replaceFirst("^/external_files", ""));
    }

    /** Whether the photo carries the yellow stamp over the camera's blue. */
    static boolean stamped(File photo) {
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath());
        // Scans the bottom 40 rows of the left half for a pixel with red and green above 180 and
        // blue below 120, a yellowish colour, and returns true on the first one found.
        for (int y = bitmap.getHeight() - 40; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth() / 2; x++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.red(pixel) > 180 && Color.green(pixel) > 180 && Color.blue(pixel) < 120) return true;
            }
        return false;
    }

    static void confirm() {
        // Clicks OK on the latest dialog, the confirmation that a delete opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    }

    static void toast(String text) {
        // Only the latest toast is compared, so a leftover toast with the same text would satisfy
        // the wait at once.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs action while the server answers the path with body. */
    static void answering(String path, String body, Runnable action) {
        // While the context is registered, every request to path gets status 200 and body.
        server.httpServer().createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        try {
            action.run();
        } finally {
            // Removing the context in finally, even when action fails, lets the real endpoint
            // answer later steps and later tests.
            server.httpServer().removeContext(path);
        }
    }

    @Test
    public void itemsLoadWithTheirStoredPhotos() throws IOException {
        // Item 2 gets one stored photo, so the second row's strip has exactly one entry.
        seed("2");
        MainActivity activity = open("Reference Material");
        assertEquals("Reference Material", text(top(activity).getView(), R.id.header_text));
        View first = row(activity, 0);
        assertEquals(":  Chemical", text(first, R.id.disciplineName));
        assertEquals(":  pH buffer 7.00", text(first, R.id.reference_material));
        assertEquals(":  Certified reference material", text(first, R.id.traceability));
        assertEquals(":  Potassium chloride 0.1 M", text(row(activity, 1), R.id.reference_material));
        assertEquals(1, shown(activity, 1).size());
        // List equality also compares order, so the strip must follow the server's order.
        assertEquals(stored("2"), shown(activity, 1));
        ChecklistFragmentTest.failedReload(top(activity).getView(), "/api_pro/RefrenceMaterialGet.php");
    }

    @Test
    public void uploadPassesOverAStoredPhotoWithoutAName() {
        // A one-element array lets the lambda assign the activity.
        MainActivity[] activity = new MainActivity[1];
        // The canned list has a single item whose only photo has an id but no image name.
        answering("/api_pro/RefrenceMaterialGet.php", "{\"success\":\"true\",\"data\":[{\"refId\":\"1\",\"DisName\":\"Chemical\",\"photo\":[{\"id\":\"9\"}]}]}",
                () -> activity[0] = open("Reference Material"));
        ShadowToast.reset();
        row(activity[0], 0).findViewById(R.id.uploadEvidence).performClick();
        // With only a nameless stored photo, the upload click produces no toast at all.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void photoIsCapturedStampedShownAndUploaded() throws Exception {
        MainActivity activity = open("Reference Material");
        row(activity, 0).findViewById(R.id.uploadEvidence).performClick();
        // With no photo on the row, upload is refused with this toast.
        toast("Please Capture Evidence");

        row(activity, 0).findViewById(R.id.addEvidence).performClick();
        takePhoto(activity);
        until(() -> shown(activity, 0).size() == 1);
        String local = shown(activity, 0).get(0);
        // Before upload the photo is a local content Uri, and the file behind it carries the
        // stamp.
        assertTrue(local, local.startsWith("content://") && stamped(file(local)));

        // A failed upload keeps the photo on the device.
        answering("/api_pro/RefrenceMaterialInsert.php", "<html>", () -> {
            row(activity, 0).findViewById(R.id.uploadEvidence).performClick();
            toast(activity.getString(R.string.something_went_wrong));
        });
        assertEquals(Collections.singletonList(local), shown(activity, 0));

        row(activity, 0).findViewById(R.id.uploadEvidence).performClick();
        toast("Uploaded successfully");
        // After the real upload the server holds one photo for item 1, and the row shows its
        // server name in place of the Uri.
        assertEquals(1, stored("1").size());
        assertEquals(stored("1"), shown(activity, 0));
        // The local file is removed once the upload succeeds.
        assertFalse(file(local).exists());
    }

    @Test
    public void deleteGoesThroughTheServer() throws IOException {
        seed("1");
        MainActivity activity = open("Reference Material");
        List<String> before = shown(activity, 0);
        assertEquals(stored("1"), before);

        // A refusal with a message shows that message as a toast, and the strip stays as it was.
        answering("/api_pro/RefrenceMaterialDelete.php", "{\"success\":\"false\",\"msg\":\"Refused\"}", () -> {
            row(activity, 0).findViewById(R.id.deleteIcon).performClick();
            confirm();
            toast("Refused");
        });
        assertEquals(before, shown(activity, 0));

        row(activity, 0).findViewById(R.id.deleteIcon).performClick();
        confirm();
        toast("Deleted successfully");
        assertEquals(Collections.emptyList(), shown(activity, 0));
        assertEquals(Collections.emptyList(), stored("1"));
    }

    @Test
    public void nextNeedsEvidenceOnEveryItemAndOpensEquipmentBackOpensTheQuestions() throws Exception {
        // Item 1 (row 0) has a stored photo and row 1 has none, so Next is refused until row 1
        // gets a photo.
        seed("1");
        MainActivity activity = open("Reference Material");
        top(activity).getView().findViewById(R.id.next).performClick();
        toast("Please Attempt");
        assertTrue(top(activity) instanceof ReferenceMaterialFragment);

        row(activity, 1).findViewById(R.id.addEvidence).performClick();
        takePhoto(activity);
        until(() -> shown(activity, 1).size() == 1);
        top(activity).getView().findViewById(R.id.next).performClick();
        until(() -> top(activity) instanceof EquipmentFragment);
        assertEquals("Equipment", text(top(activity).getView(), R.id.header_text));
        assertEquals(":  Analytical Balance", text(row(activity, 0), R.id.equipmentName));

        // A second activity is opened so Back is tested from Reference Material rather than from
        // Equipment.
        MainActivity again = open("Reference Material");
        top(again).getView().findViewById(R.id.back).performClick();
        until(() -> top(again) instanceof SubChecklistFragment);
        assertEquals("Test Methods", text(top(again).getView(), R.id.header_text));
        // Back opens the Test Methods questions, with "3" passed as the selectedId argument.
        assertEquals("3", top(again).getArguments().getSerializable("selectedId"));
    }
}
