/*
 * Immutable value that pairs a string with a timestamp and an enabled flag.
 */
package app.browser;

public final class TimestampedValue {

    public final long timestamp;
    public final String value;
    public final boolean enabled;

    public TimestampedValue(long timestamp, String value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
        this.timestamp = timestamp;
    }

}
