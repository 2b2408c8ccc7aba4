package app.dalleza

import androidx.lifecycle.viewModelScope
import app.address.GeoLocation
import dialogs.AdsDialogs
import app.browser.CustomTabsHelper
import app.location3.LocationCallback
import locationreader.LocationReader
import app.location3.ReaderState
import app.problem.LocationProblem
import app.problem.LocationProblemView
import app.firebase.FirebaseServices
import app.net.Hosts
import app.problem.LocationGuideState
import locationreader.startLocation
import java.net.URL
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.core.location.LocationManagerCompat
import android.location.LocationManager

class LocationMonitor : DalleZaViewModel(), LocationCallback {
    private val networkMonitor = CustomTabsHelper(appContext())

    /**
     * None of these flows replays, so an action emitted while nothing collects it is dropped.
     */
    private val procStateFlow = MutableSharedFlow<LocationProblem>()
    private val permStateFlow = MutableSharedFlow<LocationProblem>()
    private val gpsStateFlow = MutableSharedFlow<LocationProblem>()
    private val statusFlow = MutableSharedFlow<LocationProblem>()

    val permissionGrantedFlow = MutableStateFlow<Set<LocationProblem>>(emptySet())
    val permissionRevokedFlow = MutableStateFlow<Set<LocationProblem>>(emptySet())
    val gpsStateLoadingFlow = MutableStateFlow(false)

    /**
     * This is the raw state, before any counter change, and getGuideItems exposes it as is.
     */
    private val beginStateFlow =
        AdsDialogs.combineStates(
            viewModelScope,
            permissionGrantedFlow,
            permissionRevokedFlow,
            gpsStateLoadingFlow,
            ::LocationGuideState,
        )

    val state =
        AdsDialogs.mapState(
            viewModelScope,
            beginStateFlow,
            LocationGuideState::currentProblem,
        )

    init {
        // This fails with IllegalArgumentException if the LocationReader has not been created
        // before this monitor.
        val reader = requireNotNull(LocationReader.instance)
        reader.addListener(this)
        networkMonitor.setListener(this)
    }

    private fun appContext() = getAppContext()

    /** Checks the problems again after a fix has run, then ends the fix. */
    override fun refresh() {
        viewModelScope.launch {
            refreshMissingPermissions()
            gpsStateLoadingFlow.update { false }
        }
    }

    /**
     * Launches a check of the location problems that are neither resolved nor dismissed yet.
     */
    fun requestLocationUpdate() {
        viewModelScope.launch {
            refreshMissingPermissions()
        }
    }

    /**
     * Checks again if the current problem is a missing internet connection.
     */
    fun retryIfNoInternet() {
        // It re-runs the checks only when the shown problem matches, so unrelated events do not
        // trigger a full check.
        if (state.value?.source == LocationProblem.NoInternetConnection) requestLocationUpdate()
    }

    /**
     * Checks again if the current problem is a missing location.
     * @param location The newly acquired location.
     */
    override fun onLocationUpdate(location: GeoLocation) {
        if (state.value?.source == LocationProblem.NoLocation) requestLocationUpdate()
    }

    override fun onCleared() {
        val readerState =
            requireNotNull(LocationReader.instance)
        readerState.removeListener(this)
        // Clearing the listener pairs with setListener(this) in init.
        networkMonitor.setListener(null)
    }

    /**
     * Checks again if the current problem is a missing location.
     * @see requestLocationUpdate
     */
    override fun onStateChanged(state: ReaderState) {
        if (this.state.value?.source == LocationProblem.NoLocation) requestLocationUpdate()
    }

    /**
     * Checks the problems again and starts listening for network changes.
     */
    override fun onVisible() {
        requestLocationUpdate()
        // This is paired with unregister in onHidden, so network events are only received while
        // visible.
        networkMonitor.register()
    }

    /**
     * Stops listening for network changes.
     */
    override fun onHidden() {
        networkMonitor.unregister()
    }

    override fun onFirstLoad() {
        requestLocationUpdate()
    }

    override fun getUseCase(): MutableSharedFlow<LocationProblem> {
        return statusFlow
    }

    override fun getGpsFlow(): MutableSharedFlow<LocationProblem> {
        return gpsStateFlow
    }

    override fun getGuideItems(): StateFlow<LocationGuideState> {
        return beginStateFlow
    }

    override fun getInternetFlow(): MutableSharedFlow<LocationProblem> {
        // This is the flow that NoInternetConnection actions are emitted to by handleAction.
        return permStateFlow
    }

    override fun getLocationFlow(): MutableSharedFlow<LocationProblem> {
        // This is the flow that CoarseLocation actions are emitted to by handleAction.
        return procStateFlow
    }

    override fun retryPermissionRequest() {
        // Adding NoInternetConnection to the revoked set marks it dismissed, so the refresh below
        // skips the internet check.
        permissionRevokedFlow.update { it.toMutableSet().apply { add(LocationProblem.NoInternetConnection) } }
        refresh()
    }

    companion object {
        /**
         * Checks the problems that are neither resolved nor dismissed, in order,
         * and stops at the first one that is still unresolved.
         */
        private suspend fun LocationMonitor.refreshMissingPermissions() {
            // The order follows the declaration order of LocationProblem.entries.
            val missing = getAllPermissions().filter { permissionType ->
                permissionType !in permissionGrantedFlow.value &&
                        permissionType !in permissionRevokedFlow.value
            }

            missing.forEach { permissionType ->
                when (checkPermissionGranted(permissionType)) {
                    // A resolved problem is recorded and the loop moves on, while the first
                    // unresolved one returns, leaving later problems unchecked.
                    true -> permissionGrantedFlow.update { it.toMutableSet().apply { add(permissionType) } }
                    else -> return
                }
            }
        }

        /**
         * Lists every location problem; requires the location reader.
         */
        private fun getAllPermissions(): List<LocationProblem> =
            LocationProblem.entries.filter {
                // The check keeps every entry and only throws when the LocationReader is missing.
                requireNotNull(LocationReader.instance).params
                true
            }

        /**
         * Requires the location reader and reads its configuration.
         */
        private fun ensureLocationReady() {
            val locationConfig = requireNotNull(LocationReader.instance).config
        }
    }

    /**
     * Handles the given [LocationProblem] `source` by performing an action.
     * @param source The problem to act on.
     */
    override fun handleAction(source: LocationProblem) {
        // The loading flag is set before the action is dispatched.
        gpsStateLoadingFlow.update { true }
        when (source) {
            LocationProblem.CoarseLocation -> viewModelScope.launch { procStateFlow.emit(LocationProblem.CoarseLocation) }
            LocationProblem.FineLocation -> viewModelScope.launch { statusFlow.emit(LocationProblem.FineLocation) }
            LocationProblem.GpsLocation -> {
                ensureLocationReady()
                viewModelScope.launch { gpsStateFlow.emit(LocationProblem.GpsLocation) }
            }

            LocationProblem.NoInternetConnection -> viewModelScope.launch { permStateFlow.emit(LocationProblem.NoInternetConnection) }
            // NoLocation has no action flow and only re-runs the checks.
            LocationProblem.NoLocation -> refresh()
        }
    }

    /**
     * Checks whether the given problem is already resolved.
     * @param source The problem to be checked.
     * @return True if the problem is resolved, false if it isn't.
     */
    private suspend fun checkPermissionGranted(source: LocationProblem): Boolean {
        val locConfig = requireNotNull(LocationReader.instance).config

        return when (source) {
            LocationProblem.CoarseLocation -> {
                ensureLocationReady()
                AdsDialogs.isPermissionGranted("android.permission.ACCESS_COARSE_LOCATION")
            }

            LocationProblem.FineLocation -> AdsDialogs.isPermissionGranted("android.permission.ACCESS_FINE_LOCATION")

            LocationProblem.GpsLocation -> {
                ensureLocationReady()
                LocationManagerCompat.isLocationEnabled(appContext().getSystemService(LocationManager::class.java))
            }

            // The check passes only if the request succeeds within 5 seconds.
            LocationProblem.NoInternetConnection -> FirebaseServices.pingUrl(URL(Hosts.url("https://www.google.com/")), 5.toDuration(DurationUnit.SECONDS))
                .isSuccess

            // The location counts as resolved once whenStarted returns a non-null value.
            LocationProblem.NoLocation -> requireNotNull(LocationReader.instance).startLocation() != null
        }
    }
}
