/* Stand-in for Play services fused orientation (play-services-location), which these machines lack: handed on to android.hardware.SensorManager. */
package com.google.android.gms.location;

public final class DeviceOrientationRequest {
    private final long samplingPeriodMicros;

    private DeviceOrientationRequest(long samplingPeriodMicros) {
        this.samplingPeriodMicros = samplingPeriodMicros;
    }

    public long getSamplingPeriodMicros() {
        return samplingPeriodMicros;
    }

    public static final class Builder {
        private final long samplingPeriodMicros;

        public Builder(long samplingPeriodMicros) {
            if (samplingPeriodMicros < 0) {
                throw new IllegalArgumentException("Invalid interval: " + samplingPeriodMicros);
            }
            this.samplingPeriodMicros = samplingPeriodMicros;
        }

        public DeviceOrientationRequest build() {
            return new DeviceOrientationRequest(samplingPeriodMicros);
        }
    }
}
