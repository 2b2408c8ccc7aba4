/*
 * Tests the base screen framework through a minimal TestScreen. BaseViewModelFragment tracks the
 * screen by its navigation key, locks the orientation while resumed and runs a teardown when its
 * view goes. It also turns BaseViewModel events, success messages and errors, into child dialogs.
 * The view model counts launched work in loadingDebouncer and exposes a busy flag, and the last
 * test drives TextInputDialog through the fragment result API. openScreen installs a
 * RecordingAnalytics tracker, themes and starts a plain AppCompatActivity, and adds the screen
 * with commitNow before each test.
 */
package app.delay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.dialog.ErrorDialog;
import app.dialog.LocationAction;
import app.dialog.MessageDialog;
import app.dialog.TextInputDialog;

import com.melralor.terrain.radar.R;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import kotlin.Unit;
import testsupport.RecordingAnalytics;
import testsupport.StartedApplication;

/** The base screen framework (BaseViewModelFragment, BaseViewModel, the dialogs) through a screen built on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApplication.class)
public class BaseScreenTest {

    /**
     * An empty subclass is enough for ViewModelProvider to create a BaseViewModel for the screen.
     */
    public static final class TestViewModel extends BaseViewModel {
    }

    public static final class TestScreen extends BaseViewModelFragment<TestViewModel> {
        public View content;
        public int teardowns;

        @Override
        public NavigationKey getNavigationKey() {
            // Portrait is the orientation applied while the screen is resumed, and TestView is the
            // name recorded as screen:TestView.
            return new Navigation("TestView", ScreenOrientation.Portrait, 0);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container) {
            content = new FrameLayout(inflater.getContext());
            return content;
        }

        /**
         * Counts each call and drops content; the tests expect one call, when the fragment is
         * removed.
         */
        @Override
        public void onStartInit() {
            teardowns++;
            content = null;
        }

        @Override
        public BaseViewModel getViewModel() {
            // ViewModelProvider returns the same TestViewModel for this fragment on every call, so
            // the tests and the fragment share one instance.
            return new ViewModelProvider(this).get(TestViewModel.class);
        }
    }

    private RecordingAnalytics recorder;
    private ActivityController<AppCompatActivity> controller;
    private TestScreen screen;

    @Before
    public void openScreen() {
        recorder = new RecordingAnalytics();
        analytics.Analytics.tracker = recorder;
        controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because AppCompat views need an AppCompat theme when the
        // activity builds its window.
        controller.get().setTheme(R.style.Theme_TerrainRadar);
        controller.setup();
        screen = new TestScreen();
        // commitNow adds the screen synchronously, so its view exists before the looper is idled.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void screenIsTrackedLocksItsOrientationAndSurvivesPauseAndResume() {
        AppCompatActivity activity = controller.get();
        assertTrue(recorder.getEvents().contains("screen:TestView"));
        // While resumed, the screen's Portrait key sets the activity's requested orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        controller.pause();
        ShadowLooper.idleMainLooper();
        // On pause the lock is released back to unspecified.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        controller.stop().start().resume();
        ShadowLooper.idleMainLooper();

        // The view and its model outlive a pause; the teardown runs only with the view.
        assertEquals(0, screen.teardowns);
        assertNotNull(screen.content);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // The view model's started flag is true after the resume.
        assertEquals(Boolean.TRUE, screen.getViewModel().started.getValue());
        activity.getSupportFragmentManager().beginTransaction().remove(screen).commitNow();
        // Removal runs the teardown exactly once.
        assertEquals(1, screen.teardowns);
    }

    @Test
    public void viewModelEventsShowTheirDialogs() {
        BaseViewModel model = screen.getViewModel();
        // Sending on successChannel makes the screen show a MessageDialog, tagged SuccessMessage,
        // that carries the text.
        model.sendEvent(model.successChannel, "Saved");
        ShadowLooper.idleMainLooper();
        MessageDialog message = (MessageDialog) screen.getChildFragmentManager().findFragmentByTag("SuccessMessage");
        assertNotNull(message);
        assertEquals("Saved", ((TextView) message.requireDialog().findViewById(android.R.id.message)).getText().toString());

        IllegalStateException failure = new IllegalStateException("boom");
        // postError shows an ErrorDialog and leaves the throwable in ErrorDialog's pendingError.
        model.postError("Could not load", failure);
        ShadowLooper.idleMainLooper();
        ErrorDialog error = (ErrorDialog) screen.getChildFragmentManager().findFragmentByTag("ErrorDialog");
        assertNotNull(error);
        assertEquals(failure, ErrorDialog.Companion.getPendingError());
    }

    @Test
    public void launchedWorkIsCountedAsLoading() {
        BaseViewModel model = screen.getViewModel();
        // The CompletableDeferred keeps the launched work suspended until the test completes it.
        kotlinx.coroutines.CompletableDeferred<Unit> gate = kotlinx.coroutines.CompletableDeferredKt.CompletableDeferred(null);
        // From Java a suspend lambda is a two-argument function of scope and continuation, and
        // await is called with that continuation.
        model.launchWork((scope, continuation) -> gate.await((kotlin.coroutines.Continuation<? super Unit>) continuation));
        ShadowLooper.idleMainLooper();
        // The running job is counted as soon as it starts.
        assertEquals(1, model.loadingDebouncer.activeCount);
        // busyFlow is read only after 250 ms of looper time have passed with the job still
        // running.
        ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(Boolean.TRUE, model.busyFlow.getValue());

        gate.complete(Unit.INSTANCE);
        ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Completing the gate ends the job, so the count drops to zero and the busy flag clears.
        assertEquals(0, model.loadingDebouncer.activeCount);
        assertEquals(Boolean.FALSE, model.busyFlow.getValue());

        // Work that throws CancellationException at once still leaves the count at zero, so a
        // cancelled job stays uncounted.
        model.launchWork((scope, continuation) -> {
            throw new java.util.concurrent.CancellationException("stopped");
        });
        ShadowLooper.idleMainLooper();
        assertEquals(0, model.loadingDebouncer.activeCount);
    }

    @Test
    public void textInputDialogReturnsTheTrimmedTextWithThePositiveAction() {
        AtomicReference<Bundle> result = new AtomicReference<>();
        // The listener uses the same request key later passed to showDialog, with the screen as
        // its lifecycle owner.
        screen.getChildFragmentManager().setFragmentResultListener("EditAddressDialog", screen, (key, bundle) -> result.set(bundle));
        TextInputDialog dialog = new TextInputDialog();
        Bundle args = new Bundle();
        args.putString("title", "Enter address");
        args.putString("hint", "Address");
        args.putInt("inputType", InputType.TYPE_CLASS_TEXT);
        // The arguments are the title, hint, input type and an empty additionalArgs bundle.
        args.putBundle("additionalArgs", new Bundle());
        dialog.setArguments(args);
        dialog.showDialog(screen.getChildFragmentManager(), screen, "EditAddressDialog");
        ShadowLooper.idleMainLooper();

        // The text entered below has two leading spaces and one trailing space.
        AlertDialog shown = (AlertDialog) dialog.requireDialog();
        ((EditText) shown.findViewById(R.id.editText)).setText("  Main Street 1 ");
        Button ok = shown.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        ShadowLooper.idleMainLooper();

        assertNotNull(result.get());
        // The result holds the text with those spaces trimmed.
        assertEquals("Main Street 1", result.get().getString("text"));
        // The result also carries LocationAction under baseDialogAction for the positive button.
        assertEquals(LocationAction.INSTANCE, result.get().getParcelable("baseDialogAction"));
        // Pressing OK also dismisses the dialog.
        assertFalse(dialog.isAdded());
    }
}
