/*
 * Base for screens that look up a Navigation entry from getNavigationKey and use it to drive three
 * things: an analytics event in onCreate, the activity's orientation lock in onResume and onPause,
 * and an options menu added in onViewCreated. When the lookup returns null, each of these steps is
 * skipped. Menu selections and view clicks both end in onMenuItemClick, so subclasses handle
 * toolbar items and clickable views in one place. menuItemIds is filled by OptionsMenuProvider and
 * read back to decide whether a selection was consumed.
 */
package app.delay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import analytics.Analytics;
import dialogs.AdsDialogs;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseMenuFragment extends Fragment implements View.OnClickListener {
    /**
     * Ids of the items in the last inflated options menu; OptionsMenuProvider clears and refills
     * it on each menu creation.
     */
    public final ArrayList menuItemIds = new ArrayList();

    public abstract NavigationKey getNavigationKey();

    public void onMenuItemClick(int i) {
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Navigation resolveNavigation = AdsDialogs.resolveNavigation(getNavigationKey());
        if (resolveNavigation != null) {
            // Tracked once per fragment creation, not on every resume, using the entry's key.
            Analytics.tracker.track(resolveNavigation.key, this);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
        // Leaving the screen lifts the lock back to Unlocked, and the next screen's onResume then
        // applies its own mode.
        if (AdsDialogs.resolveNavigation(getNavigationKey()) != null) {
            // The cast requires the host to be an AppCompatActivity; any other host throws
            // ClassCastException here.
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity != null) {
                // one orientation lock per activity, created on first use
                LinkedHashMap map = OrientationLock.instances;
                Object lock = map.get(activity);
                if (lock == null) {
                    lock = new OrientationLock(activity);
                    map.put(activity, lock);
                }
                ((OrientationLock) lock).applyOrientation(ScreenOrientation.Unlocked);
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        Navigation resolveNavigation = AdsDialogs.resolveNavigation(getNavigationKey());
        if (resolveNavigation != null) {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity != null) {
                // Same lookup as in onPause, so pause and resume act on the one lock kept for this
                // activity.
                LinkedHashMap map = OrientationLock.instances;
                Object lock = map.get(activity);
                if (lock == null) {
                    lock = new OrientationLock(activity);
                    map.put(activity, lock);
                }
                ((OrientationLock) lock).applyOrientation(resolveNavigation.orientationMode);
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Final so the Bundle is never passed down; subclasses override the two-argument form or
        // createContentView. The default chain returns null, which gives the fragment no view.
        return onCreateView(inflater, container);
    }

    /**
     * The screen's view; subclasses override this or createContentView.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return createContentView(inflater, container);
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        ComponentActivity host = getActivity();
        if (host == null) {
            return;
        }
        Navigation resolveNavigation = AdsDialogs.resolveNavigation(getNavigationKey());
        if (resolveNavigation == null) {
            return;
        }
        Integer num = resolveNavigation.optionsMenuId;
        if (num != null) {
            int intValue = num.intValue();
            OptionsMenuProvider optionsMenuProvider = new OptionsMenuProvider(intValue, this);
            // Tying the provider to the view lifecycle removes the menu when the view is
            // destroyed, so a recreated view adds exactly one provider again.
            host.addMenuProvider(optionsMenuProvider, getViewLifecycleOwner());
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (view == null) {
            return;
        }
        onMenuItemClick(view.getId());
    }
}
