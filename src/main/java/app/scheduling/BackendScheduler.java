/*
 * Holds the collaborators needed to schedule transport work: an executor, a backend registry, a
 * transport worker, a synchronizer and a guard, all set once in the constructor.
 */
package app.scheduling;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import app.supplier.Guard;
import app.transport.BackendRegistry;
import app.transport.scheduling.TransportRuntime;
import app.transport.scheduling.TransportWorker;

import synchronization.Synchronizer;

public final class BackendScheduler implements EvictTilesContinuation {
    /**
     * The logger takes TransportRuntime's class name, so its messages appear under that logger and
     * not under this class.
     */
    public static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());
    public final Executor executor;
    public final BackendRegistry eventStore;
    public final TransportWorker workScheduler;
    public final Synchronizer synchronizer;
    public final Guard guard;

    public BackendScheduler(Executor executor, BackendRegistry backendRegistry, TransportWorker transportWorker, Synchronizer synchronizer2, Guard guard2) {
        this.executor = executor;
        this.eventStore = backendRegistry;
        this.workScheduler = transportWorker;
        this.synchronizer = synchronizer2;
        this.guard = guard2;
    }
}
