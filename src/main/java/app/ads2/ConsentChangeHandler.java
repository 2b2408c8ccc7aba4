package app.ads2;

import app.ads.controller.AdController;
import app.ads.model.ConsentStatus;
import app.ads.preload.AdPreloadingManager;

import mg.l_2;

import xf.w_2;

public final class ConsentChangeHandler implements l_2 {
    public final boolean previousAdsEnabled;
    public final RewardedAdsManager viewModel;
    public final l_2 callback;

    public ConsentChangeHandler(boolean previousAdsEnabled, RewardedAdsManager viewModel, l_2 callback) {
        this.previousAdsEnabled = previousAdsEnabled;
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    public final Object g(Object object) {
        ConsentStatus status = (ConsentStatus) object;
        // preloadAds runs with the new status before canShowAds is read. The registry is refreshed
        // only when that answer differs from the one captured at construction, but the callback
        // always gets the current answer.
        AdPreloadingManager.preloadAds(status);
        boolean currentAdsEnabled = AdController.INSTANCE.getAdConfig().canShowAds();
        if (previousAdsEnabled != currentAdsEnabled) {
            viewModel.activityRegistry.refresh();
        }
        this.callback.g(Boolean.valueOf(currentAdsEnabled));
        return w_2.a;
    }
}
