/*
 * Assembles the ordered list of tutorial targets for a terrain-radar screen from the fragment's
 * current views. Each string resource is paired either with a view id or with a screen point plus
 * a bitmap. The map and chart points come from the views' bounds, and one bitmap is produced on
 * the IO dispatcher before the list is built. All of this runs inside runCatching, so any failure
 * is returned as a failed Result.
 */
package app.tutorial

import android.graphics.Bitmap
import android.graphics.Point
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.tutorial2.IdTarget
import app.tutorial2.ViewTarget
import com.melralor.terrain.radar.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object TutorialBuilder {

    /** Builds tutorial items from the current layout for [fragment]. */
    suspend fun buildTutorials(fragment: Fragment): Result<List<Target>> = runCatching {
        val mapView = fragment.requireView().findViewById<View>(R.id.mapView)
        val mapBounds = mapView.boundsOf()
        val mapCenter = Point(mapBounds.centerX(), mapBounds.centerY())
        // The bitmap is a tenth of the map's width and its full height, so a 1080×1920 map gives
        // 108×1920. A map narrower than 10 pixels yields width 0, which createBitmap rejects.
        val bitmap = Bitmap.createBitmap(
            mapBounds.width() / 10, mapBounds.height(),
            Bitmap.Config.ARGB_8888,
        )
        // The result is cast, so it must be a Bitmap, and it is ready before buildList starts.
        val elevationBitmap: Bitmap = withContext(Dispatchers.IO) {
            app.coroutines.support.ElevationBlock(fragment, null, 6).invokeSuspend(Result.success(Unit)) as Bitmap
        }
        // Targets appear in the order added, starting with the map centre and ending with the help
        // menu item.
        val tutorials = buildList<Target> {
            add(
                ViewTarget(
                    getTutorialText(R.string.terrainRadarMapTut, fragment),
                    mapCenter, bitmap,
                ),
            )
            add(
                IdTarget(
                    R.id.elevationChart,
                    getTutorialText(R.string.terrainRadarChartTut, fragment),
                ),
            )
            // The chart gets two targets: first by id, then at its centre point with the elevation
            // bitmap.
            val chartText = getTutorialText(R.string.terrainRadarChart2Tut, fragment)
            val chartBounds = fragment.requireView().findViewById<View>(R.id.elevationChart)
                .boundsOf()
            add(
                ViewTarget(
                    chartText,
                    Point(chartBounds.centerX(), chartBounds.centerY()),
                    elevationBitmap,
                ),
            )
            add(
                IdTarget(
                    R.id.distanceSlider,
                    getTutorialText(R.string.terrainRadarDistanceTut, fragment),
                ),
            )
            add(
                IdTarget(
                    R.id.orientationCheckbox,
                    getTutorialText(R.string.terrainRadarOrientationTut, fragment),
                ),
            )
            add(
                IdTarget(
                    R.id.orientationSlider,
                    getTutorialText(R.string.terrainRadarOrientation2Tut, fragment),
                ),
            )
            // This target is added only while the button is VISIBLE. When it is skipped, the later
            // targets keep their order.
            if (fragment.requireView().findViewById<View>(R.id.locationStateButton).isVisible) {
                add(
                    IdTarget(
                        R.id.locationStateButton,
                        getTutorialText(R.string.locationStateTut, fragment),
                    ),
                )
            }
            add(
                IdTarget(
                    R.id.compactCompass,
                    getTutorialText(R.string.compassTutLong, fragment),
                ),
            )
            add(
                IdTarget(
                    R.id.mapTypeButton,
                    getTutorialText(R.string.mapTypeTut, fragment),
                ),
            )
            add(
                IdTarget(
                    R.id.elevationMenuShare,
                    getTutorialText(R.string.terrainRadarShareTut, fragment),
                ),
            )
            add(
                IdTarget(
                    R.id.elevationMenuHelp,
                    getTutorialText(R.string.showHelpTut, fragment),
                ),
            )
        }
        tutorials
    }
}
