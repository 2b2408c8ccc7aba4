package app.location2

import android.content.Intent
import android.location.Address
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import app.address.LatLng2
import app.address.toAddressModel
import app.location.resolveElevation
import app.location3.RequestParams
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import com.quanoria.android.apps.billing.lib.android.ui.main.BillingFragment
import support.BundleBuilder
import ui.ActivityHost
import kotlin.time.Duration.Companion.seconds

class AddressLookupCoroutine {

    suspend fun lookupAddress(
        addr: Address?,
        options: RequestParams,
        coords: LatLng2,
        language: Boolean
    ): Result<Any?>? = addr?.let { Result.success(it.toAddressModel()) } ?: if (options.requestAddress) {
        resolveElevation(coords, 5.seconds, language)
    } else null

    suspend fun launchBilling(
        eventContext: ActivityHost,
        sourceName: String,
        event: ActivityHost,
        isNewTask: Boolean
    ) {
        // The block waits until eventContext is resumed, so a blank sourceName only throws after
        // that wait.
        eventContext.lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {
            if (sourceName.isBlank()) {
                throw IllegalArgumentException("Source name should not be blank")
            }
            val bundle = BundleBuilder.forFragment(BillingFragment::class, bundleOf("sourceName" to sourceName))
            // The intent is built and started from event, not from eventContext.
            val intent = Intent(event, FullscreenActivity::class.java)
            intent.putExtras(bundle)
            // When isNewTask is true, the intent keeps its default flags.
            if (!isNewTask) {
                intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            }
            event.startActivity(intent)
        }
    }
}
