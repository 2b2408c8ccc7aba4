/*
 * Bridges a rewarded interstitial load into a waiting coroutine. Each load callback resumes the
 * stored continuation. A failure resumes it with a result that rethrows as an AdLoadException
 * built from the LoadAdError. A successful load resumes it with the loaded ad wrapped in a
 * ManagedAd.
 */
package app.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

import admodel.AdLoadException;

import app.ads.ManagedAd;

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import kotlinx.coroutines.CancellableContinuation;

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import kotlin.ResultKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Resumes the load with the callback's outcome: a failure wrapping AdLoadException, or a
 * ManagedAd.
 */
public final class RewardedInterstitialCallback extends RewardedInterstitialAdLoadCallback {

    public final CancellableContinuation emitter;

    public RewardedInterstitialCallback(CancellableContinuation channel) {
        this.emitter = channel;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        // createFailure wraps the exception, so resumeWith makes the suspended caller throw it
        // instead of receiving a value.
        Object failure = ResultKt.createFailure(new AdLoadException(adError));
        this.emitter.resumeWith(failure);
    }

    @Override
    public final void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
        RewardedInterstitialAd rewardedInterstitialAd2 = rewardedInterstitialAd;
        Intrinsics.checkNotNullParameter(rewardedInterstitialAd2, "rewardedInterstitialAd");
        ManagedAd managedAd = new ManagedAd(rewardedInterstitialAd2);
        this.emitter.resumeWith(managedAd);
    }
}
