/*
 * Drives the Equipment screen of MainActivity against the test server: rows with their details,
 * evidence photos taken, stamped, uploaded and deleted, certificates from the camera or a chosen
 * PDF, rows kept across recreation, and the Next, Back and Home buttons. Server state is read and
 * changed directly through api(): seed uploads one photo for an item, stored lists an item's photo
 * paths, and noPhotos deletes every photo before and after each test so uploads do not carry over.
 * Rows are reached by index, 0 and 1 being the two equipment items.
 */
package com.altenor.nablsajal.fragment;

import static com.altenor.nablsajal.fragment.ReferenceMaterialFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.altenor.nablsajal.AppTest;
import com.altenor.nablsajal.R;
import com.altenor.nablsajal.activity.MainActivity;
import com.altenor.nablsajal.constant.ConstantURL;
import com.altenor.nablsajal.entity.EquipmentGet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Equipment: items with photos and certificate, evidence and certificates added, opened, removed; Next, Back and Home. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EquipmentFragmentTest extends AppTest {

    static void seed(String eqId) throws IOException {
        // Adds one JPEG on the server for item eqId, with the two empty text fields, as the
        // screen's later load will see it.
        api().uploadEquipmentAnswer(text("5001"), text("101"), text(eqId), text(""), text(""), jpeg()).execute();
    }

    static List<String> stored(String eqId) throws IOException {
        List<String> images = new ArrayList<>();
        // The eqId check sits in the inner loop, so other items' photos are skipped; paths keep
        // the server's order.
        for (EquipmentGet item : api().getEquipment("5001", "101").execute().body().data)
            for (EquipmentGet photo : item.photo) if (item.EqId.equals(eqId)) images.add(photo.image);
        return images;
    }

    @Before
    @After
    public void noPhotos() throws IOException {
        // Runs before and after every test, deleting each photo on the server by its id.
        for (EquipmentGet item : api().getEquipment("5001", "101").execute().body().data)
            for (EquipmentGet photo : item.photo) api().deleteEquipmentImage(photo.id).execute();
    }

    static Intent opened(MainActivity activity, int i, int id) {
        // Clearing first makes the returned intent the one this click started, or null if it
        // started none.
        shadowOf(activity).clearNextStartedActivities();
        row(activity, i).findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static ShadowActivity.IntentForResult certificate(MainActivity activity, int choice) {
        row(activity, 1).findViewById(R.id.addCertificate).performClick();
        // choice is the dialog's button id, takePhoto or selectAFile.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // peek leaves the request queued, so a later result can still be delivered to it.
        return shadowOf(activity).peekNextStartedActivityForResult();
    }

    @Test
    public void itemsLoadWithDetailsPhotosAndCertificate() throws IOException {
        seed("2");
        MainActivity activity = open("Equipment");
        View first = row(activity, 0);
        // The ":  " prefix is part of the shown text.
        assertEquals(":  Chemical", text(first, R.id.disciplineName));
        assertEquals(":  Analytical Balance", text(first, R.id.equipmentName));
        assertEquals(":  Calibrated by an accredited laboratory", text(first, R.id.traceability));
        assertEquals(":  Central Test Laboratory", text(first, R.id.laboratoryName));
        ImageView certificate = first.findViewById(R.id.certificate_image);
        until(() -> certificate.getDrawable() != null);
        // The first item's server certificate opens as a view intent on IMAGE_URL plus its file
        // name.
        assertEquals(ConstantURL.IMAGE_URL + "certificate_eq1.png", opened(activity, 0, R.id.certificate_image).getDataString());

        assertEquals(":  pH Meter", text(row(activity, 1), R.id.equipmentName));
        // The second item has no certificate, so its certificate layout is hidden.
        assertFalse(row(activity, 1).findViewById(R.id.certificate_image_layout).isShown());
        assertEquals(1, shown(activity, 1).size());
        // The one photo seeded for item 2 is the one its row shows, path for path.
        assertEquals(stored("2"), shown(activity, 1));
        // A failed reload of equipmentGet.php must then show no_record_found.
        ChecklistFragmentTest.failedReload(top(activity).getView(), "/api_pro/equipmentGet.php");
    }

    @Test
    public void evidenceIsCapturedStampedUploadedAndDeletedThroughTheServer() throws Exception {
        MainActivity activity = open("Equipment");
        row(activity, 1).findViewById(R.id.addEvidence).performClick();
        takePhoto(activity);
        until(() -> shown(activity, 1).size() == 1);
        String local = shown(activity, 1).get(0);
        assertTrue(local, local.startsWith("content://") && stamped(file(local)));

        row(activity, 1).findViewById(R.id.uploadEvidence).performClick();
        toast("Uploaded successfully");
        assertEquals(1, stored("2").size());
        assertEquals(stored("2"), shown(activity, 1));
        // After upload the row shows the server's image, and the local file is deleted.
        assertFalse(file(local).exists());

        // The delete icon inside the image list removes the photo after confirmation, on screen
        // and on the server.
        row(activity, 1).findViewById(R.id.imageRecyclerView).findViewById(R.id.deleteIcon).performClick();
        confirm();
        toast("Deleted successfully");
        assertEquals(Collections.emptyList(), shown(activity, 1));
        assertEquals(Collections.emptyList(), stored("2"));
    }

    @Test
    public void certificateFromTheCameraIsStampedOpenedAndRemoved() throws Exception {
        MainActivity activity = open("Equipment");
        certificate(activity, R.id.takePhoto);
        takePhoto(activity);
        until(() -> ((ImageView) row(activity, 1).findViewById(R.id.certificate_image)).getDrawable() != null);
        Intent view = opened(activity, 1, R.id.certificate_image);
        assertEquals("image/jpeg", view.getType());
        assertTrue(stamped(file(view.getDataString())));
        // checkActivities(true) makes starting an activity that nothing resolves throw, so the
        // screen shows its toast instead.
        shadowOf(app()).checkActivities(true); // no app on the device views photos
        row(activity, 1).findViewById(R.id.certificate_image).performClick();
        toast("This file can't be open!");

        // Found directly in the row, this delete icon removes the certificate; its layout hides
        // once confirmed.
        row(activity, 1).findViewById(R.id.deleteIcon).performClick();
        confirm();
        until(() -> !row(activity, 1).findViewById(R.id.certificate_image_layout).isShown());
    }

    @Test
    public void recreationShowsTheItemsAgainAndACameraCertificateReachesItsRow() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Building through the controller lets recreate() rebuild this same activity.
        open("Equipment", controller);
        MainActivity again = controller.recreate().get();
        assertEquals(":  pH Meter", text(row(again, 1), R.id.equipmentName));
        certificate(again, R.id.takePhoto);
        MainActivity[] back = new MainActivity[1];
        // back[0] holds the activity rebuilt from parceled state; its row 1 must still get the
        // camera certificate.
        takePhoto(again, () -> back[0] = parceledRecreation(controller));
        until(() -> ((ImageView) row(back[0], 1).findViewById(R.id.certificate_image)).getDrawable() != null);
    }

    /** A new activity from the state that controller's activity saved, passed through a Parcel as a device does. */
    private static MainActivity parceledRecreation(ActivityController<MainActivity> controller) {
        Bundle state = new Bundle();
        // The saved Bundle goes through a Parcel and back, so only what survives parceling reaches
        // the new activity; the app's class loader lets its own types be read.
        controller.pause().stop().saveInstanceState(state).destroy();
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle copy = parcel.readBundle(MainActivity.class.getClassLoader());
        parcel.recycle();
        // setup(copy) hands the copied state to the new activity as its saved instance state.
        return Robolectric.buildActivity(MainActivity.class).setup(copy).get();
    }

    @Test
    public void certificateFromAChosenFileIsShownAsAFileToOpen() throws Exception {
        MainActivity activity = open("Equipment");
        ShadowActivity.IntentForResult chooser = certificate(activity, R.id.selectAFile);
        // The file chooser is limited to PDF.
        assertArrayEquals(new String[]{"application/pdf"}, chooser.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        File chosen = new File(app().getExternalFilesDir("Download"), "calibration.pdf");
        Files.write(chosen.toPath(), "%PDF-1.4 certificate".getBytes());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(app(), "com.altenor.nablsajal.provider", chosen)));
        until(() -> row(activity, 1).findViewById(R.id.tvView).isShown());

        Intent view = opened(activity, 1, R.id.tvView);
        assertEquals("application/pdf", view.getType());
        // The file opened from the row has the chosen file's exact bytes.
        assertArrayEquals(Files.readAllBytes(chosen.toPath()), Files.readAllBytes(file(view.getDataString()).toPath()));
    }

    @Test
    public void nextNeedsEvidenceOnEveryItemAndOpensTheNextQuestionsBackOpensReferenceMaterial() throws IOException {
        seed("1");
        MainActivity activity = open("Equipment");
        // Only item 1 has evidence, so Next refuses with Please Attempt and the screen stays.
        top(activity).getView().findViewById(R.id.next).performClick();
        toast("Please Attempt");
        assertTrue(top(activity) instanceof EquipmentFragment);
        // Back leads to the previous sub-category, Reference Material.
        top(activity).getView().findViewById(R.id.back).performClick();
        until(() -> top(activity) instanceof ReferenceMaterialFragment);
        assertEquals("Reference Material", text(top(activity).getView(), R.id.header_text));

        // Item 1's photo is still there, so after seeding item 2 every item has evidence and Next
        // opens Reporting of Results.
        seed("2");
        MainActivity next = open("Equipment");
        top(next).getView().findViewById(R.id.next).performClick();
        until(() -> top(next) instanceof SubChecklistFragment);
        assertEquals("Reporting of Results", text(top(next).getView(), R.id.header_text));
    }

    @Test
    public void homeShowsOnTheLastSubCategoryAndLeadsToTheChecklist() {
        MainActivity[] activity = new MainActivity[1];
        // With Equipment the only sub-category in the reply, there is no next one: Next is hidden
        // and Home leads back.
        answering("/api_pro/checklistSubCat.php", "{\"success\":\"true\",\"data\":[{\"id\":\"12\",\"CatId\":\"2\",\"name\":\"Equipment\"}]}",
                () -> activity[0] = open("Equipment"));
        View screen = top(activity[0]).getView();
        assertFalse(screen.findViewById(R.id.next).isShown());
        screen.findViewById(R.id.home).performClick();
        until(() -> top(activity[0]) instanceof ChecklistFragment);
        // Home leaves the checklist fragment as the only fragment.
        assertEquals(1, activity[0].getSupportFragmentManager().getFragments().size());
    }
}
