/*
 * Reports total UI-thread time in milliseconds as a boxed, nullable Long.
 */
package app.profile;

public interface UiThreadTiming {
    Long getTotalTimeInUiThreadMillis();
}
