package app.ui.handlers;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.model.AppInfo;

import dialogs.AdsDialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Merged click and combine lambdas; kind picks the work and the type of target. Kind 12: a tap on a
 * recommended app (view, AppInfo) opens the app's store page from the fragment in target.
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
            case 12:
            default: {
                AppInfo app = (AppInfo) second;
                AdsDialogs.openLink("https://play.google.com/store/apps/details?id=" + app.domain, (Fragment) target);
                return Unit.INSTANCE;
            }
        }
    }
}
