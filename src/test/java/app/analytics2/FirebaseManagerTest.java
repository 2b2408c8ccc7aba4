/*
 * Checks the Firebase analytics path as the app wires it: events and screen views pass through
 * Analytics.tracker, get an M prefix and a length cap, and land in the FirebaseAnalytics instance,
 * whose recorded events and user properties the tests read back. Two tests start the real
 * MainActivity so the app's own start-up runs. The user property test instead installs a fresh
 * FirebaseManager as the tracker under StartedApplication. Remote config values are set on
 * FirebaseRemoteConfig before start and reach listeners after the start-up internet check.
 */
package app.analytics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.analytics.Analytics;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melralor.terrain.radar.App;
import com.melralor.terrain.radar.R;
import com.melralor.terrain.radar.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import testsupport.Looper;
import testsupport.PlatformStart;
import testsupport.StartedApplication;

/** FirebaseManager as App installs it (Analytics.tracker): screens, events, user properties and remote config. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseManagerTest {

    private static FirebaseAnalytics firebase() {
        return FirebaseAnalytics.getInstance(ApplicationProvider.getApplicationContext());
    }

    private static MainActivity startMainActivity() {
        App app = ApplicationProvider.getApplicationContext();
        // Granting both location permissions before setup lets MainActivity start with location
        // already allowed.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void screenViewsAndClicksOfTheRadarAndTheMapReachAnalyticsWithTheNameRules() {
        MainActivity activity = startMainActivity();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.mapFragment);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.mapTypeButton).performClick();
        // Six seconds of looper time let delayed start-up and click work post their events before
        // they are read.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        Analytics.Companion.getInstance().logEvent("ThisEventNameIsMuchLongerThanFortyCharactersAll");

        List<String> names = new ArrayList<>();
        // The events list is copied before iterating, and each screen_view entry is labelled with
        // its screen name so the two screens can be told apart.
        for (Map.Entry<String, Bundle> event : new ArrayList<>(firebase().events)) {
            names.add(event.getValue() != null && event.getKey().equals("screen_view")
                    ? "screen_view " + event.getValue().getString(FirebaseAnalytics.Param.SCREEN_NAME) : event.getKey());
        }
        List<String> seen = new ArrayList<>(names);
        // retainAll drops every other event but keeps order and duplicates, so the equality below
        // proves these four appear in this order and each only once.
        seen.retainAll(List.of("screen_view MTerrainRadarView", "screen_view MMapView", "MMapTypeClick", "MThisEventNameIsMuchLongerThanFortyChara"));
        assertEquals(List.of("screen_view MTerrainRadarView", "screen_view MMapView", "MMapTypeClick",
                // "M" plus the first 39 characters of the name.
                "MThisEventNameIsMuchLongerThanFortyChara"), seen);
    }

    @Test
    @Config(application = StartedApplication.class)
    public void userPropertiesAreSentWithNamesAndValuesCut() {
        FirebaseManager manager = new FirebaseManager();
        analytics.Analytics.tracker = manager;
        manager.addUserDataKeys("SubscriptionPurchaseIdentifier");
        // The value has 40 characters and is expected cut to 36, and the name with its M prefix is
        // cut to 24: M plus the first 23 characters of the 30-character key.
        manager.setUserProperty("v".repeat(40), "SubscriptionPurchaseIdentifier");

        // Idling runs any work the manager posted before the properties are read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals(Map.of("MSubscriptionPurchaseIde", "v".repeat(36)), firebase().userProperties);
    }

    @Test
    public void remoteConfigIsFetchedAtStartAfterTheInternetCheckAndListenersGetIt() {
        // Server values are set before MainActivity starts, because the app fetches them at start.
        FirebaseRemoteConfig.getInstance().setServerValues(Map.of("remoteConfigId", "7", "BillingPremiumIds", " "));
        List<Map<String, ?>> heard = new ArrayList<>();
        // The listener is added before start so it hears the first fetch.
        analytics.Analytics.tracker.addRemoteConfigListener(heard::add);

        startMainActivity();
        // Runs the looper until the listener has been called at least once.
        Looper.idleUntil(() -> !heard.isEmpty());

        // Blank values are left out.
        assertEquals(List.of(Map.of("remoteConfigId", "7")), heard);
        // The recorded requests show that the internet check ran before the fetch.
        assertTrue(PlatformStart.hosts.requests.contains("/www.google.com/"));
    }
}
