/* Stand-in for Play services fused location (play-services-location), which these machines lack: handed on to android.location.LocationManager. */
package com.google.android.gms.location;

/** A request for location updates: how precise and how often. */
public final class LocationRequest {

    /**
     * Only priority and interval are kept, without the SDK's other settings.
     */
    private final int priority;
    private final long intervalMillis;

    LocationRequest(int priority, long intervalMillis) {
        this.priority = priority;
        this.intervalMillis = intervalMillis;
    }

    public int getPriority() {
        return this.priority;
    }

    public long getIntervalMillis() {
        return this.intervalMillis;
    }

    public static final class Builder {

        private final int priority;
        private final long intervalMillis;

        public Builder(int priority, long intervalMillis) {
            if (intervalMillis < 0) {
                throw new IllegalArgumentException("intervalMillis must be greater than or equal to 0");
            }
            this.priority = priority;
            this.intervalMillis = intervalMillis;
        }

        public LocationRequest build() {
            return new LocationRequest(this.priority, this.intervalMillis);
        }
    }
}
