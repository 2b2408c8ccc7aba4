/*
 * A single instance, created eagerly, reads its context from the app lifecycle tracker on every
 * call.
 */
package app.location

import android.content.Context
import app.lifecycle.AppLifecycleTracker

/** The location library's handle on the app: its context, as the app's lifecycle tracker holds it. */
class LocationLibrary private constructor() {

    /**
     * Throws if the tracker's instance has not been set yet.
     */
    fun context(): Context = requireNotNull(AppLifecycleTracker.instance).localizedContext

    companion object {
        @JvmField
        val instance: LocationLibrary? = LocationLibrary()
    }
}
