/*
 * Starts FullscreenActivity with an intent naming a fragment class and its arguments bundle. It
 * then checks that the fragment fills the container below the close button with those arguments,
 * that the activity sits in the lifecycle tracker's cancelled set, and that close finishes it.
 * Without those extras, starting the activity is expected to record exactly one non-fatal
 * exception in Crashlytics, with diagnostic custom keys set.
 */
package com.quanoria.android.apps.base.ui.lib.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melralor.terrain.radar.R;

import java.util.Set;

import app.lifecycle.AppLifecycleTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FullscreenActivityTest {

    /**
     * Public and static, so it can be built from its class alone, as the activity must do with the
     * class passed in the extras.
     */
    public static class ShownFragment extends Fragment {
    }

    @Test
    public void showsTheFragmentNamedInTheExtrasAndHoldsBackTheAppStart() {
        Bundle arguments = new Bundle();
        arguments.putString("messageKey", "hello");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), FullscreenActivity.class)
                .putExtra("fragmentClass", ShownFragment.class)
                .putExtra("arguments", arguments);

        FullscreenActivity activity = Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(shown instanceof ShownFragment);
        assertTrue(activity.findViewById(R.id.closeButton).getBottom() <= activity.findViewById(R.id.fragmentContainer).getTop());
        assertEquals("hello", shown.requireArguments().getString("messageKey"));
        assertTrue(((Set<?>) AppLifecycleTracker.instance.cancelledLifecycles.target).contains(activity));
        activity.findViewById(R.id.closeButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingExtrasAreReportedAsANonFatalIssueWithTheDiagnosticsAndProperties() {
        Robolectric.buildActivity(FullscreenActivity.class).setup();
        // Idling the main looper lets posted reporting work run before Crashlytics is read.
        ShadowLooper.idleMainLooper();

        assertEquals(1, FirebaseCrashlytics.getInstance().recordedExceptions.size());
        assertTrue(FirebaseCrashlytics.getInstance().customKeys.containsKey("AdManagerInterstitial"));
        assertEquals("false", FirebaseCrashlytics.getInstance().customKeys.get("HasPremium"));
    }
}
