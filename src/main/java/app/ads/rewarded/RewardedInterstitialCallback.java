package app.ads.rewarded;

import adsapi.AdError;

import admodel.AdLoadException;

import app.ads.ManagedAd;

import app.base.ApiBaseHelper;

import channels.ValueChannel;

import com.google.android.gms.internal.ads.rs;

import core.Failure;
import core.ResultKt;

import lang.Intrinsics;

/**
 * Turns load callbacks into channel values. A failure is offered as a Failure wrapping
 * AdLoadException, and a success as a ManagedAd.
 */
public final class RewardedInterstitialCallback extends ApiBaseHelper {

    public final ValueChannel emitter;

    public RewardedInterstitialCallback(ValueChannel channel) {
        this.emitter = channel;
    }

    @Override
    public final void onAdFailedToLoad(AdError adError) {
        Failure failure = ResultKt.b(new AdLoadException(adError));
        this.emitter.offer(failure);
    }

    @Override
    public final void onAdLoaded(Object rewardedInterstitialAd) {
        // The cast throws ClassCastException if the loaded object is of another type.
        rs rewardedInterstitialAd2 = (rs) rewardedInterstitialAd;
        Intrinsics.e(rewardedInterstitialAd2, "rewardedInterstitialAd");
        ManagedAd managedAd = new ManagedAd(rewardedInterstitialAd2);
        this.emitter.offer(managedAd);
    }
}
