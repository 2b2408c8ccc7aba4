/*
 * Suspend extensions on LocationMonitor that emit Unit into its signal flows and run its startup
 * and loading passes.
 */
package app.dalleza

import kotlinx.coroutines.flow.update
import app.problem.LocationProblem

suspend fun LocationMonitor.notifyErrorState() {
    errorStateFlow.emit(Unit)
}

suspend fun LocationMonitor.notifyPermissionState() {
    permissionStateFlow.emit(Unit)
}

suspend fun LocationMonitor.runStartup() {
    refreshMissingPermissions()

    val currentEvent = state.uiStateFlow.value.source
    // The check is by reference, so connectivity is signalled only when the UI state's source is
    // that exact NoInternetConnection object.
    if (currentEvent !== LocationProblem.NoInternetConnection) {
        return
    }

    connectivityStateFlow.emit(Unit)
}

suspend fun LocationMonitor.notifyLocationState() {
    locationStateFlow.emit(Unit)
}

suspend fun LocationMonitor.runLoading() {
    // locationFetching stays true for the whole permission refresh and is set back to false after
    // it.
    locationFetching.update { true }
    refreshMissingPermissions()
    locationFetching.update { false }
}
