/*
 * One coroutine body class serves five fragment callbacks, selected by kind. Kind 0 recolours the
 * location-state button from a ReaderState, 1 moves the camera to a LatLng2, 2 navigates to
 * R.id.navigation_terrain_radar with a LatLng2, 3 centres on and marks a LocationDisplayModel's
 * location, and any other kind applies a MapType. invoke copies the instance through create,
 * stores the emitted value and runs invokeSuspend, which acts on the fragment's MapController,
 * binding or Routing. No body suspends, so each returns Unit at once.
 */
package app.map.clicks;

import app.address.Coordinate;
import app.address.GeoLocation;
import app.address.LatLng2;
import app.location3.ReaderState;
import app.map.MapController;
import kotlin.coroutines.Continuation;

import com.melralor.terrain.radar.R;
import com.melralor.terrain.radar.ui.map.MapFragment;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import location.LocationDisplayModel;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import app.elevation2.MapType;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import androidx.core.os.BundleKt;

public final class MapFragmentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only on the fresh copy made in create; invokeSuspend casts it according to kind.
     */
    public Object value;
    /**
     * Fixed per instance, and create passes it on so each copy runs the same branch.
     */
    public final int kind;
    public final MapFragment fragment;

    public MapFragmentCoroutine(int i, Continuation continuation, MapFragment mapFragment) {
        super(2, continuation);
        kind = i;
        this.fragment = mapFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj is the emitted value and obj2 the continuation. The cast must match the kind, so
        // kind 3 requires a LocationDisplayModel, or a ClassCastException follows.
        int i = kind;
        switch (i) {
            case 0:
                return ((MapFragmentCoroutine) create((Continuation) obj2, (ReaderState) obj)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((MapFragmentCoroutine) create((Continuation) obj2, (LatLng2) obj)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((MapFragmentCoroutine) create((Continuation) obj2, (LatLng2) obj)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((MapFragmentCoroutine) create((Continuation) obj2, (LocationDisplayModel) obj)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((MapFragmentCoroutine) create((Continuation) obj2, (MapType) obj)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * A fresh instance per emission keeps each stored value separate. Any kind outside 0 to 3 is
     * recreated as kind 4, which also falls into the default branches.
     */
    public final Continuation create(Continuation continuation, Object obj) {
        int i = kind;
        MapFragment mapFragment = this.fragment;
        switch (i) {
            case 0: {
                MapFragmentCoroutine coroutine = new MapFragmentCoroutine(0, continuation, mapFragment);
                coroutine.value = obj;
                return coroutine;
            }

            case 1: {
                MapFragmentCoroutine coroutine = new MapFragmentCoroutine(1, continuation, mapFragment);
                coroutine.value = obj;
                return coroutine;
            }

            case 2: {
                MapFragmentCoroutine coroutine = new MapFragmentCoroutine(2, continuation, mapFragment);
                coroutine.value = obj;
                return coroutine;
            }

            case 3: {
                MapFragmentCoroutine coroutine = new MapFragmentCoroutine(3, continuation, mapFragment);
                coroutine.value = obj;
                return coroutine;
            }

            default: {
                MapFragmentCoroutine coroutine = new MapFragmentCoroutine(4, continuation, mapFragment);
                coroutine.value = obj;
                return coroutine;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = kind;
        Unit unit = Unit.INSTANCE;
        MapFragment mapFragment = this.fragment;
        switch (i) {
            case 0:
                ReaderState readerState = (ReaderState) this.value;
                // Rethrows if the coroutine was resumed with a failure, the usual Kotlin coroutine
                // step before a body runs.
                ResultKt.throwOnFailure(obj);
                mapFragment.getClass();
                int ordinal = readerState.ordinal();
                // Ordinal 0 maps to green, 1 to orange, 2 to yellow, and any higher ordinal to
                // red; for example a ReaderState with ordinal 1 shows the orange dot.
                int imgResId = ordinal != 0 ? ordinal != 1 ? ordinal != 2 ? R.drawable.location_state_dot_red : R.drawable.location_state_dot_yellow : R.drawable.location_state_dot_orange : R.drawable.location_state_dot_green;
                mapFragment.getBinding().locationStateButton.setImageResource(imgResId);
                return unit;
            case 1:
                LatLng2 latLng = (LatLng2) this.value;
                ResultKt.throwOnFailure(obj);
                MapController mapController = mapFragment.getMapManager();
                Intrinsics.checkNotNullParameter(latLng, "latLng");
                // Case 1 only records the pending location and moves the camera; unlike case 3 it
                // neither sets lastLocation nor shows a marker.
                mapController.pendingLocation = latLng;
                mapController.moveCamera(latLng, true);
                return unit;
            case 2:
                LatLng2 destination = (LatLng2) this.value;
                ResultKt.throwOnFailure(obj);
                // The destination travels in the bundle under the key "latLng", which the
                // receiving screen must read.
                mapFragment.getRouting().navigate(R.id.navigation_terrain_radar, BundleKt.bundleOf(new Pair("latLng", destination)));
                return unit;
            case 3:
                LocationDisplayModel displayModel = (LocationDisplayModel) this.value;
                ResultKt.throwOnFailure(obj);
                // A null at location, coordinate or latLng skips the whole case, so a model
                // without a position leaves the map unchanged.
                GeoLocation location = displayModel.location;
                if (location != null) {
                    Coordinate coordinate = location.coordinate;
                    if (coordinate != null) {
                        LatLng2 position = coordinate.latLng;
                        if (position != null) {
                            MapController cameraController = mapFragment.getMapManager();
                            cameraController.pendingLocation = position;
                            cameraController.moveCamera(position, true);
                            // After centring, the same point is recorded as lastLocation and gets
                            // a marker.
                            MapController markerController = mapFragment.getMapManager();
                            markerController.lastLocation = position;
                            markerController.showMarker(position);
                        }
                    }
                }
                return unit;
            default:
                MapType mapType = (MapType) this.value;
                ResultKt.throwOnFailure(obj);
                MapController settingsController = mapFragment.getMapManager();
                // A null mapType is rejected before the controller is touched, and the new type is
                // stored before updateMapSettings runs.
                Intrinsics.checkNotNullParameter(mapType, "mapType");
                settingsController.mapType = mapType;
                settingsController.updateMapSettings();
                return unit;
        }
    }
}
