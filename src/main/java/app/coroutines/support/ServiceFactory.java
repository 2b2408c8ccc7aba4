/*
 * Supplies a value on demand for a numeric kind fixed at construction, so one Function0 class
 * serves several factories. Some kinds build date-time offset formatters or app helper objects.
 * Every unlisted kind opens a preferences object through PreferencesFactory.
 */
package app.coroutines.support;



import app.lifecycle.AppLifecycleTracker;
import app.locale.LocaleResolver;
import app.location4.LocationHolder;
import app.model.RecommendationRepository2;

import app.datastore.PreferencesFactory;
import java.time.format.DateTimeFormatterBuilder;
import logging.ElevationLogger;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Builds one object per call, chosen by kind; cases 17 and 18 return constants (the library cases are in
 * ServiceFactoryLibraryCode).
 */
public final class ServiceFactory implements Function0 {
    public final int kind;

    public ServiceFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 6:
                // Prints offsets such as +01:00, or Z for zero; lowercase z also parses.
                return new DateTimeFormatterBuilder().parseCaseInsensitive().appendOffsetId().toFormatter();
            case 7:
                // Prints +01 for one hour and +0130 for 1h30m, adding seconds only when non-zero;
                // zero prints Z.
                return new DateTimeFormatterBuilder().parseCaseInsensitive().appendOffset("+HHmmss", "Z").toFormatter();
            case 8:
                // Prints hours and minutes without a colon, such as +0130, and zero as +0000.
                return new DateTimeFormatterBuilder().parseCaseInsensitive().appendOffset("+HHMM", "+0000").toFormatter();
            case 9:
                return new LocationHolder();
            case 14:
                return new ElevationLogger();
            case 16:
                return new RecommendationRepository2();
            case 17:
                return Unit.INSTANCE;
            case 18:
                return Boolean.TRUE;
            case 27:
                return new LocaleResolver();
            default:
                // Kinds without a case, such as 0 or 10, reach here and need
                // AppLifecycleTracker.instance set.
                AppLifecycleTracker appLifecycleTracker = AppLifecycleTracker.instance;
                if (appLifecycleTracker != null) {
                    return PreferencesFactory.create(appLifecycleTracker.getLocalizedContext(), "billing-lib-android3");
                }
                throw new IllegalArgumentException("Required value was null.");
        }
    }

    /**
     * The second argument is ignored; only kind is kept.
     */
    public ServiceFactory(int i, Object obj) {
        this.kind = i;
    }
}
