/*
 * A three-argument function whose work depends on kind. For the compass, it takes the location,
 * the orientation and the measurement config, reads the target point from the CompassViewModel and
 * returns a whole-degree bearing from 0 to 359, or null when either point is missing.
 */
package callbacks;

import android.location.Location;

import app.address.Coordinate;
import app.address.GeoLocation;
import app.address.LatLng2;
import app.compass2.CompassViewModel;
import app.geo.constants.NorthType;

import kotlin.jvm.functions.Function3;

import sensor.Orientation;
import unitconfig.MeasurementConfig;

/**
 * Merged three-argument lambdas; kind picks the work. Kind 2 (compass, target the compass view model): the
 * bearing from the current location to the screen's target, 0..359 degrees from the settings' north
 * (magnetic: less the reading's declination), or null without a location or a target.
 */
public final class UpdateCallback implements Function3 {
    public final int kind;
    public final Object target;

    public UpdateCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object first, Object second, Object third) {
        GeoLocation location = (GeoLocation) first;
        Orientation orientation = (Orientation) second;
        MeasurementConfig config = (MeasurementConfig) third;
        // The target must be a CompassViewModel; the destination is read on every call, so a
        // target change takes effect on the next update.
        LatLng2 destination = ((CompassViewModel) target).targetLatLng();
        Coordinate coordinate = location != null ? location.coordinate : null;
        if (coordinate == null || destination == null) {
            return null;
        }
        // distanceBetween fills results[0] with the distance in meters and results[1] with the
        // initial bearing in degrees, which may be negative.
        float[] results = new float[2];
        Location.distanceBetween(coordinate.latLng.latitude, coordinate.latLng.longitude, destination.latitude, destination.longitude, results);
        double bearing = results[1];
        // The declination is subtracted only for magnetic north and only when an orientation
        // reading exists; otherwise the true bearing is returned.
        if (config.unitCode == NorthType.MagneticNorth.ordinal() && orientation != null) {
            bearing -= orientation.declination;
        }
        // Rounding and then a double modulo wrap any value into 0..359. For example, -10.4 rounds
        // to -10, then -10 % 360 = -10, +360 = 350, and % 360 = 350; a bearing of 359.6 rounds to
        // 360 and becomes 0.
        return Integer.valueOf((int) ((Math.round(bearing) % 360 + 360) % 360));
    }
}
