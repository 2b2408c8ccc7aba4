/*
 * Runs small UI callbacks stored as a kind code plus two objects: an unknown-error dialog,
 * launching the recommendation screen with an app list, or sending a blocked ad user to the block
 * screen. invoke switches on kind, casts receiver and argument to the types that branch needs, and
 * every branch returns Unit.INSTANCE.
 */
package app.tasks2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity;
import com.melralor.terrain.radar.R;

import analytics.Analytics;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import support.BundleBuilder;

import app.ads.controller.AdController;

import app.consent2.BlockUserFragment;

import dialogs.AdsDialogs;

import kotlin.Pair;
import kotlin.Unit;
import androidx.core.os.BundleKt;

/**
 * A single Function0 type for several callbacks; the runtime types expected in receiver and
 * argument depend on kind, and a mismatch fails at the cast. Kinds 0, 1, 2 and 4 are in DispatchTaskLibraryCode.
 */
public final class DispatchTask implements Function0 {
    public final Object receiver;
    public final Object argument;
    /**
     * Set once in the constructor; fixes which branch invoke runs for the life of the task.
     */
    public final int kind;

    public DispatchTask(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public Object invoke() {
        // Each kind selects one of the callbacks sharing this class
        switch (this.kind) {
            // Kind 3: the receiver both supplies the localized error text and hosts the dialog;
            // the argument must be the Throwable shown with it.
            case 3:
                FullscreenActivity fullscreenActivity = (FullscreenActivity) this.receiver;
                String string = fullscreenActivity.getString(R.string.unknownError);
                AdsDialogs.showError(fullscreenActivity, string, (Throwable) this.argument);
                return Unit.INSTANCE;
            case 5:
                Analytics.tracker.logEvent("ShowRecommendationView");
                List list = (List) this.receiver;
                AppCompatActivity activityHost2 = (AppCompatActivity) this.argument;
                // Launch extras name the recommendation ActivityHost class and carry the list
                // under the key appsInfo.
                Bundle bundleN = BundleBuilder.forFragment(Reflection.getOrCreateKotlinClass(app.recommendation.ui.ActivityHost.class), BundleKt.bundleOf(new Pair("appsInfo", list)));
                Intent intent = new Intent(activityHost2, (Class<?>) FullscreenActivity.class);
                intent.putExtras(bundleN);
                // 65536 equals Intent.FLAG_ACTIVITY_NO_ANIMATION, so the screen opens without a
                // transition; setFlags replaces any flags already set on the intent.
                intent.setFlags(65536);
                activityHost2.startActivity(intent);
                return Unit.INSTANCE;
            // Any kind other than 3 or 5 lands here, so such tasks must be built with an
            // AdController receiver and an AppCompatActivity argument.
            default:
                Context context = (AppCompatActivity) this.argument;
                AdController adController = (AdController) this.receiver;
                // The block screen opens only when the controller reports blocked and the unlock
                // override is off; otherwise nothing happens and Unit is still returned.
                if (adController.isBlocked() && !AdController.isUnlocked()) {
                    Analytics.tracker.logEvent("NoFillUserBlocked");
                    Intent intent2 = new Intent(context, (Class<?>) FullscreenActivity.class);
                    // An empty bundleOf gives the block fragment no arguments.
                    intent2.putExtras(BundleBuilder.forFragment(Reflection.getOrCreateKotlinClass(BlockUserFragment.class), BundleKt.bundleOf()));
                    context.startActivity(intent2);
                }
                return Unit.INSTANCE;
        }
    }
}
