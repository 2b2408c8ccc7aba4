@file:OptIn(ExperimentalTime::class)

package app.util

import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

/** Text helpers of the ads library's diagnostics and log lines. */
object StringUtils {
    /** A diagnostics key numbered from 1: ("AdManagerBanner", 0) gives "AdManagerBanner1". */
    @JvmStatic
    fun withIndex(index: Int, name: String): String = name + (index + 1)

    /** The time passed on [clock] since [start], e.g. "1.2s". */
    @JvmStatic
    fun elapsedSince(clock: Clock, start: Instant): String = (clock.now() - start).toString()
}
