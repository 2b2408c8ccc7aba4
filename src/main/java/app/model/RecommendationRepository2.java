/*
 * Builds a usage-limited cache and a RecommendationRepository when constructed. It then registers
 * itself with the analytics tracker as a diagnostics provider that reports the repository's cached
 * app list.
 */
package app.model;

import kotlin.coroutines.Continuation;

import app.coroutines.support.ServiceFactory;

import app.lifecycle.AppLifecycleTracker;

import kotlin.collections.MapsKt;

import analytics.Analytics;
import app.analytics.DiagnosticsProvider;

import app.util.StringUtils;
import app.util.UsageLimit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class RecommendationRepository2 implements DiagnosticsProvider {

    public static final Lazy CACHE_FACTORY = LazyKt.lazy(new ServiceFactory(16));
    public final UsageLimit cache;
    public final RecommendationRepository store;

    public RecommendationRepository2() {
        AppLifecycleTracker moreActivityTracker = AppLifecycleTracker.instance;
        // Construction throws IllegalArgumentException unless the lifecycle tracker instance has
        // already been set.
        if (moreActivityTracker == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        DurationUnit unit = DurationUnit.DAYS;
        long maxAge = DurationKt.toDuration(15L, unit);
        long refreshInterval = DurationKt.toDuration(1L, unit);
        // Durations are passed as Kotlin Duration longs: 15 days as maxAge and 1 day as
        // refreshInterval, under the key "moreApps".
        this.cache = StringUtils.createCache(moreActivityTracker, "moreApps", maxAge, 20, refreshInterval);
        this.store = new RecommendationRepository();
        Analytics.tracker.getClass();
        // Registration hands this object to the tracker, so the tracker can call
        // collectDiagnostics later.
        Analytics.tracker.addDiagnosticsProvider(this);
    }

    /**
     * Wraps the store's app list under the key "RecommendationAppsInfo".
     */
    @Override
    public Object collectDiagnostics(Continuation continuation) {
        // A new map is built on each call and returned directly without suspending, reading
        // cachedApps as it stands at that moment.
        return MapsKt.mapOf(new Pair("RecommendationAppsInfo", this.store.cachedApps));
    }
}
