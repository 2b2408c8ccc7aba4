/*
 * Static entry points for Java callers that open the premium offer: the ads controller's current
 * activity, and its info message shown over a given activity.
 */
package premiumflow

import androidx.appcompat.app.AppCompatActivity
import app.ads.controller.AdController

/** Opens the premium offer from an ads dialog: the app's premium callback, or the "no premium option" message. */
object PremiumLauncher {
    @JvmStatic
    fun currentActivity(): AppCompatActivity? = AdController.componentActivity

    @JvmStatic
    fun launch(activity: AppCompatActivity) = AdController.showInfoMessage(activity)
}
