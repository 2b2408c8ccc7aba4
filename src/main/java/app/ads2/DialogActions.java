package app.ads2;

import app.ads.dialog.CountdownAdDialog;
import app.ads.dialog.LockedFeatureDialog;
import app.analytics.Analytics;
import app.analytics.AnalyticsEvents;
import app.dialogs.DialogHelper;

import feedback.FeedbackSheet;

import mg.a_2;

import xf.w_2;

import xg.u_2;

public final class DialogActions implements a_2 {
    public final int switchIndex;
    public final h.i activity;

    /**
     * This constructor selects the dismissal branch. The one taking a scope selects the feedback
     * branch.
     */
    public DialogActions(h.i activity) {
        this.switchIndex = 0;
        this.activity = activity;
    }

    public DialogActions(u_2 coroutineScope, h.i activity) {
        this.switchIndex = 1;
        this.activity = activity;
    }

    @Override
    public final Object b() {
        switch (this.switchIndex) {
            case 0:
                {
                    // Dialogs are looked up by tag, and a lookup that finds nothing is skipped.
                    LockedFeatureDialog rewardedDialog = (LockedFeatureDialog) this.activity.o().F("RewardedAdDialog");
                    if (rewardedDialog != null) {
                        rewardedDialog.dismissSafely();
                    }
                    DialogHelper.dismissDialog(this.activity, "FeatureRewardedSuccessDialog");
                    DialogHelper.dismissDialog(this.activity, "RewardedInterstitialAdSuccessDialog");
                    DialogHelper.dismissDialog(this.activity, "RemoveAdsRewardedSuccessDialog");
                    CountdownAdDialog countdownDialog = (CountdownAdDialog) this.activity.o().F("AdCountdownDialog");
                    if (countdownDialog != null) {
                        countdownDialog.dismissSafely();
                    }
                    return w_2.a;
                }
            default:
                {
                    Analytics analytics = AnalyticsEvents.instance;
                    // The event is logged before the sheet is shown, so it is recorded even when
                    // showing fails.
                    analytics.logEvent("ShowFeedbackSheet", yf.s_2.C);
                    try {
                        // Any throwable from showing is handed to xf.a_2.b and not rethrown, so
                        // the caller always gets unit back.
                        new FeedbackSheet().t0(this.activity.o(), null);
                        return w_2.a;
                    } catch (Throwable th) {
                        xf.a_2.b(th);
                        return w_2.a;
                    }
                }
        }
    }
}
