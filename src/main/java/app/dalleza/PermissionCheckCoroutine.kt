/*
 * Each of three suspend helpers on GpsConnectionGuideFragment runs one check (precise permission,
 * coarse permission, GPS enabling) and then refreshes the fragment's view model.
 */
package app.dalleza

import app.permission.requestPermission

suspend fun GpsConnectionGuideFragment.checkPrecisePermission() {
    val checker = preciseLocationRequest
    checker.requestPermission()
    viewModel.refresh()
}

suspend fun GpsConnectionGuideFragment.checkCoarsePermission() {
    val checker = coarseLocationRequest
    checker.requestPermission()
    viewModel.refresh()
}

suspend fun GpsConnectionGuideFragment.checkConnection() {
    val checker = connectionMonitor
    checker.ensureGpsEnabled()
    viewModel.refresh()
}
