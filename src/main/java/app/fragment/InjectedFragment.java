/*
 * Dialog base that plugs a fragment into a component for dependency injection. The first call to
 * getContext or onAttach wraps the host context in a ComponentContextWrapper. Either onAttach
 * overload then fetches the component once, creating it lazily through generatedComponent. The
 * layout inflater and the view model factory are also wrapped, so inflated views and view models
 * reach the same component.
 */
package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.dialog.BaseDialog;

import loader.AdLoader;

import viewmodel.FactoryWrapper;

import splitinstall.TileFetchBlock;

import component.ComponentContextWrapper;
import component.ComponentManager;

import inject.ComponentProvider;

public abstract class InjectedFragment extends BaseDialog implements ComponentProvider {
    public ComponentContextWrapper componentContext;
    public boolean contextReady = false;
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Shared by both onAttach overloads so the injection step runs only once per instance.
     */
    public boolean injected = false;

    @Override
    public final Context getContext() {
        // Before attachment there is no base context, and contextReady is still false, so callers
        // get null rather than a wrapper around nothing.
        if (super.getContext() == null && !this.contextReady) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }

    public final void ensureComponentContext() {
        // The wrapper is built once and reused; later calls leave it and contextReady unchanged.
        if (this.componentContext == null) {
            Context context = super.getContext();
            this.componentContext = new ComponentContextWrapper(context, this);
            this.contextReady = AdLoader.isFragmentContext(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        this.h0 = true;
        ComponentContextWrapper componentContextWrapper = this.componentContext;
        // A second attach must unwrap to the same Activity. Attaching to another one fails this
        // check instead of keeping a wrapper around the old context.
        TileFetchBlock.checkState(componentContextWrapper == null || ComponentManager.unwrap(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        // Setting the flag first means that a later onAttach, through either overload, skips this
        // block.
        if (!this.injected) {
            this.injected = true;
            // Type checks on the component and on this fragment.
            LatLngDialogFragment_GeneratedInjector injector = (LatLngDialogFragment_GeneratedInjector) generatedComponent();
            LatLngDialogFragment fragment = (LatLngDialogFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        if (!this.injected) {
            this.injected = true;
            // Type checks on the component and on this fragment.
            LatLngDialogFragment_GeneratedInjector injector = (LatLngDialogFragment_GeneratedInjector) generatedComponent();
            LatLngDialogFragment fragment = (LatLngDialogFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The clone inflates views with a context that wraps the base inflater and this fragment.
        return onGetLayoutInflater.cloneInContext(new ComponentContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking. The volatile field lets the unlocked first check see a fully
        // built manager, and the lock keeps two threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is passed through the wrapper so view models are built with this
        // fragment's component.
        return FactoryWrapper.wrap(this, super.getDefaultViewModelProviderFactory());
    }
}
