@file:OptIn(ExperimentalTime::class)

package app.util

import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

/** Elapsed-time text for the log. */
object Durations {
    /** The time passed on [clock] since [start], e.g. "1.2s". */
    @JvmStatic
    fun formatElapsed(clock: Clock, start: Instant): String = (clock.now() - start).toString()
}
