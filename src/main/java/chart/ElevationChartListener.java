/*
 * The chart's two reads from its host: the elevation view model with the profile, and the map
 * controller it moves with the cursor.
 */
package chart;

import app.elevation.ElevationViewModel;
import app.route.RouteMapController;

/**
 * What the elevation chart reads from its host screen (ElevationFragment): the profile's points and the
 * map controller whose inner circle follows the chart's cursor.
 */
public interface ElevationChartListener {
    ElevationViewModel getViewModel();

    RouteMapController getMapLifecycle();
}
