package app.location4;

import androidx.lifecycle.x_2;
import androidx.lifecycle.z_2;

import app.location3.LocationReader;
import app.logging.ElevationLogger;

import b4.q_2;

import java.lang.ref.WeakReference;
import java.util.Set;

import md.t1_2;

import n4.n_2;

import xf.w_2;

import xg.y0_2;

/**
 * Has two modes, chosen by the constructor. Kind 0 keeps a set of owners and a weak reader
 * reference. Kind 1 holds a lifecycle and a job.
 */
public final class ServiceLifecycleObserver implements androidx.lifecycle.f_2, n_2 {
   // 0: tracks background services in a set; 1: ties a job to a lifecycle.
   public final int kind;
   public final Object target;
   public Object handle;

   /**
    * Kind 0 starts with an empty weak reference, so no reader is notified until one is set.
    */
   public ServiceLifecycleObserver() {
      kind = 0;
      target = wa.d_2.c0();
      handle = new WeakReference<>(null);
   }

   private final void onCreateEvent(x_2 owner) {
   }

   private final void onStartEvent(x_2 owner) {
   }

   private final void onResumeEvent(x_2 owner) {
   }

   private final void onPauseEvent(x_2 owner) {
   }

   private final void onStopEvent(x_2 owner) {
   }

   private final void onForegroundEvent(x_2 owner) {
   }

   private final void onBackgroundEvent(x_2 owner) {
   }

   private final void onTrimEvent(x_2 owner) {
   }

   private final void onLoadEvent(x_2 owner) {
   }

   private final void onDestroyEvent(x_2 owner) {
   }

   @Override
   public Object a(q_2 continuation) {
      // Casts target to a lifecycle, so this works only with the kind-1 constructor.
      Object result = t1_2.c((z_2) target, continuation);
      if (result == cg.a_2.COROUTINE_SUSPENDED) {
         return result;
      }
      return w_2.a;
   }

   @Override
   public final void b(x_2 owner) {
      int mode = kind;
   }

   @Override
   public final void c(x_2 owner) {
      int mode = kind;
   }

   @Override
   public void d() {
   }

   @Override
   public void f() {
      ((z_2) target).f(this);
   }

   @Override
   public final void j(x_2 owner) {
      int mode = kind;
   }

   @Override
   public final void s(x_2 owner) {
      int mode = kind;
   }

   @Override
   public void start() {
      ((z_2) target).a(this);
   }

   @Override
   public final void u(x_2 owner) {
      // Kind 0 first stops observing the owner's lifecycle, then drops the owner from the set,
      // then notifies and logs. Any other kind takes the job path.
      switch (kind) {
         case 0: {
            owner.t().f(this);
            ((Set) target).remove(owner);
            // The reader is held weakly and may already be gone, so a null here is skipped.
            LocationReader reader = (LocationReader) ((WeakReference) handle).get();
            if (reader != null) {
               reader.onServiceRemoved();
            }
            String message = "Background service removed: " + owner;
            ng.j_2.e(message, "message");
            ((ElevationLogger) ElevationLogger.lazyInstance.getValue()).log("halo_location_lib", message);
            return;
         }
         default:
            ((y0_2) handle).c(null);
            return;
      }
   }

   @Override
   public final void v(x_2 owner) {
      int mode = kind;
   }

   /**
    * Kind 1: handle is the job that u acts on.
    */
   public ServiceLifecycleObserver(z_2 lifecycle, y0_2 job) {
      kind = 1;
      target = lifecycle;
      handle = job;
   }
}
