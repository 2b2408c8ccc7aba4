/*
 * Hosts the elevation screen: it inflates a data-bound layout holding a MapView, an elevation
 * chart, sliders and buttons, attaches a ViewModel from the fragment's store, and keeps the
 * controls in step with the ViewModel's state flows. The MapView's lifecycle is forwarded by hand.
 * onRestoreState calls mapView.onCreate and wires the listeners and collectors, so it needs
 * binding to have been set by onCreateView. onStartInit tears down the map controller and the
 * MapView and drops binding, after which getBinding and getViewModel throw until a new view is
 * created.
 */
package com.quanoria.android.apps.terrain.radar.lib.android.ui.elevation;

import ad.MeasurementViewState;

import kotlinx.coroutines.flow.StateFlow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.ads.BackgroundTask;

import app.delay.BaseViewModelFragment;
import app.delay.Navigation;
import app.delay.NavigationKey;
import app.delay.ScreenOrientation;

import app.elevation.ElevationMenuClick;
import app.elevation.ElevationStateCollector;
import app.elevation.ElevationViewModel;
import app.elevation.ElevationViewModel2;
import app.elevation.ElevationHolder;
import app.elevation.LabelFormatter;
import app.elevation.SliderListener;

import app.route.RouteMapController;

import app.tutorial2.TutorialPhotoGenerator;

import app.ui.map.MapScreenBinding;
import app.ui.map.MapScreenBindingImpl;

import com.google.android.gms.maps.MapView;
import com.google.android.material.slider.Slider;
import com.melralor.terrain.radar.R;

import chart.ElevationChartListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import androidx.lifecycle.viewmodel.CreationExtras;

import handles.ReleasableHandle;

import callbacks.StateCallback;

import kotlin.ResultKt;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.functions.Function2;

public final class ElevationFragment extends BaseViewModelFragment<ElevationViewModel> implements ElevationChartListener {
    public MapScreenBinding binding;
    public final TutorialPhotoGenerator sessionHelper;
    public final MeasurementViewState dispatcher;
    /**
     * Returned to the base class through getMapLifecycle; onRestoreState sets its host, and
     * onStartInit clears its host, handle, map and callback.
     */
    public final RouteMapController mapLifecycle;

    public ElevationFragment() {
        this.sessionHelper = new TutorialPhotoGenerator();
        this.dispatcher = new MeasurementViewState(5);
        this.mapLifecycle = new RouteMapController();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        int layoutMarker = MapScreenBinding.layoutMarker;
        MapScreenBinding mapScreenBinding = (MapScreenBinding) DataBindingUtil.inflate(inflater, R.layout.tr_fragment_elevation, viewGroup, false);
        ViewModelStore viewModelStore = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        Intrinsics.checkNotNullParameter(factory, "factory");
        // The ViewModel comes from the fragment's ViewModelStore under the default key plus the
        // class's qualified name, so this fragment gets the same instance back when its view is
        // re-created.
        ViewModelProvider provider = new ViewModelProvider(viewModelStore, factory, extras);
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(ElevationViewModel2.class);
        String qualifiedName = viewModelClass.getQualifiedName();
        // Only classes that have a qualified name can be stored, because the name forms the key.
        if (qualifiedName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        ElevationViewModel elevationViewModel = (ElevationViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), viewModelClass);
        MapScreenBindingImpl mapScreenBindingImpl = (MapScreenBindingImpl) mapScreenBinding;
        mapScreenBindingImpl.viewModel = elevationViewModel;
        // After viewModel is assigned, setting the dirty flag, notifying the property change and
        // requesting a rebind make the layout's expressions re-evaluate against the new ViewModel.
        synchronized (mapScreenBindingImpl) {
            mapScreenBindingImpl.dirtyFlags |= 128;
        }
        mapScreenBindingImpl.notifyPropertyChanged(2);
        mapScreenBindingImpl.requestRebind();
        // Using the view lifecycle stops layout observation when the view is destroyed, even
        // though the fragment itself may live on.
        mapScreenBinding.setLifecycleOwner(getViewLifecycleOwner());
        // binding must be set before getBinding is called, because getBinding throws on null.
        this.binding = mapScreenBinding;
        View root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        // Failures here are caught and discarded, including getBinding throwing when no view
        // exists; the failure value built from them is not used.
        try {
            getBinding().mapView.onLowMemory();
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // MapView needs each host lifecycle event forwarded to it; unlike onLowMemory, these calls
        // are unguarded and throw if the view binding is gone.
        getBinding().mapView.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
        getBinding().mapView.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        getBinding().mapView.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // This can run after the view is destroyed, when getBinding throws; the catch swallows
        // that and any MapView failure.
        try {
            getBinding().mapView.onSaveInstanceState(bundle);
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        getBinding().mapView.onStart();
    }

    @Override
    public final void onMenuItemClick(int i) {
        // The click handling runs as a coroutine in the view lifecycle's scope, so it is cancelled
        // if the view is destroyed before it finishes.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new ElevationMenuClick(i, this).invoke((kotlin.coroutines.Continuation) c));
    }

    @Override
    public final void onRestoreState(Bundle bundle) {
        MapScreenBinding binding = getBinding();
        // MapView.onCreate must come before the other forwarded lifecycle calls, so it runs first,
        // with the saved state.
        binding.mapView.onCreate(bundle);
        MapView mapView = getBinding().mapView;
        Intrinsics.checkNotNullExpressionValue(mapView, "mapView");
        RouteMapController routeMapController = this.mapLifecycle;
        routeMapController.getClass();
        // The controller's host is the fragment that owns mapView, and its background task runs in
        // that fragment's view lifecycle scope.
        Fragment host = FragmentManager.findFragment(mapView);
        routeMapController.host = host;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(host.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new BackgroundTask(routeMapController, mapView, 25));
        getBinding().elevationChart.setDelegate(this);
        // The fragment itself handles clicks for every control registered here.
        getBinding().cancelDownloadButton.setOnClickListener(this);
        getBinding().resolveButton.setOnClickListener(this);
        getBinding().getRoot().findViewById(R.id.lockedFeatureButton).setOnClickListener(this);
        getBinding().mapTypeButton.setOnClickListener(this);
        getBinding().locationStateButton.setOnClickListener(this);
        getBinding().compactCompass.setOnClickListener(this);
        StateFlow speedState = getViewModel().getSpeedState();
        ElevationStateCollector speedCollector = new ElevationStateCollector(3, null, this);
        Intrinsics.checkNotNullParameter(speedState, "<this>");
        // filterNotNull keeps null speed states from reaching the collector.
        collectFlow(kotlinx.coroutines.flow.FlowKt.filterNotNull(speedState), speedCollector);
        collectFlow(getViewModel().getDistanceValue(), new ElevationStateCollector(4, null, this));
        // Each control is given its ViewModel value before its listener is added, so this initial
        // sync does not fire the listener.
        getBinding().distanceSlider.setValue((float) ((Number) getViewModel().getAltitudeValue().getValue()).doubleValue());
        getBinding().distanceSlider.addOnChangeListener(new SliderListener(this, 0));
        getBinding().distanceSlider.setLabelFormatter(new LabelFormatter(this, 0));
        getBinding().orientationCheckbox.setChecked(((Boolean) getViewModel().getDistanceState().getValue()).booleanValue());
        getBinding().orientationCheckbox.addOnCheckedStateChangedListener(new ElevationHolder(this));
        Slider slider = getBinding().orientationSlider;
        int intValue = ((Number) getViewModel().getLocationState().getValue()).intValue();
        // The stored value is turned half a circle for display: 200 shows as 20, and 90 shows as
        // 270.
        if (intValue >= 180) {
            intValue -= 180;
        } else {
            intValue += 180;
        }
        slider.setValue(intValue);
        getBinding().orientationSlider.addOnChangeListener(new SliderListener(this, 1));
        collectFlow(getViewModel().getDistanceState(), new StateCallback(this, null, 1));
        getBinding().orientationSlider.setLabelFormatter(new LabelFormatter(this, 1));
        collectFlow(getViewModel().getTrackState(), new ElevationStateCollector(5, null, this));
        collectFlow(getViewModel().getSpeedValue(), new ElevationStateCollector(0, null, this));
        collectFlow(getViewModel().getMapTypeState(), new ElevationStateCollector(1, null, this));
        collectFlow(getViewModel().getTrackPoints(), new ElevationStateCollector(2, null, this));
        collectFlow(((ElevationViewModel2) getViewModel()).currentSample, (sample, c) -> {
            // The download panel shows only while a sample exists. Progress is a percentage with
            // the total floored at 1, so a zero total causes no division by zero; for example, 30
            // of 120 gives 25.
            getBinding().innerDownloadContainer.setVisibility(sample == null ? View.GONE : View.VISIBLE);
            if (sample != null) getBinding().downloadProgressBar.setProgress((int) (100 * ((app.elevation2.DownloadProgress) sample).currentProgress / Math.max(1, ((app.elevation2.DownloadProgress) sample).totalProgress)));
            return kotlin.Unit.INSTANCE;
        });
    }

    @Override
    public final void onStartInit() {
        // The map handle is released before the controller's references are cleared, so the
        // controller holds no reference to the old host or map.
        RouteMapController routeMapController = this.mapLifecycle;
        ReleasableHandle handle = (ReleasableHandle) routeMapController.handle;
        if (handle != null) {
            handle.release();
        }
        routeMapController.handle = null;
        routeMapController.map = null;
        routeMapController.mapCallback = null;
        routeMapController.host = null;
        // MapView.onDestroy failures are swallowed so that binding is still cleared afterwards.
        try {
            getBinding().mapView.onDestroy();
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        this.binding = null;
    }

    @Override
    public final NavigationKey getNavigationKey() {
        // Describes this screen for navigation: its name, the tr_elevation_menu options menu and
        // the small-screen portrait orientation.
        return new Navigation("TerrainRadarView", Integer.valueOf(R.menu.tr_elevation_menu), ScreenOrientation.SmallScreenPortrait);
    }

    @Override
    public final RouteMapController getMapLifecycle() {
        return mapLifecycle;
    }

    public final MapScreenBinding getBinding() {
        MapScreenBinding mapScreenBinding = this.binding;
        // binding is null before onCreateView and after onStartInit, and callers get
        // IllegalArgumentException at those times.
        if (mapScreenBinding == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        return mapScreenBinding;
    }

    @Override
    public final ElevationViewModel getViewModel() {
        // The ViewModel is read from the binding, so it is available only while the view binding
        // exists.
        ElevationViewModel elevationViewModel = getBinding().viewModel;
        if (elevationViewModel == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        return elevationViewModel;
    }
}
