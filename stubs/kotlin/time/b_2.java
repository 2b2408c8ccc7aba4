package kotlin.time;

import durations.Durations;

/** Obfuscated name of kotlin.time.Duration's statics as the recovered Java calls them (a Duration is its raw long): hands on to the stdlib. */
public final class b_2 {

    /** Read only to load the class. */
    public static final int F = 0;

    private b_2() {
    }

    public static int c(long first, long second) {
        return Durations.compare(first, second);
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

    public static String e(long duration) {
        return Durations.text(duration);
    }
}
