/* Stand-in for Play services fused location (play-services-location), which these machines lack: handed on to android.location.LocationManager. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fused location: listens to the GPS and network providers of LocationManager and passes each fix, and each
 * change of provider state as availability, to the callback.
 */
public final class FusedLocationProviderClient {

    private static final List<String> PROVIDERS = List.of(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER);
    private static final Map<LocationCallback, LocationListener> LISTENERS = Collections.synchronizedMap(new HashMap<>());
    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        try {
            removeLocationUpdates(callback);
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    callback.onLocationResult(LocationResult.create(List.of(location)));
                }

                @Override
                public void onProviderEnabled(String provider) {
                    callback.onLocationAvailability(new LocationAvailability(isAvailable()));
                }

                @Override
                public void onProviderDisabled(String provider) {
                    callback.onLocationAvailability(new LocationAvailability(isAvailable()));
                }
            };
            for (String provider : PROVIDERS) {
                if (this.manager.getAllProviders().contains(provider)) {
                    // Priority is ignored: every present GPS and network provider is asked at the
                    // request's interval with no minimum distance, where Play services chooses
                    // sources by priority.
                    this.manager.requestLocationUpdates(provider, request.getIntervalMillis(), 0.0f, listener, looper);
                }
            }
            LISTENERS.put(callback, listener);
            callback.onLocationAvailability(new LocationAvailability(isAvailable()));
            return Tasks.forResult(null);
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = LISTENERS.remove(callback);
        if (listener != null) {
            this.manager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    /** The newest fix any provider has. */
    public Task<Location> getLastLocation() {
        try {
            Location last = null;
            for (String provider : PROVIDERS) {
                Location location = this.manager.getAllProviders().contains(provider) ? this.manager.getLastKnownLocation(provider) : null;
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            return Tasks.forResult(last);
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    private boolean isAvailable() {
        for (String provider : PROVIDERS) {
            if (this.manager.isProviderEnabled(provider)) {
                return true;
            }
        }
        return false;
    }
}
