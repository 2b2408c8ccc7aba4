package app.elevation;

import flow.callback.b0_2;
import flow.callback.d0_2;
import flow.callback.i0;
import flow.callback.n0_2;

import app.delay.BaseViewModel;

/**
 * Contract the elevation screen binds to. Headings reach setHeading and formatHeading only after
 * the half-turn shift in SliderListener and LabelFormatter.
 */
public abstract class ElevationViewModel extends BaseViewModel {
    public abstract String formatElevation(double d);

    public abstract String formatHeading(int i);

    public abstract n0_2 getAltitudeState();

    public abstract n0_2 getAltitudeStatus();

    public abstract d0_2 getAltitudeValue();

    public abstract b0_2 getChartState();

    public abstract n0_2 getDistanceState();

    public abstract d0_2 getDistanceValue();

    public abstract n0_2 getElevationState();

    public abstract n0_2 getLocationState();

    public abstract n0_2 getMapTypeState();

    public abstract d0_2 getRangeState();

    public abstract d0_2 getSliderState();

    public abstract n0_2 getSpeedState();

    public abstract d0_2 getSpeedStatus();

    public abstract d0_2 getSpeedValue();

    public abstract i0 getTrackPoints();

    public abstract n0_2 getTrackState();

    public abstract void refresh();

    public abstract void resetTracking();

    /**
     * Receives the raw slider float widened to double, with no clamping applied here.
     */
    public abstract void setElevationOffset(double d);

    public abstract void setHeading(int i);

    public abstract void setLocationEnabled(boolean z);

    public abstract void setMapType(ChartSnapshot chartSnapshot);

    public abstract void startTracking();

    public abstract void stopTracking();
}
