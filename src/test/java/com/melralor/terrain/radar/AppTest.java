/*
 * Checks the global singletons App sets up when Robolectric creates the application, then calls
 * onCreate a second time and expects the Firebase guard to throw. All checks read static fields,
 * so they depend on App's onCreate having already run by the time getApplicationContext returns.
 */
package com.melralor.terrain.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import app.ads.controller.AdController;
import app.ads2.AdsMode;
import app.ads2.RewardedAdsManager;
import app.analytics2.FirebaseManager;
import app.appset.MultiHolder;
import app.remotemessage.RemoteMessagingController;
import app.text.MultiOpHandler;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import locationreader.LocationReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import purchase.premium.PremiumStatusManager;

/** App start (the manifest's App, as the platform starts it): the libraries App installs, and its guards. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appInstallsTheLibrariesAndRefusesASecondStart() {
        // Robolectric creates and starts the application before the test body runs; the reference
        // is kept here for the second onCreate call.
        App app = ApplicationProvider.getApplicationContext();

        assertTrue(analytics.Analytics.tracker instanceof FirebaseManager);
        assertEquals(14, MultiOpHandler.instance.mode);
        assertNotNull(PremiumStatusManager.instance);
        assertNotNull(MultiHolder.instance);
        assertNotNull(RemoteMessagingController.instance);
        LocationReader reader = LocationReader.instance;
        // The reader's service observer holds the reader only through a WeakReference, which must
        // point back at this very instance.
        assertSame(reader, ((java.lang.ref.WeakReference) reader.serviceObserver.handle).get());
        // The minimum interval between location updates must be exactly 5 seconds.
        assertEquals(DurationKt.toDuration(5, DurationUnit.SECONDS), reader.params.minTimeInterval);
        assertTrue(AdController.adLoader instanceof RewardedAdsManager);
        assertEquals(AdsMode.Release, AdController.adConfig.adsMode);

        // A second onCreate must throw IllegalArgumentException with this exact message, so the
        // libraries cannot be installed twice.
        IllegalArgumentException second = assertThrows(IllegalArgumentException.class, app::onCreate);
        assertEquals("Firebase already initialized", second.getMessage());
    }
}
