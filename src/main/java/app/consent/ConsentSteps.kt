/*
 * Wraps the UMP callbacks in suspend functions that each resume exactly once with a Result. An SDK
 * error becomes an IllegalStateException whose message is the error code followed by its text.
 * requestConsentInfo refreshes the consent status. Every path that shows the form goes through
 * runCatchingRequest and its mutex, including runWhenStarted once the activity reaches STARTED and
 * runCatchingWithLoader after a successful refresh. In runCatchingWithLoader a failed refresh is
 * returned without showing the form, and a failed form becomes the failure of the whole call
 * through getOrThrow inside mapCatching.
 */
package app.consent

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.first
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** The steps of the consent flow on UMP: update the consent information, show the consent form when required, show it again when still required. */
object ConsentSteps {
    /** Updates the consent information of this user. */
    suspend fun requestConsentInfo(activity: AppCompatActivity): Result<Unit> = suspendCancellableCoroutine { continuation ->
        UserMessagingPlatform.getConsentInformation(activity).requestConsentInfoUpdate(
            activity,
            ConsentRequestParameters.Builder().build(),
            { continuation.resume(Result.success(Unit)) },
            { error -> continuation.resume(Result.failure(IllegalStateException("${error.errorCode}: ${error.message}"))) }
        )
    }

    /**
     * Held for the whole time a form is loading or on screen, so callers that arrive at the same
     * time wait and run one after another instead of opening a second form.
     */
    private val formShown = Mutex()

    /** Shows the consent form if the user still has to answer it; one form at a time, so a step waiting on another's form sees its answer. */
    suspend fun runCatchingRequest(activity: AppCompatActivity): Result<Unit> = formShown.withLock { showFormIfRequired(activity) }

    /**
     * A null error from the callback counts as success, whether or not a form was needed.
     */
    private suspend fun showFormIfRequired(activity: AppCompatActivity): Result<Unit> = suspendCancellableCoroutine { continuation ->
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { error ->
            continuation.resume(if (error == null) Result.success(Unit) else Result.failure(IllegalStateException("${error.errorCode}: ${error.message}")))
        }
    }

    /** Shows the consent form once the activity is started. */
    suspend fun runWhenStarted(activity: AppCompatActivity): Result<Unit> =
        activity.lifecycle.currentStateFlow.first { it.isAtLeast(Lifecycle.State.STARTED) }.let { runCatchingRequest(activity) }

    /** Shows the consent form again if it is still required (the retry after a failed or early attempt). */
    suspend fun runCatchingSuspend(activity: AppCompatActivity): Result<Unit> = runCatchingRequest(activity)

    /** Updates the consent information, then shows the consent form if required. */
    suspend fun runCatchingWithLoader(context: AppCompatActivity, message: String, cancellable: Boolean): Result<Unit> =
        requestConsentInfo(context).mapCatching { runCatchingRequest(context).getOrThrow() }
}
