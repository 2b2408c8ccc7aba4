/*
 * Checks that RouteMapController holds a route in pendingRoute while it has no map, and draws it
 * once map is set. A real GoogleMap comes from a MapView through getMapAsync, and the looper is
 * pumped so that callback runs. The test builds a route 2 km due east, draws it, then moves the
 * inner circle and draws again to show that the shapes are replaced rather than added and that the
 * moved centre is kept.
 */
package app.route

import app.address.LatLng2
import app.elevation2.ElevationDataState
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RouteMapControllerTest {

    @Test
    fun theRouteIsKeptUntilTheMapIsReadyThenDrawnAsALineWithTwoCirclesTurnedToItsHeading() {
        val mapView = MapView(RuntimeEnvironment.getApplication())
        var map: GoogleMap? = null
        mapView.onCreate(null)
        mapView.getMapAsync { map = it }
        // getMapAsync delivers the map through the main looper; without idling here, map would
        // still be null.
        ShadowLooper.idleMainLooper()
        val start = LatLng2(47.2, 11.3)
        // A point 2000 m away on bearing 90 lies due east of the start, matching the 90 degree
        // heading the camera is expected to take.
        val end = start.destinationPoint(2000.0, 90.0)
        // The first argument, 90.0, is the heading; the camera bearing checked below must equal
        // it.
        val route = ElevationDataState(90.0, start, end)
        val controller = RouteMapController()

        // With no map set, drawing only stores the route and leaves map null.
        controller.drawRoute(route)
        assertSame(route, controller.pendingRoute)
        assertNull(controller.map)

        controller.map = map
        controller.drawRoute(route)
        val drawn = map!!
        assertEquals(listOf(LatLng(47.2, 11.3), LatLng(end.latitude, end.longitude)), drawn.polylines.single().points)
        assertEquals(2, drawn.circles.size)
        // circles[0] is the outer circle and circles[1] the inner one, the inner one starting at
        // the route's start point.
        assertTrue(drawn.circles[0].radius > drawn.circles[1].radius)
        assertEquals(LatLng(47.2, 11.3), drawn.circles[1].center)
        assertEquals(90f, drawn.cameraPosition.bearing)

        // The chart cursor moves the inner circle; a redraw keeps it there and replaces the old shapes.
        drawn.circles[1].center = LatLng(47.2, 11.31)
        // A second draw must still leave one polyline and two circles, and must keep the inner
        // circle at its moved centre.
        controller.drawRoute(route)
        assertEquals(1, drawn.polylines.size)
        assertEquals(2, drawn.circles.size)
        assertEquals(LatLng(47.2, 11.31), drawn.circles[1].center)
    }
}
