package app.analytics2;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.analytics.Analytics;
import app.net.Hosts;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import testsupport.Looper;
import testsupport.StartedApplication;

/** FirebaseManager installed as the analytics facade (as App installs it); later to start from App. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApplication.class)
public class FirebaseManagerTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0);
        System.setProperty(Hosts.SETTING, server.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(Hosts.SETTING);
        server.stop();
    }

    private static FirebaseAnalytics firebase() {
        return FirebaseAnalytics.getInstance(ApplicationProvider.getApplicationContext());
    }

    @Test
    public void screenViewsAndEventsReachAnalyticsWithTheNameRules() {
        analytics.Analytics.tracker = new FirebaseManager();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Screens are tracked from the fragment's onCreate, as BaseMenuFragment does.
        activity.getSupportFragmentManager().beginTransaction().add(new TrackedFragment(), "map").commitNow();
        Analytics.Companion.getInstance().logEvent("MapTypeClick", Map.of("type", "x".repeat(50)));
        Analytics.Companion.getInstance().logEvent("ThisEventNameIsMuchLongerThanFortyCharactersAll");

        List<Map.Entry<String, Bundle>> events = new ArrayList<>(firebase().events);
        assertEquals("screen_view", events.get(0).getKey());
        assertEquals("MMapView", events.get(0).getValue().getString(FirebaseAnalytics.Param.SCREEN_NAME));
        assertEquals("MMapTypeClick", events.get(1).getKey());
        assertEquals("x".repeat(36), events.get(1).getValue().getString("type"));
        // "M" plus the first 39 characters of the name.
        assertEquals("MThisEventNameIsMuchLongerThanFortyChara", events.get(2).getKey());
    }

    public static class TrackedFragment extends Fragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Analytics.Companion.getInstance().trackScreen("MapView", this);
        }
    }

    @Test
    public void userPropertiesAreSentWithNamesAndValuesCut() {
        FirebaseManager manager = new FirebaseManager();
        analytics.Analytics.tracker = manager;
        manager.addUserDataKeys("SubscriptionPurchaseIdentifier");
        manager.setUserProperty("v".repeat(40), "SubscriptionPurchaseIdentifier");

        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals(Map.of("MSubscriptionPurchaseIde", "v".repeat(36)), firebase().userProperties);
    }

    @Test
    public void remoteConfigIsFetchedAfterTheInternetCheckAndListenersGetIt() {
        FirebaseRemoteConfig.getInstance().setServerValues(Map.of("remoteConfigId", "7", "BillingPremiumIds", " "));
        List<Map<String, ?>> heard = new ArrayList<>();
        FirebaseManager manager = new FirebaseManager();
        manager.addRemoteConfigListener(heard::add);

        Looper.idleUntil(() -> !heard.isEmpty());

        // Blank values are left out.
        assertEquals(List.of(Map.of("remoteConfigId", "7")), heard);
        assertEquals(List.of("/www.google.com/"), server.requests);
    }
}
