/*
 * Builds the feedback feature's stored settings: a preference store and a usage limit, both
 * created from the app-wide AppLifecycleTracker singleton. Construction needs that tracker to be
 * set already, or the constructor throws IllegalArgumentException.
 */
package feedback;

import androidx.datastore.preferences.core.PreferencesKeys;

import androidx.datastore.preferences.core.Preferences;
import app.prefs.PreferenceStore;

import app.datastore.PreferencesFactory;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import app.lifecycle.AppLifecycleTracker;

import app.util.StringUtils;
import app.util.UsageLimit;

public final class FeedbackSettings {
    /**
     * Static key for a boolean preference stored under "didSendFeedback", shared by every
     * instance.
     */
    public static final Preferences.Key didSendFeedbackKey = PreferencesKeys.booleanKey("didSendFeedback");
    public final PreferenceStore logger;
    public final UsageLimit feedbackCache;

    /**
     * Reads AppLifecycleTracker.instance twice, and each null check throws the same message, so
     * neither field is assigned unless the tracker exists.
     */
    public FeedbackSettings() {
        AppLifecycleTracker appLifecycleTracker = AppLifecycleTracker.instance;
        if (appLifecycleTracker != null) {
            this.logger = PreferencesFactory.create(appLifecycleTracker.getLocalizedContext(), "recommendation-lib-android");
            AppLifecycleTracker appLifecycleTracker2 = AppLifecycleTracker.instance;
            if (appLifecycleTracker2 != null) {
                // The window arguments are built with kotlin.time durations: seven days and one
                // day, with 15 passed between them.
                this.feedbackCache = StringUtils.createCache(appLifecycleTracker2, "feedback", DurationKt.toDuration(7L, DurationUnit.DAYS), 15, DurationKt.toDuration(1L, DurationUnit.DAYS));
                return;
            }
            throw new IllegalArgumentException("Required value was null.");
        }
        throw new IllegalArgumentException("Required value was null.");
    }
}
