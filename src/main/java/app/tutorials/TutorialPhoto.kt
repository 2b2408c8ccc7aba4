package app.tutorials

import android.graphics.Bitmap
import android.graphics.Point
import android.view.View

/** One help page before drawing: the captured screen, the target's centre, its text and image. */
class TutorialPhoto(
    val view: View,
    val fullBitmap: Bitmap,
    val center: Point,
    val name: String,
    val bitmap: Bitmap,
)
