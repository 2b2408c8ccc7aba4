/*
 * Abstract contract between the elevation screen and its state. StateFlow getters expose current
 * values to collect, and the void methods take user commands such as heading, offset, auto-rotate,
 * chart sharing and map-type toggling. LabelFormatter and SliderListener call the format and
 * setter methods of these names through ElevationFragment.getViewModel().
 */
package app.elevation;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.StateFlow;

import app.delay.BaseViewModel;

public abstract class ElevationViewModel extends BaseViewModel {
    public abstract String formatElevation(double d);

    /**
     * LabelFormatter passes the heading already shifted by 180, in whole degrees, which falls
     * between 0 and 359 for non-negative slider values.
     */
    public abstract String formatHeading(int i);

    public abstract StateFlow getFailureMessage();

    public abstract StateFlow getDownloadTitle();

    public abstract StateFlow getAltitudeValue();

    /**
     * The only getter typed as MutableStateFlow, so callers may set the failure value directly.
     */
    public abstract MutableStateFlow getFailure();

    public abstract StateFlow getDistanceState();

    public abstract StateFlow getDistanceValue();

    public abstract StateFlow getElevationInfo();

    public abstract StateFlow getLocationState();

    public abstract StateFlow getMapTypeState();

    public abstract StateFlow getLoading();

    public abstract StateFlow getFeatureLocked();

    public abstract StateFlow getSpeedState();

    public abstract StateFlow getDistanceHidden();

    public abstract StateFlow getSpeedValue();

    /**
     * A SharedFlow rather than a StateFlow, so it need not hold a current value.
     */
    public abstract SharedFlow getTrackPoints();

    public abstract StateFlow getTrackState();

    public abstract void resolve();

    public abstract void cancelDownload();

    public abstract void setElevationOffset(double d);

    /**
     * The route's points (LatLng2), one per chart value.
     */
    public abstract StateFlow getPoints();

    public abstract void setHeading(int i);

    public abstract void setAutoRotate(boolean z);

    public abstract void shareChart(ChartSnapshot chartSnapshot);

    public abstract void toggleMapType();

    public abstract void onCompassClick();
}
