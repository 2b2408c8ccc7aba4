/*
 * Starts an ad view's own load. After a main-thread check and two flag checks, the load is handed
 * to a background pool as TaskRunnable kind 18 for the container. If either flag is false,
 * NullPointerException is thrown and no task is queued.
 */
package app.banner;

import adviews.AdViewContainer;
import com.google.android.gms.internal.ads.ph;
import com.google.android.gms.internal.ads.ri;
import checks.Preconditions;
import config.ConfigProvider;
import util.ThreadPools;
import app.dispatch.TaskRunnable;

// Library code that R8 inlined into BannerAd's constructor (the Mobile Ads SDK's BaseAdView.loadAd for a
// view that loads itself: main-thread check, SDK flags, background load task), moved here unchanged; it
// needs the SDK's non-public classes. BannerAd now hands such a view a plain request.
final class BannerAdLibraryCode {
    static void loadSelf(Object adView) {
            // The argument must be an AdViewContainer; anything else throws ClassCastException
            // before any check runs.
            AdViewContainer container = (AdViewContainer) adView;
            // The ViewTarget branch must run on the main thread.
            Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
            ph.a(container.getContext());

            if (!(Boolean) ri.f.r()) {
                throw new NullPointerException();
            }
            if (!(Boolean) ConfigProvider.instance.flags.get(ph.Lb)) {
                throw new NullPointerException();
            }
            ThreadPools.background.execute(new TaskRunnable(18, container, null));
    }
}
