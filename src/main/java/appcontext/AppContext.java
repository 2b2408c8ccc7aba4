/*
 * Holds the app's localized context, read once from the lifecycle tracker's singleton when an
 * instance is built.
 */
package appcontext;

import android.content.Context;

import app.lifecycle.AppLifecycleTracker;

/** The billing library's context holder: the app's localized context, read for the paywall's texts and links. */
public final class AppContext {
    public final Context context = AppLifecycleTracker.instance.getLocalizedContext();
}
