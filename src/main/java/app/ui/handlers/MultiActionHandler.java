package app.ui.handlers;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.model.AppInfo;

import dialogs.AdsDialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import android.os.Bundle;
import app.ads.dialog.PaywallChoice;
import app.dialog.DialogAction;
import app.dialog.LocationAction;
import app.dialog.WatchAdAction;

/**
 * Merged click and combine lambdas; kind picks the work and the type of target. Kind 12: a tap on a
 * recommended app (view, AppInfo) opens the app's store page from the fragment in target. Kinds 17 and
 * 18 take a dialog's fragment result (key, bundle): 17 runs the function in target (the countdown dialog
 * was left), 18 gives target the RewardedAdDialog answer (positive: watch ad, neutral: go premium, else
 * cancel).
 */
public final class MultiActionHandler implements Function2 {
    public final int kind;
    public final Object target;

    public MultiActionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object first, Object second) {
        switch (kind) {
            case 17:
                ((Function0) target).invoke();
                return Unit.INSTANCE;
            case 18: {
                DialogAction action = ((Bundle) second).getParcelable("baseDialogAction");
                PaywallChoice choice = action == LocationAction.INSTANCE ? PaywallChoice.WatchAd
                        : action == WatchAdAction.INSTANCE ? PaywallChoice.GoPremium : PaywallChoice.Cancel;
                return ((Function1) target).invoke(choice);
            }
            case 12:
            default: {
                AppInfo app = (AppInfo) second;
                AdsDialogs.openLink("https://play.google.com/store/apps/details?id=" + app.domain, (Fragment) target);
                return Unit.INSTANCE;
            }
        }
    }
}
