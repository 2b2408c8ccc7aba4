package app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.analytics2.FirebaseManager;
import app.dialog.ErrorDialog;
import app.net.Hosts;

import dialogs.AdsDialogs;

import java.util.Map;

import localserver.LocalServer;
import localserver.ReportUpload;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import testsupport.Looper;
import testsupport.StartedApplication;

/** ErrorDialog's "Report error": the report reaches the upload host, whose id the contact e-mail carries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApplication.class)
public class ReportErrorTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0);
        System.setProperty(Hosts.SETTING, server.baseUrl());
        ReportUpload.uploads.clear();
    }

    @After
    public void tearDown() {
        System.clearProperty(Hosts.SETTING);
        server.stop();
    }

    @Test
    public void reportErrorUploadsTheReportAndMailsItsId() {
        analytics.Analytics.tracker = new FirebaseManager();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AdsDialogs.showError(activity, "Could not load the elevation", new IllegalStateException("tile 47/11 broken"));
        ShadowLooper.idleMainLooper();

        ErrorDialog dialog = (ErrorDialog) activity.getSupportFragmentManager().findFragmentByTag("ErrorDialog");
        ((AlertDialog) dialog.requireDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Looper.idleUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(1, ReportUpload.uploads.size());
        Map.Entry<String, String> upload = ReportUpload.uploads.entrySet().iterator().next();
        assertTrue(upload.getValue().contains("java.lang.IllegalStateException: tile 47/11 broken"));
        Intent mail = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(upload.getKey()));
    }
}
