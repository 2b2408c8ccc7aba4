package app.compass2;

import flow.callback.d0_2;
import flow.callback.n0_2;

import app.delay.BaseViewModel;

/**
 * Exposes the streams a compass screen reads: two n0_2 values and three d0_2 values.
 */
public abstract class CompassViewModel extends BaseViewModel {

    public abstract n0_2 destinationData();

    public abstract d0_2 compassRotation();

    public abstract d0_2 bearingLabel();

    public abstract d0_2 distanceLabel();

    public abstract n0_2 distanceMeters();
}
