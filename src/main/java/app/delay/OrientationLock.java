/*
 * Lets only the latest orientation request per activity stay active: applyOrientation cancels the
 * previous job and launches an OrientationUpdate on the activity's lifecycle scope. Instances live
 * in the static instances map, which BaseMenuFragment fills. Each one observes its activity, so
 * onDestroy cancels pending work and removes the map entry.
 */
package app.delay;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class OrientationLock implements DefaultLifecycleObserver {
    public final AppCompatActivity activity;
    public Job job;

    public OrientationLock(AppCompatActivity activityHost) {
        this.activity = activityHost;
        // Registering here means the lock hears its activity's onDestroy without the caller doing
        // anything more.
        activityHost.getLifecycle().addObserver(this);
    }

    public final void applyOrientation(ScreenOrientation orientationMode) {
        Intrinsics.checkNotNullParameter(orientationMode, "orientationMode");
        Job launchedJob = this.job;
        if (launchedJob != null) {
            launchedJob.cancel(null);
        }
        OrientationUpdate orientationUpdate = new OrientationUpdate(this, orientationMode, null, 0);
        this.job = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, orientationUpdate);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onCreate(LifecycleOwner lifecycleOwner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStart(LifecycleOwner lifecycleOwner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onResume(LifecycleOwner lifecycleOwner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onPause(LifecycleOwner lifecycleOwner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        Job launchedJob = this.job;
        if (launchedJob != null) {
            launchedJob.cancel(null);
        }
        Map map = OrientationLock.instances;
        AppCompatActivity owner = this.activity;
        // Removing the entry drops this map's reference to the destroyed activity, so a recreated
        // activity gets a new lock.
        map.remove(owner);
        owner.getLifecycle().removeObserver(this);
    }

    /**
     * Keyed by activity, and holds a strong reference to each one until onDestroy removes its
     * entry.
     */
    public static final LinkedHashMap instances = new LinkedHashMap();

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStop(LifecycleOwner lifecycleOwner) {
    }
}
