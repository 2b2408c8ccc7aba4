/*
 * Collects Android helpers for drawing, view capture, menus, receivers, locations, files and
 * bitmaps; the only state is the appContext and instantAppCache pair that isInstantApp2 reads and
 * writes under @Synchronized. Badge drawing runs from drawTextBadge through computeTextBadgeRects,
 * which measures with buildStaticLayout and shrinks a copied paint until the text fits.
 * captureViewBitmap on API 26 and up finds the host activity with findActivity and passes its
 * window to captureViewWithPixelCopy; on older versions it draws the view into a software bitmap.
 * Both capture paths size the bitmap from the view's current dimensions, which awaitViewLaidOut
 * waits to become nonzero.
 */
package app.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Icon
import android.location.Location
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.StaticLayout
import android.text.TextPaint
import android.view.MenuItem
import android.view.PixelCopy
import android.view.View
import android.view.ViewConfiguration
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi

import androidx.appcompat.app.AppCompatActivity as ActivityHost
import dialogs.AdsDialogs
import app.config.ConfigurationBits
import app.tutorials.BitmapCopyListener


import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.StandardCopyOption

import kotlinx.coroutines.delay

import kotlin.coroutines.suspendCoroutine
import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.time.Duration.Companion.milliseconds

public object ViewUtils {

    /**
     * Application context that the cached instant-app answer belongs to; isInstantApp2 compares it
     * by identity and sets it together with instantAppCache.
     */
    @JvmField
    var appContext: Context? = null
    /**
     * Last instant-app answer, or null when none is cached; it is reused only while appContext is
     * the caller's application context.
     */
    @JvmField
    var instantAppCache: Boolean? = null


    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    inline fun dpToPx(context: Context, valueDp: Float): Float {
        // Density is pixels per dp, so 16 dp at density 2.0 gives 32 px; the result is not
        // rounded.
        return valueDp * context.resources.displayMetrics.density
    }

    @Synchronized
    @JvmStatic
    public fun isInstantApp2(context: Context): Boolean {
        // Normalizing to the application context lets contexts of the same app share one cache
        // entry.
        val appContext = context.applicationContext

        val _appContext = this.appContext
        val _instantAppCache = instantAppCache
        // The cache is used only when both fields are set and the stored context is the very same
        // object; any other application context falls through and recomputes.
        if (_appContext != null && _instantAppCache != null && _appContext === appContext) {
            return _instantAppCache
        }
        // Cleared before recomputing so a throw from the lookup below leaves no stale answer
        // paired with the old context.
        instantAppCache = null

        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appContext.packageManager.isInstantApp
        } else {
            // Below API 26 there is no platform query, so the answer is whether the instant-apps
            // runtime class loads through this context's class loader.
            try {
                context.classLoader
                    .loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime")
                true
            } catch (e: ClassNotFoundException) {
                false
            }
        }

        // Both fields are stored together so the next call can match its context against this
        // result.
        instantAppCache = result
        this.appContext = appContext

        return result
    }


    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    public inline fun registerUnexportedReceiver(
        context: Context,
        receiver: BroadcastReceiver,
        filter: IntentFilter
    ): Intent? {
        // Null permission and null scheduler let any permitted sender deliver and run onReceive on
        // the main thread; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        return context.registerReceiver(receiver, filter, null, null, Context.RECEIVER_NOT_EXPORTED)
    }

    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    public inline fun registerExportedReceiver(
        context: Context,
        receiver: BroadcastReceiver,
        filter: IntentFilter
    ): Intent? {
        // Same registration as registerUnexportedReceiver but with RECEIVER_EXPORTED, so
        // broadcasts from other apps are delivered too.
        return context.registerReceiver(receiver, filter, null, null, Context.RECEIVER_EXPORTED)
    }

    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    public inline fun createAdaptiveIcon(bitmap: Bitmap): Icon {
        return Icon.createWithAdaptiveBitmap(bitmap)
    }

    @JvmStatic
    public fun startForegroundServiceCompat(context: Context, intent: Intent) {
        context.startForegroundService(intent)
    }

    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    public inline fun setMenuContentDescription(item: MenuItem, contentDescription: CharSequence) {
        item.contentDescription = contentDescription
    }

    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    public inline fun setMenuIconTintList(item: MenuItem, iconTintList: ColorStateList) {
        item.iconTintList = iconTintList
    }

    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    public inline fun setMenuIconTintMode(item: MenuItem, iconTintMode: PorterDuff.Mode) {
        item.iconTintMode = iconTintMode
    }

    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    public inline fun setMenuTooltipText(item: MenuItem, tooltipText: CharSequence) {
        item.tooltipText = tooltipText
    }

    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    public inline fun setMenuAlphabeticShortcut(
        item: MenuItem,
        alphaChar: Char,
        alphaModifiers: Int
    ) {
        item.setAlphabeticShortcut(alphaChar, alphaModifiers)
    }

    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    public inline fun setMenuNumericShortcut(
        item: MenuItem,
        numericChar: Char,
        numericModifiers: Int
    ) {
        item.setNumericShortcut(numericChar, numericModifiers)
    }

    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    public inline fun mergeScreenLayoutFlags(
        src1: Configuration,
        src2: Configuration,
        target: Configuration
    ) {
        // The screen size and the layout direction are each taken over from src2 when they differ from src1
        val srcScreenLayout =
            ConfigurationBits.getScreenLayout(src1) and Configuration.SCREENLAYOUT_SIZE_MASK
        val destScreenLayout =
            ConfigurationBits.getScreenLayout(src2) and Configuration.SCREENLAYOUT_SIZE_MASK
        // The masked src2 bits are ORed into target's existing screenLayout; nothing in target is
        // cleared first.
        if (srcScreenLayout != destScreenLayout) {
            ConfigurationBits.setScreenLayout(
                target, ConfigurationBits.getScreenLayout(target) or (destScreenLayout)
            )
        }

        val srcScreenLayoutDirection =
            ConfigurationBits.getScreenLayout(src1) and Configuration.SCREENLAYOUT_LAYOUTDIR_MASK
        val destScreenLayoutDirection =
            ConfigurationBits.getScreenLayout(src2) and Configuration.SCREENLAYOUT_LAYOUTDIR_MASK
        // Layout direction is compared and merged independently of size, so either, both or
        // neither may be applied.
        if (srcScreenLayoutDirection != destScreenLayoutDirection) {
            ConfigurationBits.setScreenLayout(
                target, ConfigurationBits.getScreenLayout(target) or (destScreenLayoutDirection)
            )
        }
    }

    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    public inline fun computeTextBadgeRects(
        canvas: Canvas,
        labelText: String,
        precomputedY: Int,
        leftPadding: Int,
        textPaint: TextPaint,
        minPadding: Int
    ): Pair<Rect, StaticLayout> {
        // Text may use the canvas width minus leftPadding and minPadding on both sides: a 400 px
        // canvas with leftPadding 20 and minPadding 8 leaves 400 - 40 - 16 = 344 px.
        val leftRightPadding = leftPadding * 2
        val textLimitWidth = canvas.width - leftRightPadding - minPadding * 2

        val textBoxY: Int
        val textBoxHeight: Int
        // A negative precomputedY puts the box at 2 * minPadding and caps it at the text's natural
        // height reduced by that amount, so -10 with a 60 px layout allows 50 px and forces
        // shrinking; otherwise the box runs from precomputedY to 2 * minPadding above the canvas
        // bottom.
        if (precomputedY < 0) {
            textBoxY = minPadding * 2
            textBoxHeight = buildStaticLayout(textPaint, labelText, textLimitWidth).height +
                    precomputedY
        } else {
            textBoxY = precomputedY
            textBoxHeight = canvas.height - precomputedY - minPadding * 2
        }

        var textPaintUse = textPaint

        // The fit test is strict: a layout exactly as tall as the box still shrinks.
        if (buildStaticLayout(textPaintUse, labelText, textLimitWidth).height >= textBoxHeight) {
            // Slow path - shrink text to fit
            // Copy paint so we don't change original
            textPaintUse = TextPaint()
            textPaintUse.set(textPaint)

            do {
                // Each pass lowers the size by 0.1 px and rebuilds the layout, stopping at the
                // first size whose height is below textBoxHeight.
                textPaintUse.textSize = textPaintUse.textSize - 0.1f
            } while (buildStaticLayout(textPaintUse, labelText, textLimitWidth).height >= textBoxHeight)
        }

        // Rebuilt with the final paint so the returned layout matches the size that passed the fit
        // test.
        val layout = buildStaticLayout(textPaintUse, labelText, textLimitWidth)

        // The label box does not have padding
        val labelBox = Rect(
            leftPadding + minPadding,
            textBoxY,
            leftPadding + textLimitWidth + minPadding,
            textBoxY + layout.height
        )

        // Growing by minPadding on every side puts the padded box leftPadding from both canvas
        // edges: with the numbers above it spans x 20 to 380.
        val labelBoxWithPadding = Rect(
            labelBox.left - minPadding,
            labelBox.top - minPadding,
            labelBox.right + minPadding,
            labelBox.bottom + minPadding
        )

        return Pair(labelBoxWithPadding, layout)
    }

    @JvmStatic
    public fun drawTextBadge(
        canvas: Canvas,
        labelText: String,
        precomputedY: Int,
        leftPadding: Int,
        textPaint: TextPaint,
        minPadding: Int,
        backgroundPaint: Paint,
        radius: Float
    ): Rect {
        // The layout may use a smaller text size than textPaint, which computeTextBadgeRects
        // leaves unchanged by shrinking a copy.
        val (labelBoxWithPadding, textLayout) = computeTextBadgeRects(
            canvas, labelText, precomputedY, leftPadding, textPaint, minPadding
        )

        // Draw the background
        canvas.drawRoundRect(
            RectF(labelBoxWithPadding), radius, radius, backgroundPaint
        )

        // These equal labelBox.left and labelBox.top, so the text starts inside the padding that
        // the background covers.
        val textX = (leftPadding + minPadding).toFloat()
        val textY = (labelBoxWithPadding.top + minPadding).toFloat()

        // StaticLayout draws at the origin, so the canvas is translated and then restored to this
        // save count even if drawing throws, leaving later draws unshifted.
        val textLayoutSaveCount = canvas.save()
        canvas.translate(textX, textY)
        try {
            textLayout.draw(canvas)
        } finally {
            canvas.restoreToCount(textLayoutSaveCount)
        }

        return labelBoxWithPadding
    }

    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    public inline fun buildStaticLayout(
        textPaint: TextPaint,
        labelText: String,
        textLimitWidth: Int
    ): StaticLayout {
        // The layout covers the whole string and wraps lines at textLimitWidth, so its height
        // grows with the number of wrapped lines.
        return StaticLayout.Builder.obtain(
            labelText, 0, labelText.length, textPaint,
            textLimitWidth
        ).build()
    }

    @JvmStatic
    public fun findActivity(context: Context?): ActivityHost? {
        // Walks the ContextWrapper chain through base contexts until an ActivityHost appears; a
        // context that is neither, or a wrapper whose base is null, yields null.
        if (context is ActivityHost) {
            return context
        }
        if (context is ContextWrapper) {
            context.getBaseContext()?.let {
                return findActivity(it)
            }
        }
        return null
    }

    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    public inline fun Bitmap.Config.isHardwareConfig(): Boolean {
        // The SDK check comes first so HARDWARE is compared only on API 26 and up, where it
        // exists.
        return Build.VERSION.SDK_INT >= 26 && this == Bitmap.Config.HARDWARE
    }


    /**
     * The location accessors below need API 26; RequiresApi only marks this for lint, so callers
     * must check the SDK level.
     */
    @Suppress("NOTHING_TO_INLINE")
    @RequiresApi(Build.VERSION_CODES.O)
    @JvmStatic
    public inline fun Location.hasBearingAccuracyOf(): Boolean {
        return hasBearingAccuracy()
    }

    @Suppress("NOTHING_TO_INLINE")
    @RequiresApi(Build.VERSION_CODES.O)
    @JvmStatic
    public inline fun getBearingAccuracy(location: Location):
            Float {
        return location.bearingAccuracyDegrees
    }

    @Suppress("NOTHING_TO_INLINE")
    @RequiresApi(Build.VERSION_CODES.O)
    @JvmStatic
    public inline fun Location.hasSpeedAccuracyOf(): Boolean {
        return hasSpeedAccuracy()
    }

    @Suppress("NOTHING_TO_INLINE")
    @RequiresApi(Build.VERSION_CODES.O)
    @JvmStatic
    public inline  fun getSpeedAccuracy(location: Location):
        Float {
        return location.speedAccuracyMetersPerSecond
    }

     @Suppress("NOTHING_TO_INLINE")
    @RequiresApi(Build.VERSION_CODES.O)
    @JvmStatic
    public inline fun Location.hasVerticalAccuracyOf(): Boolean {
        return hasVerticalAccuracy()
    }

    @Suppress("NOTHING_TO_INLINE")
    @RequiresApi(Build.VERSION_CODES.O)
    @JvmStatic
    public inline fun getVerticalAccuracy(location: Location):
            Float {
        return location.verticalAccuracyMeters
    }

    @Suppress("NOTHING_TO_INLINE")
    @RequiresApi(Build.VERSION_CODES.O)
    @JvmStatic
    public inline fun ViewConfiguration.getHorizontalScrollFactorOf():
            Float {
        return scaledHorizontalScrollFactor
    }

    @Suppress("NOTHING_TO_INLINE")
    @RequiresApi(Build.VERSION_CODES.O)
    @JvmStatic
    public inline fun ViewConfiguration.getVerticalScrollFactorOf():
            Float {
        return scaledVerticalScrollFactor
    }


    @Suppress("NOTHING_TO_INLINE")
    @RequiresApi(Build.VERSION_CODES.O)
    @JvmStatic
    public inline fun getCurrentWebViewPackage(): PackageInfo? {
        return WebView.getCurrentWebViewPackage()
    }

    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    public inline fun Bitmap.getBitmapByteCount(): Int {
        // A recycled bitmap has no size to report, so this throws with its dimensions and config
        // instead of returning a number.
        if (this.isRecycled()) {
            throw IllegalStateException(
                "Cannot obtain size for recycled bitmap: " + this + " " +
                        "[" + width + " x " + height + "] + " + config
            )
        }
        // allocationByteCount is preferred; only if it throws is the size estimated from the
        // config.
        return try {
            allocationByteCount
        } catch (e: Exception) {
            // The value is the total byte estimate: a 100 x 50 RGB_565 bitmap gives 100 * 50 * 2 =
            // 10000, and configs not listed, such as ARGB_8888, count 4 bytes per pixel.
            val sizeInBytePerPixel =
                // sizeInPixel
                width * height *
                        // sizeInByte
                        (
                                when {
                                    config == Bitmap.Config.ALPHA_8 -> {
                                        1
                                    }

                                    config == Bitmap.Config.RGB_565 ||
                                            config == Bitmap.Config.ARGB_4444 -> {
                                        2
                                    }

                                    // RGBA_F16 is compared only on API 26 and up, where it exists,
                                    // and counts 8 bytes per pixel.
                                    Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.RGBA_F16 -> {
                                        8
                                    }

                                    else ->
                                        4
                                }
                                )
            sizeInBytePerPixel
        }
    }

    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    public inline fun moveFile(srcFile: File, dstFile: File): Boolean {
        return try {
            // REPLACE_EXISTING overwrites dstFile if present; only IOException becomes false,
            // other exceptions propagate.
            Files.move(
                srcFile.toPath(),
                dstFile.toPath(),
                StandardCopyOption.REPLACE_EXISTING
            )
            true
        } catch (e: IOException) {
            false
        }
    }


    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    public inline fun WebView.getWebViewClientOf(): WebViewClient? {
        return webViewClient
    }


    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    public inline fun drawArrow(
        canvas: Canvas,
        start: Point,
        end: Point,
        arrowLength: Float,
        paint: Paint
    ) {
        // Equal points give zero length, which would divide by zero below, so nothing is drawn.
        if (start == end) {
            return
        }
        val dx = end.x - start.x
        val dy = end.y - start.y
        val length = sqrt(dy.toDouble().pow(2.0) + dx.toDouble().pow(2.0)).toFloat()
        // Dividing the Int deltas by the float length yields the unit direction from start to end.
        val yUnit = dy / length
        val xUnit = dx / length
        // Both head corners sit arrowLength/2 back along the line and arrowLength/2 to either
        // side, at 45 degrees to it; for start (0,0), end (10,0), arrowLength 4 the head is
        // (10,0), (8,2), (8,-2).
        val arrowX = end.x - ((xUnit + yUnit) * (arrowLength / 2)).toFloat()
        val arrowY = end.y + ((xUnit - yUnit) * (arrowLength / 2)).toFloat()
        val arrowX2 = end.x + ((yUnit - xUnit) * (arrowLength / 2)).toFloat()
        val arrowY2 = end.y - ((xUnit + yUnit) * (arrowLength / 2)).toFloat()
        // draw segment
        canvas.drawLine(
            start.x.toFloat(), start.y.toFloat(), end.x.toFloat(), end.y.toFloat(), paint
        )
        // draw arrow head
        val path = Path()
        // The closed triangle is filled or stroked according to paint's style.
        path.setFillType(Path.FillType.EVEN_ODD)
        path.moveTo(end.x.toFloat(), end.y.toFloat())
        path.lineTo(arrowX, arrowY)
        path.lineTo(arrowX2, arrowY2)
        path.close()
        canvas.drawPath(path, paint)
    }

     @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    public suspend fun awaitViewLaidOut(targetView: View) {
        // Each pass waits 10 ms, so 500 passes bound the wait; the attach check runs before every
        // wait, so detaching mid-wait throws.
        var count = 500 // 5 seconds max.
        while (true) {
            if (!targetView.isAttachedToWindow) {
                throw IllegalStateException("View not attached $targetView")
            }
            // Either dimension at zero counts as not laid out; both must be positive to return.
            if (targetView.height == 0 || targetView.width == 0) {
                delay(10.milliseconds)
                count--
                if (count <= 0) {
                    throw IllegalStateException("height or width is zero $targetView")
                }
            } else {
                return
            }
        }
    }

     @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    public suspend fun captureViewBitmap(view: View): Result<Bitmap> {
        // Any throw, including getOrThrow on a failed PixelCopy result, ends up as a failed
        // Result.
        return runCatching {
            // On API 26 and up the pixels are read from the window via PixelCopy, which needs the
            // view's context to lead to an activity with a window.
            if (Build.VERSION.SDK_INT >= 26) {
                val activity = ViewUtils.findActivity(view.context)
                val window = activity?.window ?: throw IllegalArgumentException("No Window")
                captureViewWithPixelCopy(view, window).getOrThrow()
            } else {
                // Older versions draw the view into a software bitmap filled first with black in
                // dark theme or white otherwise, so transparent areas come out in that color.
                val bitmap = Bitmap.createBitmap(
                    view.width,
                    view.height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                val color = if (AdsDialogs.isDarkTheme(view.context)) {
                    Color.BLACK
                } else {
                    Color.WHITE
                }
                canvas.drawColor(color)
                view.draw(canvas)
                bitmap
            }
        }
    }

     @Suppress("NOTHING_TO_INLINE")
    @RequiresApi(Build.VERSION_CODES.O)
    @JvmStatic
    public suspend fun captureViewWithPixelCopy(view: View, window: Window): Result<Bitmap> {
        return runCatching {
            // createBitmap throws for zero width or height, so the view must already be laid out,
            // as awaitViewLaidOut waits for; the throw becomes a failed Result.
            val bitmap = Bitmap.createBitmap(
                view.width, view.height, Bitmap.Config.ARGB_8888
            )
            // PixelCopy takes the source rect in window coordinates, so the view's position in its
            // window offsets its size.
            val location = IntArray(2).also { view.getLocationInWindow(it) }
            val viewRect = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
            // The calling thread must have a Looper, such as the main thread, because the copy
            // callback is posted to a Handler on it.
            val myLooper = Looper.myLooper()
                ?: throw IllegalArgumentException("Required value was null.")
            val handler = Handler(myLooper)
            // The coroutine stays suspended until the continuation handed to BitmapCopyListener is
            // resumed; PixelCopy fills bitmap and reports to that listener on handler.
            suspendCoroutine<Bitmap> { cont ->
                val listener = BitmapCopyListener(cont, bitmap)
                PixelCopy.request(
                    window, viewRect, bitmap, listener, handler
                )
            }
        }
    }
}
