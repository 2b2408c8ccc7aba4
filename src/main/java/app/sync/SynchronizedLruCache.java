/*
 * Subclass of b_2 that runs a() and c(Object) behind one shared lock object, so concurrent callers
 * of these two methods proceed one at a time.
 */
package app.sync;

import app.sync.b_2;

public final class SynchronizedLruCache extends b_2 {
    public final Object lock = new Object();

    public SynchronizedLruCache(int i) {
        super(i);
    }

    @Override
    public final Object a() {
        Object item;
        synchronized (this.lock) {
            // The result is captured inside the block and returned only after the lock is
            // released.
            item = super.a();
        }
        return item;
    }

    @Override
    public final boolean c(Object obj) {
        boolean released;
        synchronized (this.lock) {
            released = super.c(obj);
        }
        return released;
    }
}
