/*
 * Each method writes straight to android.util.Log at its own level, and log and info both write at
 * info level. As its own Lazy, value returns this and isInitialized is always true. The
 * companion's three fields all hold the one instance.
 */
package logging

import android.util.Log

/**
 * The libraries' logger ("halo_*" tags) writing to android.util.Log. Callers read the shared instance
 * both directly and as a Lazy (`instance.value`, `lazyInstance.getValue()`), so it is its own Lazy.
 */
class ElevationLogger : Lazy<ElevationLogger> {

    override val value: ElevationLogger get() = this

    override fun isInitialized() = true

    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }

    companion object {
        @JvmField
        val instance = ElevationLogger()

        @JvmField
        val lazyInstance = instance

        @JvmField
        val logger = instance
    }
}
