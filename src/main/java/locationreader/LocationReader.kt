/*
 * Keeps a single location reader in step with the process lifecycle and the location permissions,
 * starting or stopping a tracker and passing state changes and location updates to registered
 * listeners. Construction subscribes the reader to the process lifecycle and to analytics
 * diagnostics. Lifecycle callbacks, start, refresh, service removal and the tracker's own state
 * callback all lead into updateState, which chooses the next state. setState writes the shared
 * state field that whenStarted later reads to decide whether a fetch may run. Elevation tiles are
 * read and evicted through one shared repository.
 */
package locationreader

import app.analytics.Analytics as AnalyticsEvents
import app.analytics.DiagnosticsProvider as AnalyticsListener
import android.Manifest
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import app.lifecycle.AppLifecycleTracker
import callbacks.PrefsWriteCallback
import app.coroutines.support.Constants
import app.coroutines.support.ElevationRepository
import format.MathUtils
import app.address.GeoLocation
import app.address.TileCoordinate
import app.firebase.Refresher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import logging.ElevationLogger
import app.datastore.PreferencesFactory
import app.location4.CachedLocationSource
import app.location4.LocationSourceRegistry
import app.location4.ServiceLifecycleObserver
import app.tasks.CoroutineStep
import tasks.LocationTask
import app.ads.location.LocationTracker
import dialogs.AdsDialogs as Sets
import app.location3.LocationReaderParams as EvictTilesContinuation
import app.location3.RequestParams as DecodeElevationContinuation
import app.location3.ReaderState as ElevationBlock
import app.location3.LocationCallback as LocationListener
import app.location3.LocationCallbackAdapter
import app.coroutines.support.ElevationTileHolderImpl as TileHolder
import dialogs.AdsDialogs

/**
 * Acts as the tracker's callback, a process lifecycle observer and a diagnostics source at once.
 */
class LocationReader(
    @JvmField val params: EvictTilesContinuation,
    val config: DecodeElevationContinuation
) : LocationListener, DefaultLifecycleObserver, AnalyticsListener {

    /**
     * elevationRepository below exposes this same object.
     */
    @JvmField val elevationCache: ElevationRepository = Constants.defaultConfig
    /**
     * The tracker receives this reader and the interval from params.
     */
    val locationClient: LocationTracker = LocationTracker(this,params.interval)
    val listeners: MutableSet<LocationListener> = Sets.newSet()

    /**
     * Starts as Stopped and changes through setState, which also notifies listeners.
     */
    @JvmField var state = ElevationBlock.Stopped

    /**
     * Always true, so the foreground branch of updateState depends only on the background check.
     */
    val updatesEnabled: Boolean = true
    val backgroundServices = ServiceLifecycleObserver()

    @JvmField
    val serviceObserver: ServiceLifecycleObserver = backgroundServices

    @JvmField
    val elevationRepository: ElevationRepository = elevationCache

    /**
     * AppLifecycleTracker.instance must be set before construction, or requireNotNull throws
     * IllegalArgumentException.
     */
    init {
        requireNotNull(AppLifecycleTracker.instance)
            .processLifecycle
            .lifecycle.addObserver(this)

        AnalyticsEvents.instance.addDiagnosticsProvider(this)
    }

    /**
     * The passed state is ignored; updateState re-reads the tracker state itself.
     */
    override fun onStateChanged(state: ElevationBlock) {
        updateState()
    }

    override fun onStart(owner: LifecycleOwner) {
        updateState()
    }


    override fun onResume(owner: LifecycleOwner) {
        updateState()
    }

    override fun onCreate(owner: LifecycleOwner) {

    }

    override fun onDestroy(owner: LifecycleOwner) {

    }

    /**
     * Pausing and stopping trigger no re-evaluation; the background check runs on the next
     * updateState call.
     */
    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onStop(owner: LifecycleOwner) {

    }


    fun updateState() {

        // Read once before any change; it is both the state mirrored in the foreground and the
        // test for whether updates must be stopped.
        val initialState = locationClient.state

        // The app is not in the foreground and no background location service holds the reader.
        val background = requireNotNull(AppLifecycleTracker.instance)
            .processLifecycle.lifecycle.currentState.compareTo(Lifecycle.State.RESUMED) < 0 && backgroundServices.isEmpty

        val hasForegroundPermission = AdsDialogs.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)

        if (hasForegroundPermission) {
            // On Android Q and later this needs fine and background access; before Q only fine
            // access, already true here, so it is always true.
            val hasBackgroundPermission =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    AdsDialogs.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) &&
                            AdsDialogs.hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                } else {
                    AdsDialogs.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                }

            if (updatesEnabled && !background) {
                setState(initialState)
                // Only a stopped or failed tracker is started; other states are simply mirrored.
                if (initialState == ElevationBlock.Stopped || initialState == ElevationBlock.FailedToStart) {
                    // Throws IllegalArgumentException if coarse permission is missing, even with
                    // fine permission granted.
                    require(AdsDialogs.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION))
                    // Marking the tracker Connecting before launching means a repeated updateState
                    // reads Connecting and launches nothing more.
                    locationClient.setState(ElevationBlock.Connecting)
                    locationClient.scope.launch(
                        block = CoroutineStep(
                            locationClient,
                            null,
                            8
                        )
                    )
                    // Refresher is built on the IO dispatcher inside the process lifecycle scope.
                    requireNotNull(AppLifecycleTracker.instance).processLifecycle
                        .lifecycleScope.launch {
                            val locationReader = this@LocationReader
                            kotlinx.coroutines.withContext(Dispatchers.IO) {
                                Refresher(locationReader)
                            }
                        }
                }
            } else {
                if (initialState != ElevationBlock.Stopped) {
                    locationClient.stopUpdates()
                }
                // In the background, missing background permission is reported instead of plain
                // Stopped.
                setState(if (hasBackgroundPermission) ElevationBlock.Stopped else ElevationBlock.NoBackgroundPermission)
            }
        } else {
            if (initialState != ElevationBlock.Stopped) {
                locationClient.stopUpdates()
            }
            setState(ElevationBlock.NoPermission)
        }
    }

    suspend fun removeElevations(tiles: Set<TileCoordinate>): Result<Unit> {
        // The eviction value is dropped; only success or the failure is kept.
        return elevationCache.evictTiles(tiles).map { }
    }


    suspend fun requestLocation(
        location: TileCoordinate,
        currentLocation: Boolean
    ): Result<TileHolder> {

        return elevationCache.getTile(location,currentLocation)

    }


    /**
     * The state is read once at entry: NoPermission returns null without running the block,
     * NoBackgroundPermission suspends until the process is at least STARTED, and every other state
     * runs the block at once.
     */
    suspend fun <T> whenStarted(block: suspend () -> T): T? {
        if (state == ElevationBlock.NoPermission) {
            return null
        }
        if (state == ElevationBlock.NoBackgroundPermission) {
            val registry = requireNotNull(AppLifecycleTracker.instance).processLifecycle.lifecycle

            // Without background permission, wait until the app is at least started.
            registry.withStarted { }
        }
        return block.invoke()


    }

    private fun logState() {
        ElevationLogger.logger.value.log(
            "halo_location_lib",
            "LocationReaderState=${state.name}"
        )
    }

    /**
     * Any source that is not a CachedLocationSource makes the cast throw ClassCastException.
     */
    fun removeListener(onChangeListener: LocationListener) {
        listeners.remove(onChangeListener)
        LocationSourceRegistry.sources.forEach {
            (it.value as CachedLocationSource).apply {
                val value = cached
                // A source with a cached value not yet marked empty is marked empty first, so
                // repeated calls write it once.
                if (value != null && !isEmpty) {
                    isEmpty = true
                    PreferencesFactory.create(requireNotNull(AppLifecycleTracker.instance).localizedContext, "location_lib")
                        .edit(
                            PrefsWriteCallback(
                                5,
                                (it.value as CachedLocationSource),
                                value
                            )
                        )
                }
            }
        }
    }

    private fun setState(newState: ElevationBlock) {
        // Equal states do nothing: no log and no listener calls.
        if (state != newState) {
            // Logging happens only when crossing between ordinals 0–1 and the rest, e.g. ordinal 1
            // to 3 logs, 0 to 1 does not.
            val previousStateStarted = state.ordinal in 0..1

            state = newState
            if (previousStateStarted != (state.ordinal in 0..1)) {
                logState()
            }
            for (listener in listeners) {
                listener.onStateChanged(newState)
            }

        }
    }


    companion object {
        /**
         * Not assigned by this class.
         */
        @JvmField
        var instance: LocationReader? = null
    }

    /** Starts the updates when the app and the permissions allow. */
    fun start() {
        updateState()
    }

    /** Re-evaluates permissions and foreground state, starting or stopping the updates. */
    fun refresh() {
        updateState()
    }

    fun addListener(listener: LocationListener) {
        listeners.add(listener)
    }

    /** A background service that held the reader has gone. */
    fun onServiceRemoved() {
        updateState()
    }


    /**
     * Cache sizes are divided by 1024 twice before formatMb, e.g. 2097152 becomes 2.0, and a null
     * map is reported as empty.
     */
    override suspend fun collectDiagnostics(): Map<String, Any?>{
        return mapOf(
            "LocationReaderState" to state.name,
            "HasLocationBackgroundService" to backgroundServices.isEmpty.not(),
            "ReaderParams" to params,
            "UpdatesResumed" to updatesEnabled,
            "HasAltitudeApi" to (locationClient.getLastLocation()?.altitudeApi != null),
            "MLastReadLocation" to locationClient.getLastLocation(),
            "ElevationCacheMap" to (elevationCache.elevationMap ?: emptyMap()).mapValues {
                "${MathUtils.formatMb(it.value/1024.0/1024.0)} MB"
            },
            "ElevationCacheSize" to "${MathUtils.formatMb(
                 (elevationCache.elevationMap ?: emptyMap()).values.sum()/1024.0/1024.0
            )} MB",
        )
    }

    override fun onLocationUpdate(location: GeoLocation) {

        // Every listener receives each update, in the set's iteration order.
        for (listener in listeners) {
            listener.onLocationUpdate(location)
        }
    }

}

suspend fun LocationReader.startLocation(): GeoLocation? {
    // Returns null without fetching when whenStarted skips the block.
    return whenStarted { locationClient.fetchLocation() }
}

suspend fun LocationReader.startLocationWithUpdate(): GeoLocation? {
    return whenStarted {
        // State is re-evaluated first so that a stopped tracker can be started before the fetch.
        updateState()
        locationClient.fetchLocation()
    }
}

// Registers a listener for as long as the flow is collected.
fun LocationReader.registerListener(kyc: Int) = callbackFlow<Any> {
    val callback =
        LocationCallbackAdapter(this, kyc)
    // Added straight to the set; it stays there until the close action runs.
    listeners.add(callback)
    // When collection ends, a LocationTask built with kyc + 4 runs, e.g. kyc 3 gives 7.
    awaitClose(
        LocationTask(
            kyc + 4,
            this@registerListener,
            callback
        )
    )
}
