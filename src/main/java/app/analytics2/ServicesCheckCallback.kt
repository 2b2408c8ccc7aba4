/*
 * App-start hook that, whatever its kind, casts target to PremiumStatusManager and suspends until
 * processPurchases returns; a target of any other type throws ClassCastException. It then always
 * returns lifecycle.NoResult.INSTANCE.
 */
package app.analytics2

import androidx.appcompat.app.AppCompatActivity
import app.lifecycle.AppStartListener
import app.lifecycle.RefreshMapContinuation
import purchase.premium.PremiumStatusManager

/** Merged app-start listener; kind 1: the premium manager syncs the purchases each time the app comes to the foreground. */
class ServicesCheckCallback(private val kind: Int, private val target: Any) : AppStartListener {
    override suspend fun onAppStart(activityHost: AppCompatActivity): RefreshMapContinuation {
        (target as PremiumStatusManager).processPurchases()
        return lifecycle.NoResult.INSTANCE
    }
}
