/*
 * Puts several one-argument operations behind a single Function1, with functionId, fixed at
 * construction, choosing which one runs. Each case casts a stored object to a different type, then
 * either forwards the argument to it or updates it. Cases 0 and 4 and the default return Unit.
 */
package app.ads.location;

import app.address.AccuracyRange;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;
import format.structure.k_2;
import format.structure.l_2;
import format.structure.n_2;
import mg.Function1;
import ng.Intrinsics;
import ng.i;
import xf.Unit;
import xg.b1_2;
import yf.j_2;

public final class DelegatingFunction extends i implements Function1 {

    public final int functionId;

    public DelegatingFunction(int arity, Object receiver, Class owner, String name, String signature, int flags, int extraFlags, int functionId) {
        super(arity, receiver, owner, name, signature, flags, extraFlags);
        this.functionId = functionId;
    }

    @Override
    public final Object g(Object obj) {
        // Every call on one instance takes the same case. Any functionId other than 0 to 4 falls
        // to default, which casts the argument to Throwable.
        switch (this.functionId) {
            case 0: {
                // The argument is cast to AccuracyRange, so an argument of another type throws
                // ClassCastException before anything is stored.
                AccuracyRange accuracyRange = (AccuracyRange) obj;
                Intrinsics.e(accuracyRange, "p0");
                ((LocationTracker) this.D).accuracyRange = accuracyRange;
                return Unit.INSTANCE;
            }
            case 1:
                return ((l_2) this.D).a.h(obj);
            case 2:
                return ((k_2) this.D).test(obj);
            // Case 3 ignores the argument and always answers Boolean.TRUE.
            case 3:
                ((n_2) this.D).getClass();
                return Boolean.TRUE;
            case 4: {
                Intrinsics.e((Set) obj, "p0");
                p2.f_2 registry = (p2.f_2) this.D;
                ReentrantLock lock = registry.d;
                // The lock is taken only while the registry's values are read, and the finally
                // block releases it even if that read throws.
                lock.lock();
                Iterable values;
                try {
                    values = j_2.n0(registry.c.values());
                } finally {
                    lock.unlock();
                }
                Iterator it = values.iterator();
                if (it.hasNext()) {
                    ((p2.k_2) it.next()).getClass();
                    throw null;
                }
                // When there are no entries, case 4 simply returns Unit.
                return Unit.INSTANCE;
            }
            default:
                ((b1_2) this.D).l((Throwable) obj);
                return Unit.INSTANCE;
        }
    }
}
