// Stand-in for the Google Maps SDK (com.google.android.gms.maps), which needs Play services at run time.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Camera moves: to a camera position, or to fit bounds (Web-Mercator zoom for the view's size). */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((current, view) -> position);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, view) -> {
            // A view not yet laid out counts as at least 256 px here; the Maps SDK instead throws
            // IllegalStateException when the map has no size yet.
            double width = Math.max(view.getWidth() - 2 * padding, 256);
            double height = Math.max(view.getHeight() - 2 * padding, 256);
            double lngSpan = Math.max(bounds.northeast.longitude - bounds.southwest.longitude, 1e-9);
            double latSpan = Math.max(mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude), 1e-9);
            double zoomX = Math.log(width / 256.0 * 360.0 / lngSpan) / Math.log(2);
            double zoomY = Math.log(height / 256.0 * 2 * Math.PI / latSpan) / Math.log(2);
            float zoom = (float) Math.max(0, Math.min(21, Math.min(zoomX, zoomY)));
            LatLng center = bounds.getCenter();
            return new CameraPosition(center, zoom, 0.0f, 0.0f);
        });
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 * Math.log((1 + sin) / (1 - sin));
    }
}
