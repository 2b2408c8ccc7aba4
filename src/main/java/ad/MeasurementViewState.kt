/*
 * Renders a tutorial page as an image file. The full screenshot is copied and everything but the
 * highlighted target is dimmed. The target's own bitmap is drawn back over it, and its caption is
 * laid out above or below it. The page is written as a PNG into a cache directory and the file is
 * returned.
 */
package ad

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import app.config.TutorialConfig
import app.tutorials.CacheDirectoryProvider
import app.tutorials.TutorialPhoto
import java.io.File

/** R8-merged helper objects told apart by [kind]; kind 20 draws and stores the help pages. */
class MeasurementViewState(private val kind: Int) {

    /** Draws one help page (the screen dimmed but for the target, its image and text) into a PNG file. */
    fun process(photo: TutorialPhoto): File {
        // The copy is mutable, which Canvas needs, and it leaves photo.fullBitmap untouched.
        val page = photo.fullBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(page)
        val left = photo.center.x - photo.bitmap.width / 2
        val top = photo.center.y - photo.bitmap.height / 2
        // The target is centred on photo.center: centre (500, 300) with a 200 by 100 bitmap gives
        // the rectangle from 400, 250 to 600, 350.
        val target = Rect(left, top, left + photo.bitmap.width, top + photo.bitmap.height)
        canvas.save()
        canvas.clipOutRect(target)
        // The clip holds only until restore, so the target stays undimmed and later drawing is not
        // clipped.
        canvas.drawColor(Color.argb(176, 0, 0, 0))
        canvas.restore()
        canvas.drawBitmap(photo.bitmap, left.toFloat(), top.toFloat(), null)
        val metrics = photo.view.resources.displayMetrics
        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, metrics)
        val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, metrics)
        }
        // Kept at least 1 so the layout gets a positive width even on a page narrower than two
        // margins.
        val width = (page.width - 2 * margin).toInt().coerceAtLeast(1)
        val text = StaticLayout.Builder.obtain(photo.name, 0, photo.name.length, paint, width).build()
        // A target in the lower half gets its caption above it, otherwise below.
        val textTop = if (target.centerY() > page.height / 2) target.top - margin - text.height else target.bottom + margin
        // Clamped onto the page. A caption taller than the page starts at 0.
        val shownTop = textTop.coerceIn(0f, (page.height - text.height).toFloat().coerceAtLeast(0f))
        // A dark band behind the caption keeps it readable over the screen's own labels.
        canvas.drawRect(0f, shownTop - margin / 2, page.width.toFloat(), shownTop + text.height + margin / 2, Paint().apply { color = Color.BLACK })
        canvas.translate(margin, shownTop)
        text.draw(canvas)
        val context = photo.view.context
        val directory = CacheDirectoryProvider(context, TutorialConfig("tmp_" + context.packageName)).getStorageDirectory().getOrThrow()
        // The name comes from the caption's hash, so a page with the same caption overwrites the
        // earlier file.
        return File(directory, "page${Integer.toHexString(photo.name.hashCode())}.png").apply {
            // use closes the stream even when compress throws. PNG is lossless, so the quality of
            // 100 has no effect.
            outputStream().use { page.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
