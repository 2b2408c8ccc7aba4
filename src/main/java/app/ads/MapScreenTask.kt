package app.ads

import android.os.RemoteException
import com.google.android.gms.internal.ads.gd_2
import com.google.android.gms.maps.MapView
import com.melralor.terrain.radar.R
import errors.MapRemoteException
import importing.ImportViewModel
import kotlin.coroutines.suspendCoroutine
import layers.ImportSource
import layers.ImportedLayer
import mapscreen.MapReadyCallback
import mapscreen.MapScreenController
import mapsdk.ControllerBinder
import mapsdk.ListenerBinder
import mapsdk.MapHandle
import parcels.ParcelWriter
import parsers.FallbackLayerParser
import parsers.LayerParser
import parsers.PrimaryLayerParser
import parsers.SecondaryLayerParser

/**
 * The map screen's kinds of the R8-merged BackgroundTask (4 map setup, 20 map tap select, 21 typed
 * coordinates), moved here unchanged so that BackgroundTask builds for its other kinds; the map screen
 * (compass) compiles them against its classes (or in app.delay.ScreenTask) and launches them from there.
 */
class MapScreenTask(
    private val first: Any?,
    private val second: Any?,
    private val kind: Int,
) : suspend (Any?) -> Any? {

    override suspend fun invoke(receiver: Any?): Any? = when (kind) {
        4 -> prepareMapScreen()
        20 -> {
            val state = (first as ImportViewModel).layerState
            state.value = (second as ImportedLayer).load()
            Unit
        }
        21 -> importLayer()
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

    private suspend fun importLayer(): Any? {
        val viewModel = second as ImportViewModel
        val source = first as ImportSource
        // Parsers are tried in this order. A throwing parser counts as no match, and the first
        // non-null layer wins.
        val parsers = arrayListOf<LayerParser>(PrimaryLayerParser(), SecondaryLayerParser(), FallbackLayerParser())
        var layer: ImportedLayer? = null
        for (parser in parsers) {
            val parsed = runCatching { parser.parse(source) }.getOrNull() as ImportedLayer?
            if (parsed != null) {
                layer = parsed
                break
            }
        }
        // When no parser matches, the user gets the wrongFormat message and layerState is left as
        // it was.
        if (layer == null) {
            val message = viewModel.string(R.string.wrongFormat)
            viewModel.postMessage(viewModel.messageTarget, message)
        } else {
            viewModel.layerState.value = layer.load()
        }
        return Unit
    }
}
