/*
 * Hosts the map screen: it inflates the data-bound layout, attaches the view model, forwards the
 * fragment's lifecycle calls to the MapView, and connects buttons, dialog results and view-model
 * flows to handlers. onCreateView has to run before any other method here, because nearly every
 * method reaches the view through getBinding, which throws while binding is null. onRestoreState
 * does the wiring once the view exists, and onStartInit tears it down and clears binding, after
 * which every getBinding call fails until the view is inflated again. Coroutines are launched in
 * the view lifecycle scope, so they end when the view does.
 */
package com.melralor.terrain.radar.ui.map;

import app.ui.handlers.MultiActionHandler;

import app.ads2.AdvertViewer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.coroutines.support.BackgroundWorkCoroutine;

import app.billing.ui.MultiStepAction;

import binding.MapFragmentBinding;
import binding.MapFragmentBindingImpl;


import app.delay.ScreenTask;
import com.google.android.gms.maps.MapView;

import app.address.LatLng2;

import app.ads.MapSetupTask;

import app.map.MapController;
import mapcontrol.MapSetupCoroutine;

import com.google.android.gms.maps.GoogleMap;

import app.map.clicks.LocationScreen;
import app.map.clicks.MapClickHandler;
import app.map.clicks.MapFragmentBase;
import app.map.clicks.MapFragmentCoroutine;
import app.map.clicks.MapViewModel;
import app.map.clicks.TextSink;

import app.elevation2.MapType;

import androidx.lifecycle.viewmodel.CreationExtras;
import app.delay.Navigation;
import app.delay.NavigationKey;
import app.delay.ScreenOrientation;

import kotlin.jvm.internal.Reflection;

import routing.Routing;

import kotlin.reflect.KClass;
import androidx.fragment.app.Fragment;

import app.config.StartupConfig;
import kotlin.ResultKt;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;


public final class MapFragment extends MapFragmentBase<MapViewModel> {

    /**
     * Must be assigned by outside code before use; getMapManager throws
     * UninitializedPropertyAccessException while it is null.
     */
    public MapController mapManager;
    public AdvertViewer helper;
    public Routing routing;
    /**
     * Null before onCreateView and after onStartInit; read it through getBinding.
     */
    public MapFragmentBinding binding;

    public MapFragment() {



    }

    public final void updateLocation(LatLng2 location) {

        // Uses the view lifecycle owner, which exists only while the fragment has a view, and the
        // task is cancelled when that view is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScreenTask(this, location, null, 2));

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {

        Intrinsics.checkNotNullParameter(inflater, "inflater");

        MapFragmentBinding binding = (MapFragmentBinding) DataBindingUtil.inflate(inflater, com.melralor.terrain.radar.R.layout.fragment_map, container, false, null);

        ViewModelStore viewModelStore = this.getViewModelStore();

        ViewModelProvider.Factory viewModelFactory = this.getDefaultViewModelProviderFactory();

        CreationExtras creationExtras = this.getDefaultViewModelCreationExtras();

        ViewModelProvider viewModelProvider = new ViewModelProvider(viewModelStore, viewModelFactory, creationExtras);

        KClass modelClass = Reflection.getOrCreateKotlinClass(LocationScreen.class);

        String qualifiedName = modelClass.getQualifiedName();

        if (qualifiedName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }

        // The key is built the way ViewModelProvider builds its default key, so other lookups for
        // this class by default key get the same instance.
        MapViewModel mapLocationScreen = (MapViewModel) viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), modelClass);

        MapFragmentBindingImpl bindingImpl = (MapFragmentBindingImpl) binding;

        bindingImpl.viewModel = mapLocationScreen;

        // After the view model is stored, a dirty bit is set under the binding's lock, a property
        // change is announced and a rebind is requested, so the layout's expressions run against
        // the new view model.
        synchronized (bindingImpl) {
            bindingImpl.dirtyFlags |= 8L;
        }

        bindingImpl.notifyPropertyChanged(2);

        bindingImpl.requestRebind();

        // Without a lifecycle owner, LiveData used in the layout would not update the views.
        binding.setLifecycleOwner(this.getViewLifecycleOwner());

        this.binding = binding;

        View root = this.getBinding().getRoot();

        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");

        return root;

    }

    @Override
    public final void onPause() {

        super.onPause();

        this.getBinding().mapView.onPause();

    }

    @Override
    public final void onResume() {

        super.onResume();

        MapView mapView = this.getBinding().mapView;

        mapView.onResume();

    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {

        try {

            // Any Throwable from the map view is caught and wrapped into a failure value that
            // nothing reads, so saving state never throws from here.
            this.getBinding().mapView.onSaveInstanceState(bundle);

        } catch(Throwable error) {

            ResultKt.createFailure(error);

        }

    }



    @Override
    public final void onStart() {

        super.onStart();

        MapView mapView = this.getBinding().mapView;

        mapView.onStart();

    }

    @Override
    public final void onStop() {

        super.onStop();

        this.getBinding().mapView.onStop();

    }

    @Override
    public final NavigationKey getNavigationKey() {

        // Identifies this screen for navigation under the name "MapView" with a small-screen
        // portrait orientation.
        return new Navigation("MapView", ScreenOrientation.SmallScreenPortrait, 2);

    }

    @Override
    public final void onLowMemory() {

        super.onLowMemory();

        try {

            this.getBinding().mapView.onLowMemory();

        } catch(Throwable error) {

            ResultKt.createFailure(error);

        }

    }

    @Override
    public final void onMenuItemClick(int actionId) {

        // Each click starts its own coroutine in the view lifecycle scope, so the handler's work
        // stops if the view is destroyed first.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new MapClickHandler(this, actionId).handleClick((kotlin.coroutines.Continuation) continuation));

    }

    @Override
    public final void onStartInit() {

        // Controller state is reset and the map's location source cleared before the map and
        // fragment references are dropped, so the controller keeps no link to this view.
        MapController mapController = this.getMapManager();

        mapController.pendingLocation = null;

        mapController.lastLocation = null;

        mapController.mapType = MapType.Normal;

        GoogleMap mapHandle = mapController.map;

        if (mapHandle != null) {
            mapHandle.setLocationSource(null);
        }

        mapController.map = null;
        mapController.fragment = null;

        try {
            // The MapView is destroyed before binding is cleared, because getBinding throws once
            // binding is null.
            this.getBinding().mapView.onDestroy();
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
        this.binding = null;
    }

    @Override
    public final void onRestoreState(Bundle bundle) {

        // MapView.onCreate has to run before the map view is used below, including by the setup
        // task that receives it.
        this.getBinding().mapView.onCreate(bundle);

        MapController manager = this.getMapManager();

        MapView mapView = this.getBinding().mapView;

        Intrinsics.checkNotNullExpressionValue(mapView, "mapView");

        // The fragment is stored on the controller first and then read back, and its view
        // lifecycle scope hosts both setup coroutines.
        manager.fragment = this;

        Fragment hostFragment = manager.fragment;

        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(hostFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MapSetupCoroutine(manager, null, 1));

        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(hostFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new MapSetupTask(manager, mapView, 4));

        // This fragment is the click listener for all seven buttons.
        this.getBinding().mapTypeButton.setOnClickListener(this);

        this.getBinding().searchByLatLngButton.setOnClickListener(this);

        this.getBinding().currentLocationButton.setOnClickListener(this);

        this.getBinding().selectedLocationButton.setOnClickListener(this);

        this.getBinding().searchByAddressButton.setOnClickListener(this);

        this.getBinding().locationStateButton.setOnClickListener(this);

        this.getBinding().exploreButton.setOnClickListener(this);

        Routing currentRouting = this.getRouting();

        TextSink resultSink = new TextSink(this, 0);

        Fragment routingFragment = currentRouting.fragment;

        MultiActionHandler action1 = new MultiActionHandler(1, resultSink);
        MultiActionHandler action2 = new MultiActionHandler(5, action1);
        MultiActionHandler processedResult = new MultiActionHandler(3, action2);
        // The listener goes on the routing fragment's child fragment manager, with that fragment
        // as lifecycle owner, so results keyed "EditAddressDialog" are delivered only while it is
        // at least started and the listener is removed when it is destroyed. The result passes
        // through three nested handlers before it reaches the text sink.
        routingFragment.getChildFragmentManager().setFragmentResultListener("EditAddressDialog", routingFragment, new StartupConfig(22, processedResult));

        currentRouting = this.getRouting();

        resultSink = new TextSink(this, 1);

        routingFragment = currentRouting.fragment;

        MultiStepAction actionDuplicate = new MultiStepAction(6, resultSink);

        MultiActionHandler action4 = new MultiActionHandler(6, actionDuplicate);
        MultiActionHandler action5 = new MultiActionHandler(3, action4);
        // Same pattern for "LatLngDialog" results; the chain ends in a text sink built with a
        // different mode value than the address one.
        routingFragment.getChildFragmentManager().setFragmentResultListener("LatLngDialog", routingFragment, new StartupConfig(22, action5));

        // Six view-model streams are collected, each with its own handler.
        this.collectFlow(this.getViewModel().getLocationFlow(), new MapFragmentCoroutine(0, null, this));

        this.collectFlow(this.getViewModel().getNavigationEvents(), new MapFragmentCoroutine(1, null, this));

        this.collectFlow(this.getViewModel().getFailureEvents(), new BackgroundWorkCoroutine(this, null, 11));

        this.collectFlow(this.getViewModel().getSelectedEvents(), new MapFragmentCoroutine(2, null, this));

        this.collectFlow(this.getViewModel().getCombinedFlow(), new MapFragmentCoroutine(3, null, this));

        this.collectFlow(this.getViewModel().getAddressFlow(), new MapFragmentCoroutine(4, null, this));

    }

    public final MapController getMapManager() {

        MapController manager = this.mapManager;

        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapManager");
            throw null;
        }

        return manager;
    }

    public final Routing getRouting() {

        Routing currentRouting = this.routing;

        if (currentRouting == null) {
            Intrinsics.throwUninitializedPropertyAccessException("routing");
            throw null;
        }

        return currentRouting;
    }

    public final MapFragmentBinding getBinding() {

        MapFragmentBinding currentBinding = this.binding;

        if (currentBinding == null) {
            // Hit before onCreateView or after onStartInit.
            throw new IllegalArgumentException("Required value was null.");
        }

        return currentBinding;
    }

    @Override
    public final MapViewModel getViewModel() {

        // The view model is read from the binding, so this also fails whenever binding is null.
        MapViewModel viewModel = this.getBinding().viewModel;

        if (viewModel == null) {
            throw new IllegalArgumentException("Required value was null.");
        }

        return viewModel;
    }

}
