/*
 * Bridges the SDK's full-screen callback to a suspended show call. A dismissal resumes normally; a
 * failure to show resumes with an IllegalStateException that carries the AdError.
 */
package app.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Full-screen callback of a shown ad: resumes the show when the ad is dismissed, fails it when the ad cannot show. */
class ShowResultCallback(private val continuation: CancellableContinuation<Unit>) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        // The isActive check skips a continuation that was cancelled or already resumed, since a
        // second resume throws.
        if (continuation.isActive) continuation.resume(Unit)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        if (continuation.isActive) continuation.resumeWithException(IllegalStateException("Failed to show ad $adError"))
    }
}
