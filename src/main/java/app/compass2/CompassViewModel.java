/*
 * Abstract compass view model that exposes destination data, rotation, bearing text, distance text
 * and distance metres as StateFlows, plus the fixed target point.
 */
package app.compass2;

import kotlinx.coroutines.flow.StateFlow;

import app.address.LatLng2;

import app.delay.BaseViewModel;

public abstract class CompassViewModel extends BaseViewModel {

    public abstract StateFlow destinationData();

    public abstract StateFlow compassRotation();

    public abstract StateFlow bearingLabel();

    public abstract StateFlow distanceLabel();

    public abstract StateFlow distanceMeters();

    /** The point the compass leads to, null without one. */
    public abstract LatLng2 targetLatLng();
}
