/*
 * Drives the error dialog's neutral button twice against a LocalServer and checks where each
 * report ends up. In the first pass the server is up: ReportUpload records one upload, keyed by
 * its id, and the subject of the started mail intent ends in that key. After the server stops, the
 * second pass must still reach the mail, whose subject then ends in the IssueId custom key read
 * from FirebaseCrashlytics. Hosts.SETTING points the app's network calls at the server, so it is
 * set before the activity is built and cleared after.
 */
package app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import app.dialog.ErrorDialog;
import app.net.Hosts;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dialogs.AdsDialogs;

import java.util.Map;

import localserver.LocalServer;
import localserver.ReportUpload;

import com.melralor.terrain.radar.App;
import com.melralor.terrain.radar.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import testsupport.Looper;

/** ErrorDialog's "Report error" over MainActivity from App's start: the report reaches the upload host, whose id the contact e-mail carries (offline, the issue id). */
@RunWith(RobolectricTestRunner.class)
public class ReportErrorTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes any free port, and baseUrl() then carries the port that was chosen, so the
        // host setting must be read from it rather than fixed.
        server = LocalServer.start(0);
        System.setProperty(Hosts.SETTING, server.baseUrl());
        // The uploads map is static, so it is emptied first; entries left by another test would
        // break the single-upload check.
        ReportUpload.uploads.clear();
    }

    @After
    public void tearDown() {
        System.clearProperty(Hosts.SETTING);
        server.stop();
    }

    @Test
    public void reportErrorUploadsTheReportAndMailsItsId() {
        // MainActivity asks for location when it starts, so both permissions are granted first to
        // keep the permission dialogs out of the way.
        Shadows.shadowOf((App) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdsDialogs.showError(activity, "Could not load the elevation", new IllegalStateException("tile 47/11 broken"));
        // The dialog is shown through a fragment transaction on the main looper, so
        // findFragmentByTag below finds nothing until the looper has run.
        ShadowLooper.idleMainLooper();

        ErrorDialog dialog = (ErrorDialog) activity.getSupportFragmentManager().findFragmentByTag("ErrorDialog");
        ((AlertDialog) dialog.requireDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The upload runs after the click, so the test waits for the started activity rather than
        // a fixed time; by then the upload's outcome is recorded.
        Looper.idleUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(1, ReportUpload.uploads.size());
        // Key is the id the server gave the upload, and value is the uploaded report text, which
        // must hold the exception's class and message.
        Map.Entry<String, String> upload = ReportUpload.uploads.entrySet().iterator().next();
        assertTrue(upload.getValue().contains("java.lang.IllegalStateException: tile 47/11 broken"));
        Intent mail = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(upload.getKey()));
        // The contact e-mail carries app, version and device.
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains(activity.getApplicationInfo().loadLabel(activity.getPackageManager())) && body.contains("1.0 (1)") && body.contains(android.os.Build.MODEL));

        // Offline the upload fails without ending the app: the contact e-mail still opens, carrying the issue id.
        server.stop();
        AdsDialogs.showError(activity, "Could not load the elevation", new IllegalStateException("offline"));
        ShadowLooper.idleMainLooper();
        // Looked up again so that the click goes to the dialog shown for the second error, not the
        // first.
        dialog = (ErrorDialog) activity.getSupportFragmentManager().findFragmentByTag("ErrorDialog");
        ((AlertDialog) dialog.requireDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Looper.idleUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        mail = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Offline there is no server id to compare against, so the subject is checked against the
        // IssueId key the app recorded instead.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(FirebaseCrashlytics.getInstance().customKeys.get("IssueId")));
    }
}
