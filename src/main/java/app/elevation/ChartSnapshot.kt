/*
 * Captures the elevation chart view as a bitmap and pairs it with the result of waiting for the
 * map, returning both as a two-item list with the chart first. Each item is a Result, so a capture
 * failure is handed back rather than thrown.
 */
package app.elevation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.quanoria.android.apps.terrain.radar.lib.android.ui.elevation.ElevationFragment
import dialogs.AdsDialogs.isDarkTheme

internal class ChartSnapshot(private val fragment: ElevationFragment) : suspend () -> List<Result<Bitmap>> {
    override suspend operator fun invoke(): List<Result<Bitmap>> = buildList {
        val chartView = fragment.binding.elevationChart
        add(
            runCatching {
                // A view that has not been laid out has zero size, and bitmap creation needs
                // positive dimensions, so this fails early inside runCatching.
                if (chartView.width == 0 || chartView.height == 0) {
                    throw IllegalArgumentException("View not drawn yet")
                }
                Bitmap.createBitmap(chartView.width, chartView.height, Bitmap.Config.ARGB_8888).let { bitmap ->
                    Canvas(bitmap).run {
                        // Fill the background so the chart stays readable in the exported image
                        drawColor(
                            if (isDarkTheme(chartView.context)) {
                                Color.BLACK
                            } else {
                                Color.WHITE
                            }
                        )
                        chartView.draw(this)
                    }
                    bitmap
                }
            }
        )
        add(fragment.mapLifecycle.awaitMapReady())
    }
}
