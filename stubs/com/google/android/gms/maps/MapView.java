// Stand-in for the Google Maps SDK (com.google.android.gms.maps), which needs Play services at run time.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A map view without tiles: it keeps one GoogleMap (camera, type, shapes, listeners) and hands it to
 * getMapAsync callers on the main thread once the view has been created (onCreate).
 */
public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean created;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (created) {
            deliver();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            map.restore(savedInstanceState.getBundle("MapViewBundleKey"));
        }
        created = true;
        deliver();
    }

    public void onStart() {
    }

    public void onResume() {
        // The loaded callback fires on resume here; the SDK fires it once the map has finished
        // rendering.
        map.loaded();
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        created = false;
        waiting.clear();
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBundle("MapViewBundleKey", map.save());
    }

    private void deliver() {
        main.post(() -> {
            List<OnMapReadyCallback> ready = new ArrayList<>(waiting);
            waiting.clear();
            for (OnMapReadyCallback callback : ready) {
                callback.onMapReady(map);
            }
        });
    }
}
