/*
 * Dispatches a tapped menu id on the elevation screen to its action, logging an analytics event
 * first in each branch. Every tap first awaits a possible interstitial ad and only then runs the
 * matching branch, and ids with no branch do nothing more. Most branches forward to the fragment's
 * view model, while help and share also read fragment state.
 */
package app.elevation

import android.widget.Toast
import app.ads.controller.AdController
import app.analytics.Analytics
import androidx.navigation.fragment.findNavController
import app.text.MultiOpHandler
import com.quanoria.android.apps.ads.lib.android.main.showInterstitialAdIfNeeded
import com.quanoria.android.apps.terrain.radar.lib.android.ui.elevation.ElevationFragment
import com.melralor.terrain.radar.R
import app.util.showGpsConnectionGuide
import app.tutorial.TutorialBuilder
import dialogs.AdsDialogs

class ElevationMenuClick(
    private val menuId: Int,
    private val fragment: ElevationFragment
) {
    suspend operator fun invoke() {
        // Throws if the ad loader was never set, in which case no menu action runs.
        requireNotNull(AdController.adLoader).showInterstitialAdIfNeeded()
        when (menuId) {
            R.id.lockedFeatureButton -> {
                Analytics.instance.logEvent("TRadarPremiumClick", emptyMap())
                // Opens the billing destination with the argument bundle returned by setSource and
                // null navigation options.
                fragment.findNavController().navigate(
                    R.id.navigation_billing,
                    requireNotNull(MultiOpHandler.instance).setSource("TerrainRadar"),
                    null
                )
            }

            R.id.mapTypeButton -> {
                Analytics.instance.logEvent("TRadarMapTypeClick", emptyMap())
                fragment.viewModel.toggleMapType()
            }

            R.id.compactCompass -> {
                Analytics.instance.logEvent("TRadarCompassClick", emptyMap())
                fragment.viewModel.onCompassClick()
            }

            R.id.elevationMenuHelp -> {
                Analytics.instance.logEvent("TRadarHelpClick", emptyMap())
                // While data is still loading, the tutorial is not opened; the user gets a toast
                // and the handler returns early.
                if (fragment.viewModel.loadingDebouncer.flow.value == true) {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.waitForDataToLoad), Toast.LENGTH_SHORT).show()
                    return
                }
                // Building the tutorials and launching the viewer both return Result, and
                // getOrThrow turns either failure into an exception so that one onFailure reports
                // it in an error dialog.
                runCatching {
                    fragment.sessionHelper.launchViewerSafely(
                        fragment,
                        "TerrainRadarViewTutorial",
                        TutorialBuilder.buildTutorials(
                            fragment
                        ).getOrThrow(),
                        true
                    ).getOrThrow()
                }.onFailure {
                    AdsDialogs.showError(
                        fragment,
                        fragment.getString(R.string.failedToShowHelp),
                        it
                    )
                }
            }

            R.id.elevationMenuShare -> {
                Analytics.instance.logEvent("TRadarShareClick", emptyMap())
                // The snapshot is passed as a suspend function and captures nothing until it is
                // invoked, as ShareChartJob does.
                fragment.viewModel.shareChart(ChartSnapshot(fragment))
            }

            R.id.resolveButton -> {
                Analytics.instance.logEvent("TRadarResolveClick", emptyMap())
                fragment.viewModel.resolve()
            }

            R.id.locationStateButton -> {
                Analytics.instance.logEvent("TRadarGpsDialogClick", emptyMap())
                fragment.showGpsConnectionGuide()
            }

            R.id.cancelDownloadButton -> {
                Analytics.instance.logEvent("TRadarCancelDownClick", emptyMap())
                fragment.viewModel.cancelDownload()
            }
        }
    }
}
