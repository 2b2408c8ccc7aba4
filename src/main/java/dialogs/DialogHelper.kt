/*
 * Turns the location reader's listener streams into StateFlows kept in the caller's scope.
 * registerListener(0) carries fixes, cast to GeoLocation, and registerListener(1) carries reader
 * states. Both start collecting at once, and the remaining functions are extra names for these two
 * flows.
 */
package dialogs

import app.address.GeoLocation
import app.location3.ReaderState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import locationreader.LocationReader
import locationreader.registerListener

/** The location reader's fixes and states as StateFlows shared in a scope (the screens' view-model scopes). */
object DialogHelper {

    /** The reader's newest fix, starting from its last known one. */
    @JvmStatic
    fun locationFlow(reader: LocationReader, scope: CoroutineScope): StateFlow<GeoLocation?> =
        reader.registerListener(0).map { it as GeoLocation? }
            .stateIn(scope, SharingStarted.Eagerly, reader.locationClient.getLastLocation())

    /** The reader's state. */
    @JvmStatic
    fun statusFlow(reader: LocationReader, scope: CoroutineScope): StateFlow<ReaderState> =
        reader.registerListener(1).map { it as ReaderState }.stateIn(scope, SharingStarted.Eagerly, reader.state)

    /**
     * Forwards to locationFlow, seeded with the client's last location, which is null before any
     * fix, hence the nullable type.
     */
    @JvmStatic
    fun observe(reader: LocationReader, scope: CoroutineScope): StateFlow<GeoLocation?> = locationFlow(reader, scope)

    @JvmStatic
    fun collectState(reader: LocationReader, scope: CoroutineScope): StateFlow<GeoLocation?> = locationFlow(reader, scope)

    /**
     * Forwards to statusFlow, seeded with the reader's state at the moment of the call.
     */
    @JvmStatic
    fun collectLocation(reader: LocationReader, scope: CoroutineScope): StateFlow<ReaderState> = statusFlow(reader, scope)
}
