// Stand-in for the Google Mobile Ads SDK: what the four full-screen formats share. Showing calls back shown and
// impression at once, pays a reward when there is one, and calls back dismissed on the main thread after that.
package com.google.android.gms.ads;

import android.app.Activity;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {
    private final String format;
    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    protected FullScreenAd(String format, String adUnitId) {
        this.format = format;
        this.adUnitId = adUnitId;
        this.responseInfo = AdsHost.fill("com.google.ads.mediation.admob.AdMobAdapter");
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    protected void present(Activity activity, OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (shown) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
            }
            return;
        }
        shown = true;
        AdsHost.record(format + ":" + adUnitId);
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        // No user closes anything here: the fixed reward of 1 "reward" and the dismissal follow on
        // their own, while in the SDK both wait on the user.
        AdsHost.post(() -> {
            if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem(1, "reward"));
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }

    protected static <T> void deliver(AdLoadCallback<T> callback, T ad) {
        LoadAdError noFill = AdsHost.noFillError();
        AdsHost.post(() -> {
            if (noFill != null) callback.onAdFailedToLoad(noFill);
            else callback.onAdLoaded(ad);
        });
    }

    protected static void checkUnit(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) throw new IllegalArgumentException("AdUnitId cannot be null or empty.");
    }
}
