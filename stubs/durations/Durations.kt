package durations

import kotlin.time.Duration

/** Java-callable forms of kotlin.time.Duration members (a Duration is a raw long in Java). */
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

    @JvmStatic @JvmName("isNegative")
    fun isNegative(duration: Duration): Boolean = duration.isNegative()

    @JvmStatic @JvmName("toLong")
    fun toLong(duration: Duration, unit: kotlin.time.DurationUnit): Long = duration.toLong(unit)

    /** The Duration object of a raw Java long, for Kotlin readers of Java fields that hold one. */
    @JvmStatic @JvmName("box")
    fun box(duration: Duration): Any = duration

    /** The raw long of a Duration, as a Java field or parameter holds it. */
    @JvmStatic
    fun rawOf(duration: Duration): Long = (duration as Any).let { it.javaClass.getMethod("unbox-impl").invoke(it) as Long }
}
