/* Stand-in for Play services fused orientation (play-services-location), which these machines lack: handed on to android.hardware.SensorManager. */
package com.google.android.gms.location;

public interface DeviceOrientationListener {
    void onDeviceOrientationChanged(DeviceOrientation orientation);
}
