/*
 * A no-argument action whose behaviour depends on the constructor used. The activity-only
 * constructor selects index 0, which closes any ad-related dialogs on the activity: two fragments
 * found by tag and three loading dialogs. The two-argument constructor selects index 1, which logs
 * a ShowFeedbackSheet analytics event and shows a FeedbackSheet. Both branches return Unit.
 */
package app.ads2;

import app.ads.dialog.CountdownAdDialog;
import app.analytics.Analytics;
import app.dialog.GenericDialog;

import androidx.appcompat.app.AppCompatActivity;

import feedback.FeedbackSheet;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import loading.LoadingDialogs;

import kotlin.ResultKt;
import kotlin.Unit;

public final class DialogActions implements Function0 {
    public final int switchIndex;
    public final AppCompatActivity activity;

    public DialogActions(AppCompatActivity activity) {
        this.switchIndex = 0;
        this.activity = activity;
    }

    /**
     * Selects the feedback branch; only the activity is kept.
     */
    public DialogActions(CoroutineScope coroutineScope, AppCompatActivity activity) {
        this.switchIndex = 1;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.switchIndex) {
            case 0:
                {
                    // findFragmentByTag returns null when no dialog with that tag is attached, so
                    // dismiss runs only when one is present. A fragment of another type under this
                    // tag would throw ClassCastException at the cast.
                    GenericDialog rewardedDialog = (GenericDialog) this.activity.getSupportFragmentManager().findFragmentByTag("RewardedAdDialog");
                    if (rewardedDialog != null) {
                        rewardedDialog.dismiss();
                    }
                    // Three fixed tags are passed to LoadingDialogs.hide unconditionally, whether
                    // or not those dialogs are showing.
                    LoadingDialogs.hide(this.activity, "FeatureRewardedSuccessDialog");
                    LoadingDialogs.hide(this.activity, "RewardedInterstitialAdSuccessDialog");
                    LoadingDialogs.hide(this.activity, "RemoveAdsRewardedSuccessDialog");
                    // Same lookup as the rewarded dialog: dismissed only if found, with the same
                    // cast requirement.
                    CountdownAdDialog countdownDialog = (CountdownAdDialog) this.activity.getSupportFragmentManager().findFragmentByTag("AdCountdownDialog");
                    if (countdownDialog != null) {
                        countdownDialog.dismiss();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // The event is logged before the sheet is shown, so it is recorded even when
                    // showing fails.
                    Analytics analytics = Analytics.Companion.getInstance();
                    analytics.logEvent("ShowFeedbackSheet", MapsKt.emptyMap());
                    try {
                        // Any throwable from showing is handed to ResultKt.createFailure and not rethrown, so
                        // the caller always gets unit back.
                        new FeedbackSheet().show(this.activity.getSupportFragmentManager(), null);
                        return Unit.INSTANCE;
                    } catch (Throwable th) {
                        ResultKt.createFailure(th);
                        return Unit.INSTANCE;
                    }
                }
        }
    }
}
