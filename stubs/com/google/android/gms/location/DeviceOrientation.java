/* Stand-in for Play services fused orientation (play-services-location), which these machines lack: handed on to android.hardware.SensorManager. */
package com.google.android.gms.location;

/** One heading reading: degrees clockwise from north, and its error in degrees (180 = unknown). */
public final class DeviceOrientation {
    private final float headingDegrees;
    private final float headingErrorDegrees;
    private final long elapsedRealtimeNs;

    public DeviceOrientation(float headingDegrees, float headingErrorDegrees, long elapsedRealtimeNs) {
        this.headingDegrees = headingDegrees;
        this.headingErrorDegrees = headingErrorDegrees;
        this.elapsedRealtimeNs = elapsedRealtimeNs;
    }

    public float getHeadingDegrees() {
        return headingDegrees;
    }

    public float getHeadingErrorDegrees() {
        return headingErrorDegrees;
    }

    public long getElapsedRealtimeNs() {
        return elapsedRealtimeNs;
    }
}
