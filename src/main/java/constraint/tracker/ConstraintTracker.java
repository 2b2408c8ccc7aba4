/*
 * Holds the current value of one constraint and queues work when it changes. A single lock guards
 * both the value and the listener set. setState stores a value that differs from the current one
 * by both identity and equals, then queues a TileHolder task with a copy of the listeners on the
 * controller's executor. Subclasses provide getState, startTracking and stopTracking, and removing
 * the last listener stops tracking.
 */
package constraint.tracker;

import app.browser.TaskQueue;

import android.content.Context;

import db.TileHolder;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import app.route.AppRuntime;

import app.transport.scheduling.TransportWorker;

import tiles.EvictTilesContinuation;

import control.ConstraintController;

public abstract class ConstraintTracker {
    public static final String TAG = AppRuntime.tagged("ConstraintTracker");
    public final Context appContext;
    public Object currentValue;
    public final Object lock;
    public final LinkedHashSet listeners;
    public final ConstraintController taskExecutor;

    public ConstraintTracker(Context context, ConstraintController controller) {
        this.taskExecutor = controller;
        this.appContext = context.getApplicationContext();
        this.lock = new Object();
        this.listeners = new LinkedHashSet();
    }

    public final void removeListener(EvictTilesContinuation evictTilesContinuation) {
        synchronized (this.lock) {
            // remove returns false for a listener that was never added, so stopTracking runs only
            // when a registered listener was the last one.
            if (this.listeners.remove(evictTilesContinuation) && this.listeners.isEmpty()) {
                stopTracking();
            }
        }
    }

    public final void setState(Object newState) {
        synchronized (this.lock) {
            Object value = this.currentValue;
            if (value != newState) {
                // With no current value, any non-null state is stored; a null state while the
                // value is already null matches by identity and is skipped.
                if (value == null || !value.equals(newState)) {
                    this.currentValue = newState;
                    ((TaskQueue) ((TransportWorker) this.taskExecutor).executor).execute(
                            new TileHolder(this, new ArrayList(this.listeners), 27, false));
                }
            }
        }
    }

    public abstract Object getState();

    public abstract void startTracking();

    public abstract void stopTracking();
}
