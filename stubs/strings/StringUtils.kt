package strings

import kotlin.time.Duration.Companion.nanoseconds
import kotlin.time.e_2
import kotlin.time.f_2

/** Obfuscated name of the libraries' text helpers: formatElapsed hands on to kotlin.time.Duration's text. */
object StringUtils {

    /** The time passed since [mark] on the monotonic [source], e.g. "1.2s". */
    @JvmStatic
    fun formatElapsed(source: f_2, mark: e_2): String = mark.elapsedNanos().nanoseconds.toString()
}
