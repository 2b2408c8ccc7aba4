/*
 * Opens the billing screen as a FullscreenActivity whose extras name BillingFragment and carry the
 * source name. The call suspends until the host activity's lifecycle reaches RESUMED.
 */
package app.location2

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import com.quanoria.android.apps.billing.lib.android.ui.main.BillingFragment
import support.BundleBuilder
import androidx.appcompat.app.AppCompatActivity as ActivityHost

/** The billing library's launcher: opens the paywall (BillingFragment in FullscreenActivity) once the host is resumed. */
class BillingLauncher {

    /**
     * Suspends the caller until eventContext is resumed; if its lifecycle is destroyed first, the
     * block never runs.
     */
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
            // The extras pair BillingFragment with a bundle holding sourceName under "sourceName".
            val bundle = BundleBuilder.forFragment(BillingFragment::class, bundleOf("sourceName" to sourceName))
            // The intent is built and started from event, not from eventContext.
            val intent = Intent(event, FullscreenActivity::class.java)
            intent.putExtras(bundle)
            // When isNewTask is true, the intent keeps its default flags.
            if (!isNewTask) {
                // Assigning flags replaces every earlier flag, so the intent carries only
                // FLAG_ACTIVITY_NO_ANIMATION and the transition is not animated.
                intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            }
            event.startActivity(intent)
        }
    }
}
