// Stand-in for the Google Maps SDK (com.google.android.gms.maps), which needs Play services at run time.
package com.google.android.gms.maps;

/** Told when a MapView's map is ready. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
