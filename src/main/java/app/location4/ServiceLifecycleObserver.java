/*
 * Lifecycle observer with two modes, chosen by the constructor and fixed in kind. In mode 0 it
 * holds a set of owners; when an owner is destroyed, it detaches from that owner, drops it from
 * the set, notifies the LocationReader held weakly in handle and logs the removal. In mode 1 it
 * wraps a Lifecycle and a Job: start and f add and remove it as that lifecycle's observer, a waits
 * for the lifecycle to reach STARTED, and destruction cancels the job. The other lifecycle
 * callbacks only read kind.
 */
package app.location4;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.WithLifecycleStateKt;

import locationreader.LocationReader;
import logging.ElevationLogger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.lang.ref.WeakReference;
import java.util.Set;

import kotlinx.coroutines.Job;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceLifecycleObserver implements DefaultLifecycleObserver {
   // 0: tracks background services in a set; 1: ties a job to a lifecycle.
   public final int kind;
   /**
    * Holds the Set in mode 0 and the Lifecycle in mode 1. Each method casts it to the type its own
    * mode expects, so calling a method of the other mode throws ClassCastException.
    */
   public final Object target;
   /**
    * In mode 0 this is a WeakReference that starts empty, so onServiceRemoved runs only after
    * handle has been replaced. In mode 1 it is the Job cancelled on destroy.
    */
   public Object handle;

   public ServiceLifecycleObserver() {
      kind = 0;
      target = dialogs.AdsDialogs.newSet();
      handle = new WeakReference<>(null);
   }

   private final void onCreateEvent(LifecycleOwner owner) {
   }

   private final void onStartEvent(LifecycleOwner owner) {
   }

   private final void onResumeEvent(LifecycleOwner owner) {
   }

   private final void onPauseEvent(LifecycleOwner owner) {
   }

   private final void onStopEvent(LifecycleOwner owner) {
   }

   private final void onForegroundEvent(LifecycleOwner owner) {
   }

   private final void onBackgroundEvent(LifecycleOwner owner) {
   }

   private final void onTrimEvent(LifecycleOwner owner) {
   }

   private final void onLoadEvent(LifecycleOwner owner) {
   }

   private final void onDestroyEvent(LifecycleOwner owner) {
   }

   public Object a(Continuation continuation) {
      // Runs an empty block once the lifecycle is at least STARTED and suspends until then. The
      // suspended marker is returned as is; otherwise the result is Unit.
      Object result = WithLifecycleStateKt.withStarted((Lifecycle) target, () -> Unit.INSTANCE, continuation);
      if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   @Override
   public final void onResume(LifecycleOwner owner) {
      int mode = kind;
   }

   @Override
   public final void onCreate(LifecycleOwner owner) {
      int mode = kind;
   }

   public void d() {
   }

   public void f() {
      ((Lifecycle) target).removeObserver(this);
   }

   @Override
   public final void onPause(LifecycleOwner owner) {
      int mode = kind;
   }

   @Override
   public final void onStop(LifecycleOwner owner) {
      int mode = kind;
   }

   public void start() {
      ((Lifecycle) target).addObserver(this);
   }

   @Override
   public final void onDestroy(LifecycleOwner owner) {
      switch (kind) {
         case 0: {
            // Detaches from the destroyed owner's own lifecycle and drops that owner, so isEmpty
            // turns true once every owner in the set has been destroyed.
            owner.getLifecycle().removeObserver(this);
            ((Set) target).remove(owner);
            LocationReader reader = (LocationReader) ((WeakReference) handle).get();
            if (reader != null) {
               reader.onServiceRemoved();
            }
            String message = "Background service removed: " + owner;
            Intrinsics.checkNotNullParameter(message, "message");
            ((ElevationLogger) ElevationLogger.lazyInstance.getValue()).log("halo_location_lib", message);
            return;
         }
         default:
            ((Job) handle).cancel(null);
            return;
      }
   }

   @Override
   public final void onStart(LifecycleOwner owner) {
      int mode = kind;
   }

   /** Kind 0: whether no background service holds the reader. */
   public boolean isEmpty() {
      return ((Set) target).isEmpty();
   }

   public ServiceLifecycleObserver(Lifecycle lifecycle, Job job) {
      kind = 1;
      target = lifecycle;
      handle = job;
   }
}
