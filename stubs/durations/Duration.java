package durations;

/**
 * Boxing of kotlin.time.Duration for Kotlin code that reads a Java field holding one (Java holds a Duration as its raw
 * long, which Kotlin can't turn back into a Duration itself). Hands on to the stdlib.
 */
public class Duration {
    protected Duration() {
    }

    /** The kotlin.time.Duration object of a raw long, for Kotlin code reading a Java field that holds one. */
    public static Object box(long duration) {
        return Durations.box(duration);
    }
}
