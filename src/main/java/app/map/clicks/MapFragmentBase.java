package app.map.clicks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import a.AdLoader;

import androidx.lifecycle.f1;

import app.ads.controller.AdController;
import app.ads2.RewardedAdsManager;
import app.delay.BaseViewModel;
import app.delay.BaseViewModelFragment;
import app.map.MapController;

import cf.Routing;

import com.melralor.terrain.radar.ui.map.MapFragment;

import j4.ViewModelHelper;

import splitinstall.Preconditions;

import te.MapComponent;

import tf.ComponentContext;
import tf.ComponentManager;

import uf.GeneratedComponentManager;

/**
 * Base for the map screen. injectFragment casts this to MapFragment, so MapFragment is the only
 * subclass that can attach without a ClassCastException.
 */
public abstract class MapFragmentBase<T extends BaseViewModel> extends BaseViewModelFragment<T> implements GeneratedComponentManager {
    public ComponentContext componentManager;
    public boolean contextInjected = false;
    public final Object componentLock = new Object();
    public volatile ComponentManager generatedComponentManager;
    public boolean fragmentInjected = false;

    @Override
    public final Context A() {
        // Returns null only while the base context is null and no injected context has been
        // recorded. Otherwise the wrapper is built on first use and then reused.
        if (super.A() == null && !contextInjected) {
            return null;
        }
        initComponentContext();
        return componentManager;
    }

    @Override
    public final void N(Activity activity) {
        h0 = true;
        ComponentContext context = componentManager;
        // Re-attaching is allowed only to the same underlying activity. The wrapper is never
        // rebuilt, so a different activity would leave it pointing at the old one.
        Preconditions.checkState(context == null || ComponentManager.unwrap(context) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        injectFragment();
    }

    @Override
    public final void O(Context context) {
        super.O(context);
        initComponentContext();
        injectFragment();
    }

    @Override
    public final LayoutInflater U(Bundle bundle) {
        LayoutInflater inflater = super.U(bundle);
        // Views inflated from this inflater get the wrapping context instead of the base one.
        return inflater.cloneInContext(new ComponentContext(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking. The field is volatile, so another thread never sees a half-built
        // manager.
        if (generatedComponentManager == null) {
            synchronized (componentLock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = new ComponentManager(this);
                }
            }
        }
        return generatedComponentManager.generatedComponent();
    }

    @Override
    public final f1 b() {
        return ViewModelHelper.createFactory(this, super.b());
    }

    /**
     * Built once; later attaches keep the first wrapper and the first contextInjected value.
     */
    public final void initComponentContext() {
        if (componentManager == null) {
            componentManager = new ComponentContext(super.A(), this);
            contextInjected = AdLoader.isInjectedContext(super.A());
        }
    }

    public final void injectFragment() {
        if (!fragmentInjected) {
            // Set before injecting, so injection runs at most once per instance, even if this call
            // throws below.
            fragmentInjected = true;
            GeneratedComponent component = (GeneratedComponent) generatedComponent();
            MapFragment mapFragment = (MapFragment) this;
            MapComponent mapComponent = (MapComponent) component;
            mapFragment.mapManager = (MapController) mapComponent.mapControllerProvider.get();
            RewardedAdsManager adLoader = AdController.adLoader;
            // AdController.adLoader must be set before the fragment attaches. By this point
            // mapManager has already been assigned.
            if (adLoader != null) {
                mapFragment.helper = adLoader;
                mapFragment.routing = (Routing) mapComponent.routingProvider.get();
            } else {
                throw new IllegalArgumentException("Required value was null.");
            }
        }
    }
}
