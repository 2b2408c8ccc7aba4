/*
 * Registers listeners with AppLifecycleTracker.instance, which androidx.startup creates under the
 * StartedApplication config. The test then builds an activity and idles the main looper so that
 * the app-start pass runs. Each listener adds its name to calls, so the list shows both which
 * listeners ran and their order. Listeners must be registered before the activity is built,
 * because the pass happens while it comes up.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity;

import lifecycle.NoResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import testsupport.StartedApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApplication.class)
public class AppStartTest {

    @Test
    public void startupCreatesTrackerThatCallsAppStartListenersByPriority() {
        AppLifecycleTracker tracker = AppLifecycleTracker.instance;
        assertNotNull("LifecycleInitializer ran through androidx.startup", tracker);
        List<String> calls = new ArrayList<>();
        AppStartListener premium = (host, c) -> { calls.add("premium"); return NoResult.INSTANCE; };
        AppStartListener app = (host, c) -> { calls.add("app"); return NoResult.INSTANCE; };
        // Returning DisplayingData instead of NoResult marks that consent showed something, which
        // is what makes premium's if-no-more-important rule skip it.
        AppStartListener consent = (host, c) -> { calls.add("consent"); return new DisplayingData(() -> null); };
        // Registration order is premium, app, consent while the expected calls are consent then
        // app, so the order comes from priority, 0.99 before 0.3, and not from registration.
        tracker.registerAppStartListener(premium, new CallIfNoMoreImportantPriority(0.3));
        tracker.registerAppStartListener(app, new CallAfterMoreImportantPriority());
        tracker.registerAppStartListener(consent, new CallIfNoMoreImportantPriority(0.99));

        Robolectric.buildActivity(AppCompatActivity.class).setup();
        ShadowLooper.idleMainLooper();

        // The consent form shows, so the premium screen (if no more important) is skipped.
        assertEquals(List.of("consent", "app"), calls);
    }

    @Test
    public void noAppStartWhileAFullscreenScreenIsOpen() {
        List<String> calls = new ArrayList<>();
        AppStartListener app = (host, c) -> { calls.add("app"); return NoResult.INSTANCE; };
        AppLifecycleTracker.instance.registerAppStartListener(app, new CallAfterMoreImportantPriority());

        // A FullscreenActivity comes up and idles just like the plain activity in the first test,
        // yet the listener must not be called, so calls stays empty.
        Robolectric.buildActivity(FullscreenActivity.class).setup();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(), calls);
    }
}
