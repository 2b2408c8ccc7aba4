/*
 * Two Canvas extensions, one for centred text and one for path-built shapes.
 */
@file:JvmName("CanvasExtensions")

package graphics

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

/** Draws [text] centred on [point] (x, y). */
fun Canvas.drawTextAt(text: String, point: Pair<Float, Float>, paint: Paint) {
    // Ascent -20 and descent 6 put the baseline at y + 7, which centres the glyphs vertically on
    // y.
    drawText(text, point.first, point.second - (paint.ascent() + paint.descent()) / 2f, paint)
}

/** Fills the path that [shape] builds. */
fun Canvas.drawShape(paint: Paint, shape: (Path) -> Unit) {
    val path = Path()
    shape(path)
    drawPath(path, paint)
}
