package app.tutorial

import android.graphics.Rect
import android.view.View
import androidx.fragment.app.Fragment
import app.tutorial2.locationOf

/** The view's bounds in its window. */
fun View.boundsOf(): Rect = locationOf().let { Rect(it.x, it.y, it.x + width, it.y + height) }

/** A help page's text. */
fun getTutorialText(resId: Int, fragment: Fragment): String = fragment.getString(resId)
