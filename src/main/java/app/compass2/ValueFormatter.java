/*
 * Mapping function for DistanceScreen's text flows, in one of two modes chosen by kind. Kind 0
 * formats an Integer, with null taken as 0, through DiskTileCache.formatBearing with the flag set
 * to true. Any other kind reads an Orientation: null gives the sensor-not-working string, a null
 * accuracy or a null formatted result gives "-", and otherwise the accuracy is formatted with the
 * flag set to false.
 */
package app.compass2;

import app.browser.DiskTileCache;

import com.melralor.terrain.radar.R;

import kotlin.jvm.functions.Function1;

import sensor.Orientation;

public final class ValueFormatter implements Function1 {

    public final int kind;
    public final DistanceScreen viewModel;

    public ValueFormatter(DistanceScreen distanceScreen, int kind) {
        this.kind = kind;
        this.viewModel = distanceScreen;
    }

    @Override
    public final Object invoke(Object obj) {
        String formatBearing;
        switch (this.kind) {
            case 0:
                Integer num = (Integer) obj;
                DiskTileCache dgirlDiskTileCache = this.viewModel.formatter;
                int intValue = num != null ? num.intValue() : 0;
                // getClass only dereferences the field; the formatting itself is a static call.
                dgirlDiskTileCache.getClass();
                return DiskTileCache.formatBearing(intValue, true);
            default:
                Orientation gpsOrientation = (Orientation) obj;
                if (gpsOrientation == null) {
                    return this.viewModel.getAppContext().getString(R.string.sensorNotWorking);
                }
                Number num2 = gpsOrientation.accuracy;
                if (num2 != null) {
                    this.viewModel.formatter.getClass();
                    formatBearing = DiskTileCache.formatBearing(num2.intValue(), false);
                    if (formatBearing != null) {
                        return formatBearing;
                    }
                }
                return "-";
        }
    }
}
