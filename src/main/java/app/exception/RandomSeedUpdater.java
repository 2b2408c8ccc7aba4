/*
 * Reacts to a resolution callback by passing the success flag to every EvictTilesContinuation held
 * in InstanceRegistry.instances. The walk runs under the InstanceRegistry class lock, so it sees
 * no changes made by code holding that same lock.
 */
package app.exception;

import app.cache.ResolutionCallback;

import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

public final class RandomSeedUpdater implements ResolutionCallback {
    public static final AtomicReference listenerRef = new AtomicReference<>();

    @Override
    public final void onResolved(boolean success) {
        // Reads the registry's static state before locking on it.
        Random random = InstanceRegistry.random;
        // Iterating inside the lock keeps the view of the map's values stable against writers that
        // also lock on InstanceRegistry.class.
        synchronized (InstanceRegistry.class) {
            Iterator<EvictTilesContinuation> it = InstanceRegistry.instances.values().iterator();
            while (it.hasNext()) {
                it.next().onStateChanged(success);
            }
        }
    }
}
