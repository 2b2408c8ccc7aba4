/* Stand-in for Play services fused orientation (play-services-location), which these machines lack: handed on to android.hardware.SensorManager. */
package com.google.android.gms.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Fused orientation: the heading comes from the accelerometer and the magnetometer of SensorManager
 * (SensorManager.getRotationMatrix / getOrientation, degrees from magnetic north); the magnetometer's
 * accuracy gives the heading error. Each reading goes to the listener on the given executor.
 */
public final class FusedOrientationProviderClient {

    private static final Map<DeviceOrientationListener, SensorEventListener> LISTENERS = Collections.synchronizedMap(new HashMap<>());
    private final SensorManager manager;

    FusedOrientationProviderClient(Context context) {
        this.manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public Task<Void> requestOrientationUpdates(DeviceOrientationRequest request, Executor executor, DeviceOrientationListener listener) {
        Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (accelerometer == null || magnetometer == null) {
            return Tasks.forException(new IllegalStateException("No orientation sensors"));
        }
        removeOrientationUpdates(listener);
        SensorEventListener sensorListener = new SensorEventListener() {
            private float[] gravity;
            private float[] field;
            private float error = 180f;

            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    gravity = event.values.clone();
                } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    field = event.values.clone();
                    error = errorOf(event.accuracy);
                }
                float[] rotation = new float[9];
                if (gravity == null || field == null || !SensorManager.getRotationMatrix(rotation, null, gravity, field)) {
                    return;
                }
                float[] angles = SensorManager.getOrientation(rotation, new float[3]);
                float heading = (float) ((Math.toDegrees(angles[0]) + 360.0) % 360.0);
                DeviceOrientation orientation = new DeviceOrientation(heading, error, event.timestamp);
                executor.execute(() -> listener.onDeviceOrientationChanged(orientation));
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    error = errorOf(accuracy);
                }
            }
        };
        int period = (int) Math.min(Integer.MAX_VALUE, request.getSamplingPeriodMicros());
        manager.registerListener(sensorListener, accelerometer, period);
        manager.registerListener(sensorListener, magnetometer, period);
        LISTENERS.put(listener, sensorListener);
        return Tasks.forResult(null);
    }

    public Task<Void> removeOrientationUpdates(DeviceOrientationListener listener) {
        SensorEventListener sensorListener = LISTENERS.remove(listener);
        if (sensorListener != null) {
            manager.unregisterListener(sensorListener);
        }
        return Tasks.forResult(null);
    }

    /**
     * Play services estimates heading error itself; here it only steps from the magnetometer's
     * accuracy status: high 10, medium 20, low 40, anything else 180.
     */
    private static float errorOf(int accuracy) {
        switch (accuracy) {
            case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                return 10f;
            case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                return 20f;
            case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                return 40f;
            default:
                return 180f;
        }
    }
}
