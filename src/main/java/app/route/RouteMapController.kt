/*
 * Draws a route segment on a GoogleMap and can capture the loaded map as a Bitmap. The untyped
 * fields map, host and routeLine are cast to GoogleMap, Fragment and Circle when used, so they
 * must hold those types or null. drawRoute needs map to be set; otherwise it only stores the route
 * in pendingRoute. awaitMapReady needs both map and host, and wraps any failure in its Result.
 */
package app.route

import android.graphics.Bitmap
import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import app.address.LatLng2
import app.elevation2.MapType
import app.elevation2.ElevationDataState as RouteSegment
import dialogs.AdsDialogs as ScreenHelper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class RouteMapController {

    @JvmField
    var mapType: Any?

    @JvmField
    var map: Any? = null
    /**
     * Holds the inner Circle from the last drawRoute call; its center becomes the next inner
     * circle's center.
     */
    var routeLine: Any? = null
    val primaryColor: Int
    val overlayColor: Int
    var pendingRoute: Any? = null
    val accentColor: Int

    var executor: Any? = null

    @JvmField
    var host: Any? = null
    @JvmField
    var handle: Any? = null
    @JvmField
    var mapCallback: Any? = null

    constructor() {
        primaryColor = Color.parseColor("#2196F3")
        overlayColor = Color.parseColor("#80F44336")
        accentColor = Color.parseColor("#F44336")
        mapType = MapType.Normal
    }

    /**
     * Throws IllegalArgumentException when map is null; a non-null value that is not a GoogleMap
     * throws ClassCastException instead.
     */
    fun requireMap(): GoogleMap = map as GoogleMap?
        ?: throw IllegalArgumentException("Required value was null.")

    /**
     * runCatching turns each failed require, requireNotNull or cast into Result.failure rather
     * than throwing.
     */
    suspend fun awaitMapReady(): Result<Bitmap> = runCatching {
        require((map as GoogleMap?) != null) { "Map is not ready" }
        val readyMap = requireMap()

        // 1. Wait for the map tiles to actually draw on the screen
        suspendCoroutine<Unit> { cont ->
            readyMap.setOnMapLoadedCallback {
                // The coroutine stays suspended until the map reports it has loaded.
                cont.resume(Unit)
            }
        }

        // 2. Wait until the fragment's view lifecycle is at least RESUMED
        val fragment = requireNotNull(host as Fragment?)
        // The empty block only suspends until the host fragment's view lifecycle reaches RESUMED,
        // so the snapshot is taken while the view is active.
        fragment.viewLifecycleOwner.lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) { }

        // 3. Capture the map as a bitmap
        val snapshotMap = requireMap()
        val bitmap = suspendCoroutine<Bitmap?> { cont ->
            snapshotMap.snapshot { snapshot ->
                cont.resume(snapshot)
            }
        }
        // A null snapshot ends the call as a failure carrying this message.
        requireNotNull(bitmap) { "Map is null" }
    }

    fun drawRoute(route: RouteSegment) {
        val map = map as GoogleMap? ?: run {
            // Map not initialized yet → keep request
            pendingRoute = route
            // Nothing is drawn; the map and its overlays stay as they were.
            return
        }

            val startLatLng = route.startLatLng
            val endLatLng = route.endLatLng
            val startRiderLocation = ScreenHelper.toLatLng(startLatLng)
            val endRiderLocation = ScreenHelper.toLatLng(endLatLng)
            val distance = startLatLng.distanceTo(endLatLng)
            // The camera bounds use start plus the point destinationPoint returns for this
            // distance and 0.0, not the end point.
            val bearing = startLatLng.destinationPoint(distance, 0.0)
            val startPoint =
                ScreenHelper.toLatLng(bearing)
            val builder = LatLngBounds.Builder()
            builder.include(startRiderLocation)
            builder.include(startPoint)

            val bounds = builder.build()
            // Zero padding fits the bounds exactly to the map view.
            val update = CameraUpdateFactory.newLatLngBounds(bounds, 0)
            map.moveCamera(update)

            // Midpoint of the route on the sphere
            val lat1 = Math.toRadians(startLatLng.latitude)
            val lng1 = Math.toRadians(startLatLng.longitude)
            val lat2 = Math.toRadians(endLatLng.latitude)
            val lng2 = Math.toRadians(endLatLng.longitude)
            val x1 = cos(lng1) * cos(lat1)
            val y1 = sin(lng1) * cos(lat1)
            val z1 = sin(lat1)
            val x2 = cos(lng2) * cos(lat2)
            val y2 = sin(lng2) * cos(lat2)
            val z2 = sin(lat2)
            // Both ends are turned into unit vectors and averaged. For start (0,0) and end (0,90),
            // x=0.5, y=0.5 and z=0, so midLat=0 and midLng=45. Antipodal ends give x=y=0, and the
            // result falls back to atan2's zero.
            val x = (x1 + x2) / 2
            val y = (y1 + y2) / 2
            val midLat = atan2((z1 + z2) / 2, sqrt(y * y + x * x))
            val midLng = atan2(y, x)
            val endC = ScreenHelper.toLatLng(LatLng2(Math.toDegrees(midLat), Math.toDegrees(midLng)))

            // Keeps the current zoom and tilt 0, and rotates the bearing to route.orientation.
            val cameraPosition = CameraPosition(
                endC,
                map.cameraPosition.zoom,
                0f,
                route.orientation.toFloat()
            )
            val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)
            map.animateCamera(cameraUpdate)

            // Removes every overlay, including the previous circles.
            map.clear()

            val polylineOptions = PolylineOptions()
                .add(startRiderLocation)
                .add(endRiderLocation)
                .color(overlayColor)
                .width(1f)
            map.addPolyline(polylineOptions)

            map.addCircle(
                CircleOptions()
                    .center(startRiderLocation)
                    .radius(sqrt(distance) * 0.8)  // outer radius
                    .strokeColor(primaryColor)
                    .fillColor(primaryColor)
                    .strokeWidth(2f)
            )
        // On the first call routeLine is null, so the inner circle is centred on the start point.
        val routec = (routeLine as Circle?)?.center ?: startRiderLocation
            routeLine = map.addCircle(
                CircleOptions()
                    .center(routec)
                    .radius(sqrt(distance) * 0.55)  // inner radius
                    .strokeColor(accentColor)
                    .fillColor(accentColor)
                    .strokeWidth(3f)
            )
    }
}
