/*
 * A no-argument action that reports an ad outcome, or starts a show, for one rewarded path of the
 * shared RewardedAdsManager, chosen by the index. Indexes 0 and 1 deliver an AdOutcome marked true
 * to the rewarded or rewarded-interstitial component. Index 2 hands an outcome to a one-shot
 * listener. Any other index launches a countdown task that shows the rewarded interstitial.
 */
package app.ads2;

import app.appset.ShowAfterCountdownTask;

import admodel.AdFormat;
import admodel.AdOutcome;
import app.appset.MultiHolder;
import app.appset.RewardedInterstitialLoader;
import app.lifecycle.AppLifecycleTracker;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.rewarded.ClientKey;
import kotlin.Unit;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;


public final class RewardedAdTrigger implements Function0 {
    public final int switchIndex;
    public final RewardedAdsManager viewModel;

    public RewardedAdTrigger(RewardedAdsManager viewModel, int index) {
        this.switchIndex = index;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.switchIndex) {
            case 0:
                {
                    MultiHolder multiHolder = viewModel.rewardedAdPolicy;
                    // The outcome carries the RewardedAd format with true.
                    multiHolder.deliverResult(new AdOutcome(AdFormat.RewardedAd, true));
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    RewardedInterstitialLoader interstitialLoader = viewModel.rewardedInterstitialLoader;
                    // Same as index 0, but with the RewardedInterstitialAd format and sent to the
                    // interstitial loader.
                    interstitialLoader.deliverResult(new AdOutcome(AdFormat.RewardedInterstitialAd, true));
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    ClientKey rewardedAdStarter = viewModel.rewardedAdStarter;
                    AdOutcome result = new AdOutcome(AdFormat.RewardedAd, true);
                    Function1 listener = rewardedAdStarter.listener;
                    // The listener is read and invoked only if set, then cleared. A second call
                    // therefore delivers nothing until a new listener is assigned.
                    if (listener != null) {
                        listener.invoke(result);
                    }
                    rewardedAdStarter.listener = null;
                    return Unit.INSTANCE;
                }
            default:
                {
                    RewardedInterstitialLoader interstitialLoader = viewModel.rewardedInterstitialLoader;
                    AppLifecycleTracker appLifecycleTracker = AppLifecycleTracker.instance;
                    // Requires AppLifecycleTracker.instance to be set; when it is null the call
                    // throws IllegalArgumentException instead of launching.
                    if (appLifecycleTracker != null) {
                        // The task is launched in the lifecycle scope of the tracker's
                        // processLifecycle and runs asynchronously, so invoke returns Unit before
                        // the countdown or show finishes.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(appLifecycleTracker.processLifecycle), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowAfterCountdownTask(interstitialLoader, null));
                        return Unit.INSTANCE;
                    }
                    throw new IllegalArgumentException("Required value was null.");
                }
        }
    }
}
