package durations

import kotlin.time.Duration

/** Java-callable forms of kotlin.time.Duration members (a Duration is a raw long in Java), for the obfuscated helpers in stubs/kotlin/time. */
object Durations {
    @JvmStatic @JvmName("compare")
    fun compare(first: Duration, second: Duration): Int = first.compareTo(second)

    @JvmStatic @JvmName("equal")
    fun equal(first: Duration, second: Duration): Boolean = first == second

    @JvmStatic @JvmName("hash")
    fun hash(duration: Duration): Int = duration.hashCode()

    @JvmStatic @JvmName("text")
    fun text(duration: Duration): String = duration.toString()

    @JvmStatic @JvmName("inWholeMilliseconds")
    fun inWholeMilliseconds(duration: Duration): Long = duration.inWholeMilliseconds
}
