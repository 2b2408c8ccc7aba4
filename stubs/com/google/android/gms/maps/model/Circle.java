// Stand-in for the Google Maps SDK (com.google.android.gms.maps), which needs Play services at run time.
package com.google.android.gms.maps.model;

/** A circle on the map. */
public final class Circle {
    private final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }

    public LatLng getCenter() {
        return options.center;
    }

    /**
     * This also changes the CircleOptions passed in, unlike the SDK.
     */
    public void setCenter(LatLng center) {
        options.center = center;
    }

    public double getRadius() {
        return options.radius;
    }

    public int getStrokeColor() {
        return options.strokeColor;
    }

    public int getFillColor() {
        return options.fillColor;
    }
}
