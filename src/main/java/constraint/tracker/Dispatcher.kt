package constraint.tracker

import android.app.Activity
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import kotlin.coroutines.resume

/**
 * The enable-GPS helper of an activity or fragment: checks the location settings for precise location and,
 * when they are off, shows Play services' resolution (turn on location), then checks again. Build it before
 * the host starts, as it registers for the resolution's result.
 */
class Dispatcher private constructor(private val context: () -> Context, caller: ActivityResultCaller) {

    constructor(activity: ComponentActivity) : this({ activity }, activity)

    constructor(fragment: Fragment) : this({ fragment.requireContext() }, fragment)

    private var pending: CancellableContinuation<Int>? = null

    private val launcher = caller.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
        pending?.resume(it.resultCode)
        pending = null
    }

    private suspend fun checkSettings() {
        val request = LocationSettingsRequest.Builder()
            .addLocationRequest(LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5_000).build())
            .setAlwaysShow(true)
            .build()
        LocationServices.getSettingsClient(context()).checkLocationSettings(request).await()
    }

    /** True when the location settings allow precise location, asking the user to turn it on when they don't. */
    suspend fun ensureGpsEnabled(): Boolean {
        val resolvable = try {
            checkSettings()
            return true
        } catch (e: ResolvableApiException) {
            e
        } catch (e: Exception) {
            return false
        }
        val resultCode = suspendCancellableCoroutine { continuation ->
            pending = continuation
            launcher.launch(IntentSenderRequest.Builder(resolvable.resolution).build())
        }
        return resultCode == Activity.RESULT_OK || runCatching { checkSettings() }.isSuccess
    }
}
