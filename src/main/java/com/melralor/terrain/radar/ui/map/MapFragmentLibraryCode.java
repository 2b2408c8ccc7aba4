/*
 * Drives a MapView's resume and start steps on the view's C field. Each method first calls
 * getClass on it, which throws NullPointerException when C is null. It then passes null and a
 * MapReadyCallback to u, with kind 1 for resume and 0 for start.
 */
package com.melralor.terrain.radar.ui.map;

import com.google.android.gms.internal.ads.qh_2;
import com.google.android.gms.maps.MapView;

import mapcallbacks.MapReadyCallback;

/**
 * Maps SDK code that R8 inlined into MapFragment, moved here unchanged: MapView.onResume (1) and onStart (0)
 * as they run the map view's lifecycle delegate. MapFragment calls those MapView methods instead.
 */
final class MapFragmentLibraryCode {

    static void onResume(MapView mapView) {

        qh_2 map = mapView.C;

        map.getClass();

        MapReadyCallback callback = new MapReadyCallback(map, 1);

        map.u(null, callback);

    }

    static void onStart(MapView mapView) {

        qh_2 map = mapView.C;

        map.getClass();

        MapReadyCallback callback = new MapReadyCallback(map, 0);

        map.u(null, callback);

    }
}
