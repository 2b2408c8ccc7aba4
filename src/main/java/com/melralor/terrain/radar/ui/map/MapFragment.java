package com.melralor.terrain.radar.ui.map;

import app.ui.handlers.MultiActionHandler;

import app.ads2.AdvertViewer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;
import androidx.lifecycle.f1;
import androidx.lifecycle.h1_2;
import androidx.lifecycle.w0_2;

import app.coroutines.support.BackgroundWorkCoroutine;

import app.billing.ui.MultiStepAction;

import binding.MapFragmentBinding;
import binding.MapFragmentBindingImpl;

import xg.CoroutineLauncher;

import com.google.android.gms.internal.ads.qh_2;
import com.google.android.gms.maps.MapView;

import app.address.LatLng2;

import mapcallbacks.MapReadyCallback;

import app.map.MapController;
import mapcontrol.MapSetupCoroutine;

import mapobjects.MapHandle;

import app.map.clicks.LocationScreen;
import app.map.clicks.MapClickHandler;
import app.map.clicks.MapFragmentBase;
import app.map.clicks.MapFragmentCoroutine;
import app.map.clicks.MapViewModel;
import app.map.clicks.TextSink;

import maptypes.MapType;

import app.delay.DispatchingSuspendLambda;
import app.delay.Navigation;
import app.delay.NavigationKey;
import app.delay.ScreenOrientation;

import ng.j_2;
import ng.t_2;

import routing.Routing;

import s1.x0_2;
import s1.y_2;

import startup.StartupConfig;

import app.ads.BackgroundTask;

/**
 * Map screen. The binding exists only between Q and onStartInit; outside that span, getBinding and
 * getViewModel throw.
 */
public final class MapFragment extends MapFragmentBase<MapViewModel> {

    public MapController mapManager;
    public AdvertViewer helper;
    public Routing routing;
    public MapFragmentBinding binding;

    public MapFragment() {



    }

    public final void updateLocation(LatLng2 location) {

        // The coroutine is tied to the F() lifecycle, so it stops when that owner is destroyed.
        CoroutineLauncher.launch(w0_2.e(this.F()), null, new DispatchingSuspendLambda(this, location, null, 2), 3);

    }

    @Override
    public final View Q(LayoutInflater inflater, ViewGroup container) {

        j_2.checkNotNullParameter(inflater, "inflater");

        int layoutMarker = MapFragmentBinding.layoutMarker;

        DataBinderMapperImpl mapper = e1.c_2.a;

        MapFragmentBinding binding = (MapFragmentBinding) e1.g_2.f(inflater, com.melralor.terrain.radar.R.layout.fragment_map, container, false, null);

        h1_2 viewModelStore = this.g();

        f1 viewModelFactory = this.b();

        x1.d_2 creationExtras = this.c();

        x0_2 viewModelProvider = new x0_2(viewModelStore, viewModelFactory, creationExtras);

        ng.f_2 modelClass = t_2.getOrCreateKotlinClass(LocationScreen.class);

        String qualifiedName = modelClass.b();

        if (qualifiedName == null) {
            // A class without a qualified name cannot form a store key, so it is rejected here.
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }

        // The key uses the default ViewModelProvider prefix plus the class name, so any lookup
        // with the same key shares this instance. The model is requested as LocationScreen but
        // used as MapViewModel.
        MapViewModel mapLocationScreen = (MapViewModel) viewModelProvider.g("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), modelClass);

        MapFragmentBindingImpl bindingImpl = (MapFragmentBindingImpl) binding;

        bindingImpl.viewModel = mapLocationScreen;

        // Locks on the binding, as the mapper does, so concurrent flag writes are not lost.
        synchronized (bindingImpl) {
            bindingImpl.dirtyFlags |= 8L;
        }

        bindingImpl.a(2);

        bindingImpl.k();

        binding.m(this.F());

        // Must be assigned before getBinding() is called on the next line, because getBinding
        // throws while the field is null.
        this.binding = binding;

        View root = this.getBinding().d;

        j_2.checkNotNullExpressionValue(root, "getRoot(...)");

        return root;

    }

    @Override
    public final void W() {

        this.h0 = true;

        this.getBinding().mapView.d();

    }

    @Override
    public final void X() {

        super.X();

        MapView mapView = this.getBinding().mapView;

        qh_2 map = mapView.C;

        map.getClass();

        MapReadyCallback callback = new MapReadyCallback(map, 1);

        map.u(null, callback);

    }

    @Override
    public final void Y(Bundle bundle) {

        try {

            // A failure from the map view is reported and swallowed, so it cannot crash this
            // callback.
            this.getBinding().mapView.e(bundle);

        } catch(Throwable error) {

            xf.a_2.b(error);

        }

    }



    @Override
    public final void Z() {

        super.Z();

        MapView mapView = this.getBinding().mapView;

        qh_2 map = mapView.C;

        map.getClass();

        MapReadyCallback callback = new MapReadyCallback(map, 0);

        map.u(null, callback);

    }

    @Override
    public final void a0() {

        super.a0();

        this.getBinding().mapView.f();

    }

    @Override
    public final NavigationKey getNavigationKey() {

        return new Navigation("MapView", ScreenOrientation.SmallScreenPortrait, 2);

    }

    @Override
    public final void onLowMemory() {

        this.h0 = true;

        try {

            // Failures are reported and swallowed, as in Y.
            this.getBinding().mapView.c();

        } catch(Throwable error) {

            xf.a_2.b(error);

        }

    }

    @Override
    public final void onMenuItemClick(int actionId) {

        CoroutineLauncher.launch(w0_2.e(this.F()), null, new MapClickHandler(actionId, null, this), 3);

    }

    @Override
    public final void onStartInit() {

        MapController mapController = this.getMapManager();

        // Resets the controller and releases the map handle before the binding is dropped. A null
        // handle is skipped.
        mapController.pendingLocation = null;

        mapController.lastLocation = null;

        mapController.mapType = MapType.Normal;

        MapHandle mapHandle = mapController.map;

        if (mapHandle != null) {
            mapHandle.release();
        }

        mapController.map = null;
        mapController.fragment = null;

        try {
            // An error here is reported and does not prevent the binding from being cleared.
            this.getBinding().mapView.b();
        } catch (Throwable error) {
            xf.a_2.b(error);
        }
        // From here until Q runs again, getBinding and getViewModel throw.
        this.binding = null;
    }

    @Override
    public final void onRestoreState(Bundle bundle) {

        this.getBinding().mapView.a(bundle);

        MapController manager = this.getMapManager();

        MapView mapView = this.getBinding().mapView;

        j_2.checkNotNullExpressionValue(mapView, "mapView");

        // Set before the two setup coroutines are launched. Both run in the host fragment's F()
        // scope, not in this fragment's scope.
        manager.fragment = this;

        y_2 hostFragment = manager.hostFragment;

        CoroutineLauncher.launch(w0_2.e(hostFragment.F()), null, new MapSetupCoroutine(manager, null, 1), 3);

        CoroutineLauncher.launch(w0_2.e(hostFragment.F()), null, new BackgroundTask(manager, mapView, null, 4), 3);

        this.getBinding().mapTypeButton.setOnClickListener(this);

        this.getBinding().searchByLatLngButton.setOnClickListener(this);

        this.getBinding().currentLocationButton.setOnClickListener(this);

        this.getBinding().selectedLocationButton.setOnClickListener(this);

        this.getBinding().searchByAddressButton.setOnClickListener(this);

        this.getBinding().locationStateButton.setOnClickListener(this);

        this.getBinding().exploreButton.setOnClickListener(this);

        Routing currentRouting = this.getRouting();

        TextSink resultSink = new TextSink(this, 0);

        y_2 routingFragment = currentRouting.fragment;

        // Result chain for "EditAddressDialog": handler 3 wraps 5, which wraps 1, which feeds
        // TextSink 0.
        MultiActionHandler action1 = new MultiActionHandler(1, resultSink);
        MultiActionHandler action2 = new MultiActionHandler(5, action1);
        MultiActionHandler processedResult = new MultiActionHandler(3, action2);
        routingFragment.C().e0("EditAddressDialog", routingFragment, new StartupConfig(22, processedResult));

        currentRouting = this.getRouting();

        resultSink = new TextSink(this, 1);

        routingFragment = currentRouting.fragment;

        // Result chain for "LatLngDialog": handler 3 wraps 6, which wraps a MultiStepAction
        // feeding TextSink 1.
        MultiStepAction actionDuplicate = new MultiStepAction(6, resultSink);

        MultiActionHandler action4 = new MultiActionHandler(6, actionDuplicate);
        MultiActionHandler action5 = new MultiActionHandler(3, action4);
        routingFragment.C().e0("LatLngDialog", routingFragment, new StartupConfig(22, action5));

        // Each view-model stream gets its own collector. The first argument distinguishes the
        // MapFragmentCoroutine handlers.
        this.collectFlow(this.getViewModel().getLocationFlow(), new MapFragmentCoroutine(0, null, this));

        this.collectFlow(this.getViewModel().getFailureEvents(), new MapFragmentCoroutine(1, null, this));

        this.collectFlow(this.getViewModel().getNavigationEvents(), new BackgroundWorkCoroutine(this, null, 11));

        this.collectFlow(this.getViewModel().getSelectedEvents(), new MapFragmentCoroutine(2, null, this));

        this.collectFlow(this.getViewModel().getCombinedFlow(), new MapFragmentCoroutine(3, null, this));

        this.collectFlow(this.getViewModel().getAddressFlow(), new MapFragmentCoroutine(4, null, this));

    }

    public final MapController getMapManager() {

        MapController manager = this.mapManager;

        // A missing injection throws here instead of returning null.
        if (manager == null) {
            j_2.throwUninitializedPropertyAccessException("mapManager");
            throw null;
        }

        return manager;
    }

    public final Routing getRouting() {

        Routing currentRouting = this.routing;

        if (currentRouting == null) {
            j_2.throwUninitializedPropertyAccessException("routing");
            throw null;
        }

        return currentRouting;
    }

    public final MapFragmentBinding getBinding() {

        MapFragmentBinding currentBinding = this.binding;

        if (currentBinding == null) {
            throw new IllegalArgumentException("Required value was null.");
        }

        return currentBinding;
    }

    @Override
    public final MapViewModel getViewModel() {

        // Reads the model stored on the binding in Q, so this fails before Q has run and after
        // onStartInit.
        MapViewModel viewModel = this.getBinding().viewModel;

        if (viewModel == null) {
            throw new IllegalArgumentException("Required value was null.");
        }

        return viewModel;
    }

}
