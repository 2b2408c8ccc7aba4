/*
 * Launches checkPlayServices in each ready activity's lifecycleScope, so onActivityReady returns
 * at once and the check is cancelled if that activity is destroyed.
 */
package app.analytics2

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.lifecycle.ActivityReadyListener
import kotlinx.coroutines.launch

/** Asks for Play services on each activity that is created (FirebaseManager.checkPlayServices). */
class FirebaseActivityListener(private val manager: FirebaseManager) : ActivityReadyListener {

    override fun onActivityReady(activityHost: AppCompatActivity) {
        activityHost.lifecycleScope.launch { manager.checkPlayServices(activityHost) }
    }
}
