/*
 * Turns a single map button press into its action: the constructor captures the map fragment and
 * the pressed view's id. handleClick, run from a coroutine, first gives the fragment's helper a
 * chance to show an interstitial. It then logs a named analytics event and either opens a dialog
 * on the routing host fragment or calls a method on the fragment's view model.
 */
package app.map.clicks

import android.text.InputType
import app.analytics.Analytics as EventLogger
import app.dialog.TextInputDialog
import app.dialogs.withDialogFragment
import app.util.showGpsConnectionGuide
import app.fragment.LatLngDialogFragment
import com.quanoria.android.apps.ads.lib.android.main.showInterstitialAdIfNeeded
import com.melralor.terrain.radar.R
import com.melralor.terrain.radar.ui.map.MapFragment
import androidx.core.os.bundleOf

class MapClickHandler(
    private val fragment: MapFragment,
    private val clickId: Int
){
    suspend fun handleClick(){
        val advertViewer = fragment.helper
        // Runs for every id, including ones the when below does not match, so an unmatched click
        // can still bring up an ad but logs nothing.
        advertViewer.showInterstitialAdIfNeeded()

        when(clickId){
            R.id.locationStateButton -> {
                EventLogger.instance.log("LocationStateClick", emptyMap())
                fragment.routing.hostFragment.showGpsConnectionGuide()
            }
            R.id.searchByLatLng -> {
                EventLogger.instance.log("SearchByLatLngClick", emptyMap())
                with(fragment.routing){
                    val args = bundleOf()
                    // Opens the coordinate dialog on the host fragment under the tag LatLngDialog,
                    // with an empty argument bundle.
                    hostFragment.withDialogFragment(LatLngDialogFragment::class.java, "LatLngDialog", args)
                }
            }
            R.id.searchByAddress -> {
                EventLogger.instance.log("SearchByAddressClick", emptyMap())
                with(fragment.routing){
                    val title = context.getString(R.string.enterAddress)
                    val hint = context.getString(R.string.address)
                    val positiveButtonText = context.getString(R.string.search)
                    // The labels are resolved from the routing context before the dialog is built;
                    // text is null so the field starts empty, and additionalArgs is an empty
                    // nested bundle.
                    val args = bundleOf("additionalArgs" to bundleOf(),
                        "text" to null,
                        "title" to title,
                        "hint" to hint,
                        "inputType" to InputType.TYPE_CLASS_TEXT,
                        "positiveButtonText" to positiveButtonText
                    )
                    hostFragment.withDialogFragment(TextInputDialog::class.java, "EditAddressDialog", args)
                }
            }
            R.id.currentLocationButton -> {
                EventLogger.instance.log("ZoomToCurrentLocationClick", emptyMap())
                fragment.viewModel.onSelectCurrentLocation()
            }
            R.id.selectedLocationButton -> {
                EventLogger.instance.log("ZoomToSelectedLocationClick", emptyMap())
                fragment.viewModel.onConfirmSelection()
            }
            R.id.mapTypeButton -> {
                EventLogger.instance.log("MapTypeClick", emptyMap())
                fragment.viewModel.clearSavedLocations()
            }
            R.id.exploreButton -> {
                EventLogger.instance.log("MapExploreClick", emptyMap())
                fragment.viewModel.onConfirmLocation()
            }
        }

    }
}
