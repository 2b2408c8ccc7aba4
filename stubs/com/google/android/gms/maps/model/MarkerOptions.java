// Stand-in for the Google Maps SDK (com.google.android.gms.maps), which needs Play services at run time.
package com.google.android.gms.maps.model;

/** A marker to add: position and the look the callers set (anchors, flat, rotation, alpha, ...). */
public final class MarkerOptions {
    public LatLng position;
    public float anchorU = 0.5f;
    public float anchorV = 1.0f;
    public boolean visible = true;
    public boolean flat;
    public float rotation;
    public float infoWindowAnchorU = 0.5f;
    public float infoWindowAnchorV;
    public float alpha = 1.0f;
    public int collisionBehavior;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
