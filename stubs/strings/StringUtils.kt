@file:OptIn(ExperimentalTime::class)

package strings

import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/** Obfuscated name of the libraries' text helpers: formatElapsed hands on to kotlin.time.Duration's text. */
object StringUtils {

    /** The time passed on [clock] since [start], e.g. "1.2s". */
    @JvmStatic
    fun formatElapsed(clock: Clock, start: Instant): String = (clock.now() - start).toString()

    /** The time passed on [source] since [start], e.g. "1.2s". */
    @JvmStatic
    fun formatElapsed(source: TimeSource, start: TimeMark): String = start.elapsedNow().toString()
}
