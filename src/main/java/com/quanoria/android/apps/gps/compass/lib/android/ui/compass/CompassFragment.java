/*
 * Shows the compass screen. onCreateView inflates fragment_compass through data binding, gets the
 * view model, hands it to the binding and keeps the binding in a field. getBinding, getViewModel
 * and onRestoreState read that field, so they work only between onCreateView and onStartInit,
 * which clears it. onRestoreState feeds the model's distance and rotation flows to CompassObserver
 * instances, and onMenuItemClick opens the calibration dialog from the menu named in
 * getNavigationKey.
 */
package com.quanoria.android.apps.gps.compass.lib.android.ui.compass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import analytics.Analytics;

import app.compass.CompassViewBinding;
import app.compass.ViewBindingBase;
import app.compass2.CompassObserver;
import app.compass2.CompassViewModel;
import app.compass2.DistanceScreen;
import androidx.databinding.DataBindingUtil;
import app.delay.BaseViewModel;
import app.delay.BaseViewModelFragment;
import app.delay.Navigation;
import app.delay.ScreenOrientation;
import app.dialog.BaseDialog;

import calibrate.CalibrateCompassDialog;



import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import kotlin.Result;
import kotlin.ResultKt;

import kotlin.reflect.KClass;
import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.core.os.BundleKt;

public final class CompassFragment extends BaseViewModelFragment<CompassViewModel> {
    public ViewBindingBase binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // DataBindingUtil resolves this layout through DataBinderMapperImpl, so the result is the
        // CompassViewBinding that is cast to below.
        ViewBindingBase composeView = (ViewBindingBase) DataBindingUtil.inflate(inflater, com.melralor.terrain.radar.R.layout.fragment_compass, container, false);
        ViewModelStore viewModelStore = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        // The fragment's own ViewModelStore scopes the model to the fragment, not its view, so the
        // model outlives view recreation.
        ViewModelProvider viewModelProvider = new ViewModelProvider(viewModelStore, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(DistanceScreen.class);
        String qualifiedName = modelClass.getQualifiedName();
        if (qualifiedName != null) {
            // This key matches the form ViewModelProvider.get(Class) builds, so both calls reach
            // the same instance in this store.
            CompassViewModel viewModel = (CompassViewModel) viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), modelClass);
            CompassViewBinding viewBindingBase = (CompassViewBinding) composeView;
            viewBindingBase.viewModel = viewModel;
            synchronized (viewBindingBase) {
                // Flag 8 is added under the binding's lock, the monitor DataBinderMapperImpl also
                // uses, before the rebind that applies the model.
                viewBindingBase.dirtyFlags |= 8;
            }
            viewBindingBase.notifyPropertyChanged(2);
            viewBindingBase.requestRebind();
            // Using the view's lifecycle rather than the fragment's stops observed values from
            // reaching views after the view is destroyed.
            composeView.setLifecycleOwner(getViewLifecycleOwner());
            this.binding = composeView;
            View root = getBinding().getRoot();
            return root;
        }
        // Reached only when the class has no qualified name, as for local and anonymous classes.
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }

    @Override
    public final Navigation getNavigationKey() {
        return new Navigation("CompassView", Integer.valueOf(com.melralor.terrain.radar.R.menu.compass_lib_menu), ScreenOrientation.Portrait);
    }

    @Override
    public final void onMenuItemClick(int itemId) {
        try {
            if (itemId == com.melralor.terrain.radar.R.id.compassLibMenuInfo) {
                app.analytics.Analytics analytics = Analytics.tracker;
                analytics.logEvent("CalibrateCompassClick");
                Bundle bundleOf = BundleKt.bundleOf();
                // A detached fragment only logs the click.
                if (isAdded()) {
                    FragmentManager supportFragmentManager = getChildFragmentManager();
                    Object it;
                    try {
                        // getViewLifecycleOwner throws while no view exists; turning that into a
                        // failure value lets the fallback below apply.
                        it = getViewLifecycleOwner();
                    } catch (Throwable th) {
                        it = ResultKt.createFailure(th);
                    }
                    // Falls back to the fragment itself when the view lifecycle owner is not available
                    LifecycleOwner listenerFragment = (LifecycleOwner) (it instanceof Result.Failure ? this : it);
                    // A dialog already registered under this tag is shown again instead of a
                    // second one being created.
                    Fragment temp = supportFragmentManager.findFragmentByTag("CalibrateCompassDialog");
                    CalibrateCompassDialog newInstance = temp != null ? (CalibrateCompassDialog) temp : null;
                    if (newInstance == null) {
                        // The reflective no-argument constructor can throw checked exceptions,
                        // which the outer catch passes on through rethrow.
                        Object newInstance2 = CalibrateCompassDialog.class.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                        BaseDialog baseDialog = (BaseDialog) newInstance2;
                        baseDialog.setArguments(bundleOf);
                        baseDialog.showDialog(supportFragmentManager, listenerFragment, "CalibrateCompassDialog");
                        newInstance = (CalibrateCompassDialog) newInstance2;
                    } else {
                        newInstance.showDialog(supportFragmentManager, listenerFragment, "CalibrateCompassDialog");
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public final void onStartInit() {
        this.binding = null;
    }

    @Override
    public final BaseViewModel getViewModel() {
        // The model comes from the binding, so this throws before onCreateView or after
        // onStartInit.
        CompassViewModel compassViewModel = getBinding().viewModel;
        if (compassViewModel == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        return compassViewModel;
    }

    @Override
    public final void onRestoreState(Bundle bundle) {
        CompassViewModel compassViewModel = getBinding().viewModel;
        if (compassViewModel == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        // Each flow gets its own CompassObserver, 0 for distance and 1 for rotation, and is
        // collected through the base class's collectFlow.
        collectFlow(compassViewModel.distanceMeters(), new CompassObserver(this, null, 0));
        CompassViewModel compassViewModel2 = getBinding().viewModel;
        if (compassViewModel2 == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        collectFlow(compassViewModel2.compassRotation(), new CompassObserver(this, null, 1));
    }

    public final ViewBindingBase getBinding() {
        ViewBindingBase temp = this.binding;
        if (temp == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        return temp;
    }

    // Rethrows checked reflection exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable leaves unchanged even
        // if it is checked; the return type only lets callers write throw rethrow(...), since it
        // never returns.
        throw (T) thrown;
    }
}
