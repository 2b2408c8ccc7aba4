package app.tutorial2

import android.graphics.Point
import android.view.View

/** The view's top-left corner in its window. */
fun View.locationOf(): Point = IntArray(2).let { getLocationInWindow(it); Point(it[0], it[1]) }
