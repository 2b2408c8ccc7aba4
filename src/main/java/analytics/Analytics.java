/*
 * Plain static fields with no locking. tracker starts null and initialized starts false.
 */
package analytics;

/** Holder of the process-wide analytics facade that App installs (FirebaseManager). */
public final class Analytics {

    public static app.analytics.Analytics tracker;

    public static boolean initialized;
}
