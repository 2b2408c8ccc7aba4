package app.model;

import app.coroutine.context.Continuation;

import app.coroutines.support.ServiceFactory;

import app.lifecycle.AppLifecycleTracker;

import com.google.android.gms.internal.ads.ef0;
import com.google.android.gms.internal.measurement.d5_2;

import recommendations.Analytics;
import recommendations.AnalyticsEvents;
import recommendations.RecommendationFetcher;

import caches.StringUtils;

import core.Lazy;
import core.Pair;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class RecommendationRepository2 implements RecommendationFetcher {

    public static final Lazy CACHE_FACTORY = new Lazy(new ServiceFactory(16));
    public final ef0 cache;
    public final RecommendationRepository store;

    public RecommendationRepository2() {
        AppLifecycleTracker moreActivityTracker = AppLifecycleTracker.instance;
        // AppLifecycleTracker.instance must be set before this constructor runs. Otherwise
        // construction throws IllegalArgumentException.
        if (moreActivityTracker == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        DurationUnit unit = DurationUnit.DAYS;
        // Both durations are given in days, 15 and 1. They are passed to the "moreApps" cache
        // along with the value 20.
        long maxAge = DurationKt.toDuration(15L, unit);
        long refreshInterval = DurationKt.toDuration(1L, unit);
        this.cache = StringUtils.createCache(moreActivityTracker, "moreApps", new kotlin.time.b_2(maxAge), 20, new kotlin.time.b_2(refreshInterval));
        this.store = new RecommendationRepository();
        Analytics.instance.getClass();
        // Every new instance registers itself again with the analytics events singleton.
        AnalyticsEvents.instance.register(this);
    }

    /**
     * Wraps the store's app list under the key "RecommendationAppsInfo".
     */
    @Override
    public Object fetchRecommendations(Continuation continuation) {
        // Returns without suspending and reads store.cachedApps as it stands at the time of the
        // call.
        return d5_2.s(new Pair("RecommendationAppsInfo", this.store.cachedApps));
    }
}
