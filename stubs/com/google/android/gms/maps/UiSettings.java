// Stand-in for the Google Maps SDK (com.google.android.gms.maps), which needs Play services at run time.
package com.google.android.gms.maps;

/** The map's gesture and control switches. */
public final class UiSettings {
    public boolean gesturesEnabled = true;
    public boolean mapToolbarEnabled = true;
    public boolean compassEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
