/*
 * Base class for the map fragment that wires in dependency injection. It wraps the fragment's
 * context in a component context, lazily builds one MapComponent per fragment, and on attach
 * copies the map controller, ad viewer and router into the MapFragment. Both onAttach overloads
 * run initComponentContext before injectFragment. injectFragment calls generatedComponent, which
 * needs the activity's application to implement ComponentProvider. The same component also
 * supplies the default ViewModel factory.
 */
package app.map.clicks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import android.content.ContextWrapper;

import androidx.lifecycle.ViewModelProvider;

import app.ads.controller.AdController;
import app.ads2.AdvertViewer;
import app.delay.BaseViewModel;
import app.delay.BaseViewModelFragment;
import app.map.MapController;

import routing.Routing;

import com.melralor.terrain.radar.ui.map.MapFragment;

import componentapi.ComponentProvider;

import dagger.hilt.internal.Preconditions;

import te.MapComponent;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import di.AppComponent;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class MapFragmentBase<T extends BaseViewModel> extends BaseViewModelFragment<T> implements GeneratedComponentManager {
    public ContextWrapper componentManager;
    public boolean contextInjected = false;
    public final Object componentLock = new Object();
    public volatile MapComponent generatedComponentManager;
    public boolean fragmentInjected = false;

    @Override
    public final Context getContext() {
        // Before attach, with no wrapper made yet, this returns null like a detached fragment;
        // after that it returns the wrapper rather than the raw context.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initComponentContext();
        return componentManager;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper context = componentManager;
        // If a wrapper already exists for a different activity, as with a reattached retained
        // fragment, this throws IllegalStateException.
        Preconditions.checkState(context == null || FragmentComponentManager.findActivity(context) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        injectFragment();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        injectFragment();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Views inflated through the returned inflater get the component wrapper as their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second null test inside the lock stops two threads from each building a component.
        if (generatedComponentManager == null) {
            synchronized (componentLock) {
                if (generatedComponentManager == null) {
                    // requireActivity throws if the fragment is not attached, and the casts throw
                    // if the application is not a ComponentProvider returning an AppComponent.
                    generatedComponentManager = new MapComponent((AppComponent) ((ComponentProvider) requireActivity().getApplication()).getComponent(), this);
                }
            }
        }
        return generatedComponentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ((MapComponent) generatedComponent()).viewModelFactory(super.getDefaultViewModelProviderFactory());
    }

    public final void initComponentContext() {
        if (componentManager == null) {
            // Runs at most once; contextInjected then lets getContext return the wrapper even
            // while super.getContext() is null.
            componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = true;
        }
    }

    public final void injectFragment() {
        // The flag is set before the work, so a throw below still leaves the fragment marked
        // injected, and later attaches do not retry.
        if (!fragmentInjected) {
            fragmentInjected = true;
            GeneratedComponent component = (GeneratedComponent) generatedComponent();
            // This cast requires any attaching subclass to be a MapFragment.
            MapFragment mapFragment = (MapFragment) this;
            MapComponent mapComponent = (MapComponent) component;
            mapFragment.mapManager = (MapController) mapComponent.mapControllerProvider.get();
            // The ad viewer comes from AdController's static field rather than the component.
            // routing is assigned only when that field is set, and a null field throws
            // IllegalArgumentException.
            AdvertViewer adLoader = AdController.adLoader;
            if (adLoader != null) {
                mapFragment.helper = adLoader;
                mapFragment.routing = (Routing) mapComponent.routingProvider.get();
            } else {
                throw new IllegalArgumentException("Required value was null.");
            }
        }
    }
}
