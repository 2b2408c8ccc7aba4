package app.dalleza

/**
 * Suspends until the permission result arrives, then refreshes so the screen shows the new state.
 */
suspend fun GpsConnectionGuideFragment.checkPrecisePermission() {
    val checker = precisePermissionHandler
    checker.awaitPermissionResult()
    viewModel.refresh()
}

suspend fun GpsConnectionGuideFragment.checkCoarsePermission() {
    val checker = coarsePermissionHandler
    checker.awaitPermissionResult()
    viewModel.refresh()
}

suspend fun GpsConnectionGuideFragment.checkConnection() {
    val checker = gpsEnabledHandler
    checker.i()
    viewModel.refresh()
}
