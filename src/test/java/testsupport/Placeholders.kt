/*
 * Samples every second pixel across and down, keeps only fully opaque ones, and compares the
 * brightest and darkest luminance as (max + 0.05)/(min + 0.05). White on black gives 21 and one
 * flat colour gives 1, and a drawable that is not a bitmap gives false.
 */
package testsupport

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.BitmapDrawable

/** Whether a button's placeholder image carries its word: lettering that stands out from the shape (contrast 3:1 or more). */
fun Drawable?.carriesAWord(): Boolean {
    val bitmap = (this as? BitmapDrawable)?.bitmap ?: return false
    val shades = (0 until bitmap.width step 2).flatMap { x -> (0 until bitmap.height step 2).map { y -> bitmap.getPixel(x, y) } }
        .filter { Color.alpha(it) == 255 }.map { Color.luminance(it) }
    return shades.isNotEmpty() && (shades.max() + 0.05f) / (shades.min() + 0.05f) >= 3f
}
