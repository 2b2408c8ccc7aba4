/*
 * Base for constraint trackers fed by system broadcasts. startTracking registers a
 * TriggerReceiver, built once in the constructor, with the subclass's filter, and stopTracking
 * unregisters it. Subclasses supply the filter and handle intents in onReceive. Start and stop
 * must alternate, because Android throws IllegalArgumentException when unregistering a receiver
 * that is not registered.
 */
package constraint.tracker;

import app.browser.TriggerReceiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.route.AppRuntime;

import control.ConstraintController;

public abstract class BroadcastReceiverConstraintTracker extends ConstraintTracker {
    public static final String TAG2 = AppRuntime.tagged("BrdcstRcvrCnstrntTrckr");
    public final TriggerReceiver receiver;

    public BroadcastReceiverConstraintTracker(Context context, ConstraintController taskExecutor) {
        super(context, taskExecutor);
        this.receiver = new TriggerReceiver(11, this);
    }

    public abstract IntentFilter createIntentFilter();

    public abstract void onReceive(Intent intent);

    @Override
    public final void startTracking() {
        AppRuntime.get().debug(TAG2, getClass().getSimpleName().concat(": registering receiver"), new Throwable[0]);
        Context context = this.appContext;
        // appContext is the application context taken in the superclass, so the registration is
        // not tied to one activity's lifetime.
        context.registerReceiver(this.receiver, createIntentFilter());
    }

    @Override
    public final void stopTracking() {
        AppRuntime.get().debug(TAG2, getClass().getSimpleName().concat(": unregistering receiver"), new Throwable[0]);
        Context context = this.appContext;
        context.unregisterReceiver(this.receiver);
    }
}
