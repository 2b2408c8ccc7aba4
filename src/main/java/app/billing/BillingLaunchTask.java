/*
 * Launches the billing screen when invoked as a no-argument Kotlin function. It checks the source
 * name, packs it with BillingFragment's class into fragment arguments, and starts
 * FullscreenActivity from the stored activity with those extras. The animated flag decides only
 * whether the launch suppresses the transition animation.
 */
package app.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity;
import com.quanoria.android.apps.billing.lib.android.ui.main.BillingFragment;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.text.StringsKt;

import support.BundleBuilder;
import androidx.core.os.BundleKt;

public final class BillingLaunchTask implements Function0 {
    public final String sourceName;
    public final AppCompatActivity activity;
    public final boolean animated;

    public BillingLaunchTask(String str, AppCompatActivity activity, boolean z) {
        this.sourceName = str;
        this.activity = activity;
        this.animated = z;
    }

    @Override
    public final Object invoke() {
        KClass fragmentClass = Reflection.getOrCreateKotlinClass(BillingFragment.class);
        String str = this.sourceName;
        // This check runs before any Intent is built, so an empty or whitespace-only name throws
        // and starts nothing.
        if (StringsKt.isBlank(str)) {
            throw new IllegalArgumentException("Source name should not be blank");
        }
        Bundle args = BundleBuilder.forFragment(fragmentClass, BundleKt.bundleOf(new Pair("sourceName", str)));
        Context context = this.activity;
        Intent intent = new Intent(context, FullscreenActivity.class);
        intent.putExtras(args);
        // setFlags replaces every flag on the Intent rather than adding one; when animated is
        // true, no flags are set at all.
        if (!this.animated) {
            // Intent.FLAG_ACTIVITY_NO_ANIMATION
            intent.setFlags(65536);
        }
        context.startActivity(intent);
        return Unit.INSTANCE;
    }
}
