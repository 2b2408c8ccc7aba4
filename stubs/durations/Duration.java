package durations;

import kotlin.time.DurationUnit;

/**
 * Obfuscated member names of kotlin.time.Duration as the recovered Java calls them on "Duration" (a Duration is
 * its raw long in Java): d equals, g hashCode, m toString, i isNegative, l toLong(unit). Hands on to the stdlib.
 */
public class Duration {
    protected Duration() {
    }

    public static boolean d(long first, long second) {
        return Durations.equal(first, second);
    }

    public static int g(long duration) {
        return Durations.hash(duration);
    }

    public static String m(long duration) {
        return Durations.text(duration);
    }

    public static boolean i(long duration) {
        return Durations.isNegative(duration);
    }

    public static long l(long duration, DurationUnit unit) {
        return Durations.toLong(duration, unit);
    }

    /** The kotlin.time.Duration object of a raw long, for Kotlin code reading a Java field that holds one. */
    public static Object box(long duration) {
        return Durations.box(duration);
    }
}
