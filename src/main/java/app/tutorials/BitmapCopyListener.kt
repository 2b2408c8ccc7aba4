/*
 * Bridges PixelCopy's callback to a coroutine. The caller suspends, then hands this listener its
 * continuation and the bitmap that PixelCopy fills, and the listener resumes the continuation when
 * the copy ends.
 */
package app.tutorials

import android.graphics.Bitmap
import android.view.PixelCopy
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Resumes a view capture with its bitmap once PixelCopy has copied the window's pixels, or with the copy's failure. */
class BitmapCopyListener(
    private val continuation: Continuation<Bitmap>,
    private val bitmap: Bitmap
) : PixelCopy.OnPixelCopyFinishedListener {

    override fun onPixelCopyFinished(copyResult: Int) {
        if (copyResult == PixelCopy.SUCCESS) {
            continuation.resume(bitmap)
        } else {
            // Any result code other than SUCCESS becomes an IllegalStateException carrying that
            // code.
            continuation.resumeWithException(IllegalStateException("PixelCopy failed: $copyResult"))
        }
    }
}
