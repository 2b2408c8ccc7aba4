/*
 * Sets up the map once the Maps SDK hands over the map. It waits for the handle, stores it on the
 * controller, and wires the controller's listener as the location source. It then sets tap
 * handlers and UI settings, shows any remembered location and centres on it. Only kind 4 does
 * work; first must be the map controller and second the MapView.
 */
package app.ads

import app.address.LatLng2
import com.google.android.gms.maps.MapView
import kotlin.coroutines.suspendCoroutine
import mapscreen.MapReadyCallback
import app.map.MapController as MapScreenController
import com.google.android.gms.maps.GoogleMap as MapHandle

/**
 * The map screen's map setup (kind 4 of the R8-merged BackgroundTask: location source, gestures, tap
 * listeners, the map controller's settings), moved here from MapScreenTask. The Maps SDK's binder calls
 * that R8 inlined here are in MapSetupTaskLibraryCode.kt; this calls the GoogleMap methods instead.
 */
class MapSetupTask(
    private val first: Any?,
    private val second: Any?,
    private val kind: Int,
) : suspend (Any?) -> Any? {

    override suspend fun invoke(receiver: Any?): Any? = when (kind) {
        4 -> prepareMapScreen()
        else -> Unit
    }

    private suspend fun prepareMapScreen(): Any? {
        val controller = first as MapScreenController
        val mapView = second as MapView
        // This suspends until the ready callback resumes it with the map handle.
        val map = suspendCoroutine<MapHandle> { continuation ->
            mapView.getMapAsync(MapReadyCallback(continuation, 0))
        }
        controller.map = map
        val listener = controller.listener
        map.setLocationSource(listener)
        val settings = map.uiSettings
        // All gestures stay on, while the toolbar and compass are off.
        settings.setAllGesturesEnabled(true)
        settings.setMapToolbarEnabled(false)
        settings.setCompassEnabled(false)
        // A tap or a long press selects the point (MapFragment.updateLocation).
        map.setOnMapLongClickListener { controller.fragment?.updateLocation(LatLng2(it.latitude, it.longitude)) }
        map.setOnMapClickListener { controller.fragment?.updateLocation(LatLng2(it.latitude, it.longitude)) }
        controller.updateMapSettings()
        // A pending layer is shown only after configureMap. onMapReady runs last, after the
        // listeners, settings and any layer are in place.
        val layer = controller.lastLocation
        // With no remembered location, no marker is shown, but centerOnLastLocation still runs.
        if (layer != null) {
            controller.showMarker(layer)
        }
        controller.centerOnLastLocation()
        return Unit
    }
}
