package app.ads2;

import androidx.lifecycle.n0_2;
import androidx.lifecycle.w0_2;

import app.ads.model.AdFormat;
import app.ads.model.AdShowResult;
import app.appset.MultiHolder;
import app.appset.RewardedInterstitialLoader;
import app.lifecycle.AppLifecycleTracker;

import mg.a_2;

import xf.w_2;

public final class RewardedAdTrigger implements a_2 {
    public final int switchIndex;
    public final RewardedAdsManager viewModel;

    public RewardedAdTrigger(RewardedAdsManager viewModel, int index) {
        this.switchIndex = index;
        this.viewModel = viewModel;
    }

    @Override
    public final Object b() {
        // Cases 0 to 2 report a successful rewarded result. Cases 0 and 2 use RewardedAd, and case
        // 1 uses RewardedInterstitialAd.
        switch (this.switchIndex) {
            case 0:
                {
                    MultiHolder multiHolder = viewModel.rewardedAdPolicy;
                    multiHolder.deliverResult(new AdShowResult(AdFormat.RewardedAd, true));
                    return w_2.a;
                }
            case 1:
                {
                    RewardedInterstitialLoader interstitialLoader = viewModel.rewardedInterstitialLoader;
                    interstitialLoader.deliverResult(new AdShowResult(AdFormat.RewardedInterstitialAd, true));
                    return w_2.a;
                }
            case 2:
                {
                    p1.a_2 rewardedAdStarter = viewModel.rewardedAdStarter;
                    AdShowResult result = new AdShowResult(AdFormat.RewardedAd, true);
                    mg.l_2 listener = (mg.l_2) rewardedAdStarter.E;
                    if (listener != null) {
                        listener.g(result);
                    }
                    // The listener is cleared after one call, so a second trigger delivers
                    // nothing. A null listener drops the result.
                    rewardedAdStarter.E = null;
                    return w_2.a;
                }
            default:
                {
                    RewardedInterstitialLoader interstitialLoader = viewModel.rewardedInterstitialLoader;
                    AppLifecycleTracker appLifecycleTracker = AppLifecycleTracker.instance;
                    // The tracker instance must exist. Until it is set, this throws
                    // IllegalArgumentException instead of launching on the process lifecycle
                    // scope.
                    if (appLifecycleTracker != null) {
                        xg.w_2.s(w0_2.e(appLifecycleTracker.processLifecycle), null, new n0_2(interstitialLoader, null), 3);
                        return w_2.a;
                    }
                    throw new IllegalArgumentException("Required value was null.");
                }
        }
    }
}
