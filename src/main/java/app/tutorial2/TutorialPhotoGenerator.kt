/*
 * Turns on-screen views into tutorial photo records and opens them in a full-screen viewer.
 * generatePhotos waits for layout and captures one bitmap of the whole view. It then builds a
 * TutorialPhoto per target, runs each through the cache off the main thread, and saves the batch
 * under the view name. launchViewer picks the view from a resumed fragment, generates the photos
 * and starts FullscreenActivity with the saved files. A flag shared by all instances lets the
 * repository refresh run only before the first generation in the process.
 */
package app.tutorial2

import ad.MeasurementViewState
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withResumed
import app.tutorials.CacheDirectoryProvider
import app.tutorials.TutorialPhoto
import app.view.ViewUtils
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import logging.ElevationLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.time.TimeSource
import strings.StringUtils
import support.BundleBuilder
import tutorial.TutorialFragment
import java.util.concurrent.atomic.AtomicBoolean

class TutorialPhotoGenerator {

    /**
     * Each built photo passes through process here, and its result, not the raw photo, is what
     * gets saved.
     */
    private val cache = MeasurementViewState(20)

    private val repository = CacheDirectoryProvider()

    /**
     * Suspends until every view an IdTarget names is laid out, so sizes and positions are final
     * before capture and buildInput; requireViewById throws if an id is missing.
     */
    private suspend fun processView(view: View, target: PhotoTarget) =
        when (target) {
            // Nothing to wait for, the target already carries its own bitmap
            is ViewTarget -> Unit

            is IdTarget -> {
                target.ids.map {
                    ViewCompat.requireViewById<View>(view, it)
                }.forEach {
                    ViewUtils.awaitViewLaidOut(it)
                }
            }
        }

    /**
     * canRun is in the companion object, so once any instance clears it, no instance refreshes
     * again; it is cleared before the refresh, so a failed refresh is not retried and fails this
     * generation.
     */
    private suspend fun runIfIdle() {
        if (canRun.get()) {
            canRun.set(false)
            repository.refresh().getOrThrow()
        }
    }

    /**
     * Everything inside runCatching lands in the returned Result, including the Error from
     * buildInput; both outcomes are logged with the elapsed time.
     */
    suspend fun generatePhotos(
        viewName: String, view: View, inputs: List<PhotoTarget>
    ): Result<List<*>> {
        val start = TimeSource.Monotonic.markNow()
        val outcome = runCatching {
            runIfIdle()

            ViewUtils.awaitViewLaidOut(view)

            inputs.forEach { input ->
                processView(view, input)
            }

            val fullBitmap = ViewUtils.captureViewBitmap(view).getOrThrow()

            val result = inputs.map {
                try {
                    buildInput(
                        view = view,
                        bitmap = fullBitmap,
                        input = it
                    )
                } catch (throwable: Throwable) {
                    throw Error("Failed to generate input data for feature $it", throwable)
                }
            }
            // Only the mapping moves to Default; the save below resumes on the caller's
            // dispatcher.
            val processed = withContext(Dispatchers.Default) {
                result.map { cache.process(it) }
            }
            repository.saveTutorials(viewName, processed).getOrThrow()
        }

        outcome.onSuccess { photos ->
            ElevationLogger.instance.value.info(
                "halo_tutorial",
                "Finished generating ${photos.size} tutorial photos in ${StringUtils.formatElapsed(TimeSource.Monotonic, start)}"
            )
        }
        outcome.onFailure { throwable ->
            ElevationLogger.instance.value.error(
                "halo_tutorial",
                "Failed to generate tutorial photos $throwable in ${StringUtils.formatElapsed(TimeSource.Monotonic, start)}"
            )
        }
        return outcome
    }

    suspend fun launchViewer(
        fragment: Fragment,
        viewName: String,
        targets: List<PhotoTarget>,
        excludePadding: Boolean
    ) {
        // Suspends until the fragment is RESUMED, so requireView and requireActivity have
        // something to return.
        fragment.lifecycle.withResumed { }

        // With excludePadding the decor view's first child is captured; a decor view that is not a
        // ViewGroup or has no children throws.
        val view = if (excludePadding) {
            fragment.requireActivity().window.decorView
                .let { it as? ViewGroup }
                ?.children
                ?.firstOrNull()
                ?: throw IllegalArgumentException("Failed to find root view")
        } else {
            fragment.requireView()
        }

        val files = generatePhotos(viewName, view, targets).getOrThrow()

        // generatePhotos suspends, so the fragment may have left RESUMED meanwhile, and require
        // throws instead of starting the activity.
        require(fragment.lifecycle.currentState >= Lifecycle.State.RESUMED) {
            "Fragment in wrong state ${fragment.lifecycle.currentState}"
        }

        val context = fragment.requireActivity()
        val fullscreenActivity = Intent(
            context,
            FullscreenActivity::class.java,
        ).putExtras(
            BundleBuilder.build(
                fragmentClazz = TutorialFragment::class,
                arguments = mapOf(
                    "viewName" to viewName,
                    "files" to files
                )
            ))
        context.startActivity(fullscreenActivity)
    }

    /**
     * Same as launchViewer, but any failure comes back in the Result instead of being thrown.
     */
    suspend fun launchViewerSafely(
        fragment: Fragment,
        viewName: String,
        targets: List<PhotoTarget>,
        excludePadding: Boolean
    ) = runCatching {
        launchViewer(fragment, viewName, targets, excludePadding)
    }

    companion object {
        private val canRun = AtomicBoolean(true)

        /**
         * ViewTarget is copied as is, with its own point and bitmap.
         */
        private fun buildInput(
            view: View, bitmap: Bitmap, input: PhotoTarget
        ): TutorialPhoto = when (input) {
            is IdTarget -> {
                val result = input.ids
                    .map {
                        ViewCompat.requireViewById<View>(view, it)
                    }
                    .map { innerView ->
                        val innerLocation = view.locationOf()
                        // Subtracting the root's locationOf from each target's gives rects
                        // relative to the root.
                        val viewLocation = innerView.locationOf()
                        // The rects are merged into their bounding box. Example: root at (0,100),
                        // target A at (20,150) sized 40x30 gives (20,50,60,80), and target B at
                        // (80,200) sized 10x10 gives (80,100,90,110), so the box is
                        // (20,50,90,110). An empty id list makes minOf throw.
                        Rect(
                            viewLocation.x - innerLocation.x,
                            viewLocation.y - innerLocation.y,
                            viewLocation.x - innerLocation.x + innerView.width,
                            viewLocation.y - innerLocation.y + innerView.height
                        )
                    }
                    .let { rects ->
                        Rect(
                            rects.minOf { it.left },
                            rects.minOf { it.top },
                            rects.maxOf { it.right },
                            rects.maxOf { it.bottom }
                        )
                    }
                // For the example, the center is (55,80) and the bitmap is a transparent 70x60
                // image; a zero-sized box makes createBitmap throw.
                TutorialPhoto(
                    view = view,
                    fullBitmap = bitmap,
                    center = Point(result.centerX(), result.centerY()),
                    name = input.name,
                    bitmap = Bitmap.createBitmap(result.width(), result.height(), Bitmap.Config.ARGB_8888).apply {
                        val canvas = Canvas(this)
                        canvas.drawColor(Color.TRANSPARENT)
                    }
                )
            }
            is ViewTarget -> TutorialPhoto(
                view = view,
                fullBitmap = bitmap,
                center = input.point,
                name = input.name,
                bitmap = input.bitmap
            )
        }
    }
}
