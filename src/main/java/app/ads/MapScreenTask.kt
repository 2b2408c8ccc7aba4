/*
 * Runs one of three map-screen jobs chosen by kind. Each job either writes a GeoLocation into the
 * view model's selectedLocation or sends a text event. The types of first and second depend on the
 * kind: for 3 they are the address string and the view model, for 20 the view model and the point,
 * and for 21 the coordinate text and the view model. Any other kind does nothing and returns Unit.
 */
package app.ads

import com.melralor.terrain.radar.R
import app.address.GeoLocation
import app.address.MAddressString
import app.map.clicks.LocationScreen as ImportViewModel
import app.address.LatLngText as ImportSource
import app.address.LatLng2 as ImportedLayer
import parsers.FallbackLayerParser
import parsers.LayerParser
import parsers.PrimaryLayerParser
import parsers.SecondaryLayerParser

/**
 * The map screen's view-model work: kinds 20 (map tap select) and 21 (typed coordinates) of the R8-merged
 * BackgroundTask, moved here so that BackgroundTask builds for its other kinds, and kind 3 (address search,
 * the code's DispatchingSuspendLambda kind 3). Kind 4 (map setup) is in MapSetupTask.
 */
class MapScreenTask(
    private val first: Any?,
    private val second: Any?,
    private val kind: Int,
) : suspend (Any?) -> Any? {

    /**
     * The receiver is ignored. The casts below throw ClassCastException when first and second
     * don't fit the kind.
     */
    override suspend fun invoke(receiver: Any?): Any? = when (kind) {
        3 -> searchAddress()
        20 -> {
            // For kind 20, first is the view model and second the point, the reverse of kind 21.
            val state = (first as ImportViewModel).selectedLocation
            state.value = (second as ImportedLayer).load()
            Unit
        }
        21 -> importLayer()
        else -> Unit
    }

    private suspend fun importLayer(): Any? {
        val viewModel = second as ImportViewModel
        val source = first as ImportSource
        // Parsers are tried in this order. A throwing parser counts as no match, and the first
        // non-null layer wins.
        val parsers = arrayListOf<LayerParser>(PrimaryLayerParser(), SecondaryLayerParser(), FallbackLayerParser())
        // Stays null when every parser returns null or throws.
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
            val message = viewModel.getString(R.string.wrongFormat)
            viewModel.sendEvent(viewModel.textChannel, message)
        } else {
            // The address and elevation lookup completes before the value is set, so observers
            // only ever see a finished fix.
            viewModel.selectedLocation.value = layer.load()
        }
        return Unit
    }

    private suspend fun searchAddress(): Any? {
        val viewModel = second as ImportViewModel
        // resolveLocation gives a Result. Success replaces the selection. Failure sends
        // addressNotFound and leaves the selection as it was.
        MAddressString(first as String).resolveLocation()
            .onSuccess { viewModel.selectedLocation.value = it }
            .onFailure { viewModel.sendEvent(viewModel.textChannel, viewModel.getString(R.string.addressNotFound)) }
        return Unit
    }

    /** The point as the app's fix (address and elevation looked up): LatLng2.toLocation's Kotlin form. */
    private suspend fun ImportedLayer.load(): GeoLocation = toLocation() as GeoLocation
}
