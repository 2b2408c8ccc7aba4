package kotlin.time;

import durations.Durations;

/** Obfuscated name of kotlin.time.Duration's statics as the recovered Java calls them (a Duration is its raw long): hands on to the stdlib; d, g and m are durations.Duration's. */
public final class b_2 extends durations.Duration {

    /** Read only to load the class. */
    public static final int F = 0;

    private b_2() {
    }

    public static int c(long first, long second) {
        return Durations.compare(first, second);
    }

    public static String e(long duration) {
        return Durations.text(duration);
    }
}
