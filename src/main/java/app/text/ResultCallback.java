/*
 * Receives the outcome of a load for the ResultQueue stored in holder.c. A failure goes to
 * onLoadFailed. On success, the response is stored in holder.b, and holder.a is built from it with
 * the queue's spanFactory and glyphChecker. Then, under the write lock, loadState is set to 1 and
 * the pending callbacks are moved into a list that is posted to the queue's handler.
 */
package app.text;

import android.os.Build;

import com.google.android.gms.internal.ads.bt;
import com.google.android.gms.internal.measurement.z3_2;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;

public final class ResultCallback extends a.a_2 {
    public final ca.h_2 holder;

    public ResultCallback(ca.h_2 holder) {
        super();
        this.holder = holder;
    }

    public final void T(Throwable throwable) {
        ResultQueue queue = (ResultQueue) this.holder.c;
        queue.onLoadFailed(throwable);
    }

    public final void U(bt schedulerGiftsResponse) {
        ResultQueue loader;
        ResultQueue queue;
        ArrayList arrayList;
        ca.h_2 target = this.holder;
        target.b = schedulerGiftsResponse;
        bt response = (bt) target.b;
        loader = (ResultQueue) target.c;
        target.a = new na.e_2(response, loader.spanFactory, loader.glyphChecker,
                Build.VERSION.SDK_INT >= 34 ? IntArraySets.createIntArraySet() : z3_2.l());
        queue = (ResultQueue) target.c;
        // Mark the load as finished and hand the waiting callbacks to the handler.
        arrayList = new ArrayList();
        ((ReadWriteLock) queue.lock).writeLock().lock();
        // Copying and clearing under one write lock hands each pending callback over exactly once
        // and leaves the queue's list empty.
        try {
            queue.loadState = 1;
            arrayList.addAll(queue.pendingCallbacks);
            queue.pendingCallbacks.clear();
        } finally {
            ((ReadWriteLock) queue.lock).writeLock().unlock();
        }
        queue.handler.post(new ca.l_2(arrayList, queue.loadState, null));
    }
}
