package kotlin.time;

/**
 * Obfuscated name of kotlin.time.TimeSource.Monotonic.ValueTimeMark (a raw reading in Java): a reading of the
 * monotonic clock (System.nanoTime, which TimeSource.Monotonic reads on the JVM).
 */
public final class e_2 {

    public final long nanos;

    public e_2(long nanos) {
        this.nanos = nanos;
    }

    /** The time passed since this mark (elapsedNow). */
    public long elapsedNanos() {
        return System.nanoTime() - nanos;
    }
}
