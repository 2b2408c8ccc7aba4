package app.ads

import android.os.RemoteException
import com.google.android.gms.internal.ads.gd_2
import com.google.android.gms.maps.MapView
import errors.MapRemoteException
import kotlin.coroutines.suspendCoroutine
import mapscreen.MapReadyCallback
import mapscreen.MapScreenController
import mapsdk.ControllerBinder
import mapsdk.ListenerBinder
import mapsdk.MapHandle
import parcels.ParcelWriter

/**
 * The map screen's map setup (kind 4 of the R8-merged BackgroundTask: listeners, gestures, the map
 * controller's settings), moved here unchanged from MapScreenTask so that the map's view-model kinds
 * build before the map controller.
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
        val delegate: gd_2 = map.delegate
        // Binder failures in delegate calls are rethrown as MapRemoteException.
        try {
            val binder = ListenerBinder(listener)
            val parcel = delegate.T0()
            ParcelWriter.writeBinder(parcel, binder)
            delegate.V0(parcel, 24)
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        map.refresh()
        val settings = map.settings()
        settings.setGesturesEnabled(true)
        settings.disableToolbar()
        settings.disableCompass()
        try {
            val binder = ControllerBinder(controller, 0)
            val parcel = delegate.T0()
            ParcelWriter.writeBinder(parcel, binder)
            delegate.V0(parcel, 29)
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        try {
            val binder = ControllerBinder(controller, 1)
            val parcel = delegate.T0()
            ParcelWriter.writeBinder(parcel, binder)
            delegate.V0(parcel, 28)
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        controller.configureMap()
        // A pending layer is shown only after configureMap. onMapReady runs last, after the
        // listeners, settings and any layer are in place.
        val layer = controller.pendingLayer
        if (layer != null) {
            controller.showLayer(layer)
        }
        controller.onMapReady()
        return Unit
    }
}
