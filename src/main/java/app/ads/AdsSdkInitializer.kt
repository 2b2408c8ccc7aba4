/*
 * Wraps the callback-based start of Mobile Ads so a coroutine can wait for it.
 */
package app.ads

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.resume

/** Starts the Mobile Ads SDK and resumes [continuation] with the adapters' status once it is ready. */
object AdsSdkInitializer {
    fun initialize(context: Context, scope: CoroutineScope, continuation: CancellableContinuation<InitializationStatus>) {
        // The isActive check skips resuming a continuation that was cancelled or has already
        // finished.
        MobileAds.initialize(context) { status -> if (continuation.isActive) continuation.resume(status) }
    }
}
