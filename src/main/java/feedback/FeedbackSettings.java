package feedback;

import com.google.android.gms.internal.ads.Cache;
import com.google.android.gms.internal.measurement.PreferenceKeys;

import app.prefs.PreferenceKey;
import app.prefs.PreferenceStore;

import app.storage.PreferencesFactory;

import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import app.lifecycle.AppLifecycleTracker;

import app.util.StringUtils;

public final class FeedbackSettings {
    public static final PreferenceKey didSendFeedbackKey = PreferenceKeys.createKey("didSendFeedback");
    public final PreferenceStore logger;
    public final Cache feedbackCache;

    /**
     * AppLifecycleTracker.instance must be set before construction. Otherwise this throws
     * IllegalArgumentException.
     */
    public FeedbackSettings() {
        AppLifecycleTracker appLifecycleTracker = AppLifecycleTracker.instance;
        if (appLifecycleTracker != null) {
            this.logger = PreferencesFactory.create(appLifecycleTracker.getLocalizedContext(), "recommendation-lib-android");
            // The instance is read a second time and null-checked again, so it must still be set
            // here.
            AppLifecycleTracker appLifecycleTracker2 = AppLifecycleTracker.instance;
            if (appLifecycleTracker2 != null) {
                // The cache durations are 7 days and 1 day, with 15 as the count argument.
                // createCache gives each one its meaning.
                this.feedbackCache = StringUtils.createCache(appLifecycleTracker2, "feedback", new Duration(DurationKt.toDuration(7L, DurationUnit.DAYS)), 15, new Duration(DurationKt.toDuration(1L, DurationUnit.DAYS)));
                return;
            }
            throw new IllegalArgumentException("Required value was null.");
        }
        throw new IllegalArgumentException("Required value was null.");
    }
}
