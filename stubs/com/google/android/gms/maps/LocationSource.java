// Stand-in for the Google Maps SDK (com.google.android.gms.maps), which needs Play services at run time.
package com.google.android.gms.maps;

import android.location.Location;

/** Where the my-location layer gets its fixes from. */
public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
