/* Stand-in for Play services fused location (play-services-location), which these machines lack: handed on to android.location.LocationManager. */
package com.google.android.gms.location;

/** The answer of a settings check that passed. */
public final class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
