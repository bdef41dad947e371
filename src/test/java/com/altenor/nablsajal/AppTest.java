package com.altenor.nablsajal;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.altenor.nablsajal.util.NABLGLAPSharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import standin.AssessmentServer;

/**
 * Base of the tests that drive the app against the server's stand-in: the device state a user
 * brings (permissions, a location fix, automatic time, a camera) and waiting for replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * One AssessmentServer is shared by all tests of a class and started once before them.
     */
    protected static AssessmentServer server;

    @BeforeClass
    public static void startServer() {
        server = AssessmentServer.start();
    }

    /**
     * FileProvider keeps the roots of its authority in a static cache, which would keep pointing
     * at an earlier test's files folder (Robolectric gives each test a new one).
     */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // This depends on FileProvider's private static field being named sCache.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** What LoginFragment stores for the stand-in's assessor1 (application 5001 is open). */
    protected static void signedIn(String orgId, String appId) {
        // Reloaded first so the setters write to this test's application, not to preferences left
        // in the static field by an earlier test.
        NABLGLAPSharedPreference.loadPreferences();
        NABLGLAPSharedPreference.setIsLoggedIn(true);
        NABLGLAPSharedPreference.setUserName("assessor1");
        // orgId is stored as the user ID.
        NABLGLAPSharedPreference.setUserID(orgId);
        NABLGLAPSharedPreference.setAppID(appId);
    }

    /** Grants the screens' permissions, turns on automatic time and gives a GPS fix. */
    protected static void deviceReady() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Makes isTimeAutomatic() true.
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        LocationManager manager = app().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(28.6139);
        location.setLongitude(77.209);
        location.setTime(System.currentTimeMillis());
        // Becomes the last known GPS location that GPSTracker reads.
        shadowOf(manager).simulateLocation(location);
    }

    /** Runs the main looper, where replies and background results arrive, until the condition holds. */
    protected static void until(BooleanSupplier condition) {
        // Gives up after 15 seconds, polling every 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling delivers Retrofit callbacks, which run on the main executor, and AsyncTask
            // results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The fragment that the activity's container shows on top. */
    protected static Fragment top(FragmentActivity activity) {
        // Idling first lets pending fragment transactions run before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Plays the camera: writes a photo where the capture intent asks and returns RESULT_OK. */
    protected static void takePhoto(Activity activity) throws Exception {
        takePhoto(activity, () -> activity);
    }

    /** As takePhoto, but the result reaches the activity that receiver gives once the photo is written. */
    protected static void takePhoto(Activity activity, Supplier<Activity> receiver) throws Exception {
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // Fails unless the last activity started for a result was an image capture.
        if (capture == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.intent.getAction()))
            fail("no camera was opened");
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 320x240 solid-colour photo, well under MAX_SIZE, so compression decodes it without
        // down-sampling.
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(30, 120, 200));
        try (OutputStream out = app().getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The receiver lets the result reach an activity other than the one that opened the
        // camera.
        shadowOf(receiver.get()).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
    }
}
