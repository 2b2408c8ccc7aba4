/* Stand-in for Play services fused location (play-services-location), which these machines lack: handed on to android.location.LocationManager. */
package com.google.android.gms.location;

public final class Priority {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private Priority() {
    }
}
