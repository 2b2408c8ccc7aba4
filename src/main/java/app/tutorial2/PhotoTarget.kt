/*
 * Help-page targets come in two kinds, a view id or a screen point with the image shown there, and
 * both carry the page text.
 */
package app.tutorial2

import android.graphics.Bitmap
import android.graphics.Point

/** One help page's target on the screen: [name] is the page's text. */
sealed class PhotoTarget(val name: String)

/** A target given by a view id of the captured screen. */
class IdTarget(id: Int, name: String) : PhotoTarget(name) {
    /**
     * Always a one-element list holding the given id.
     */
    val ids: List<Int> = listOf(id)

    override fun toString() = "IdTarget($ids, $name)"
}

/** A target given by a point of the screen and the image shown there. */
class ViewTarget(name: String, val point: Point, val bitmap: Bitmap) : PhotoTarget(name) {
    override fun toString() = "ViewTarget($point, $name)"
}
