/*
 * Factory that builds a BackendScheduler from five providers. The providers are stored at
 * construction and queried only when get() is called.
 */
package app.scheduling;

import java.util.concurrent.Executor;

import app.supplier.Guard;
import app.transport.BackendRegistry;
import app.transport.scheduling.TransportWorker;
import app.transport.scheduling.TransportWorkerProvider;

import factories.Factory;
import providers.Provider;
import synchronization.Synchronizer;

public final class BackendSchedulerProvider implements Factory {
    public final Provider executorProvider;
    public final Provider eventStoreProvider;
    public final TransportWorkerProvider workSchedulerProvider;
    public final Provider synchronizerProvider;
    public final Provider guardProvider;

    public BackendSchedulerProvider(Provider provider, Provider provider2, TransportWorkerProvider transportWorkerProvider, Provider provider3, Provider provider4) {
        this.executorProvider = provider;
        this.eventStoreProvider = provider2;
        this.workSchedulerProvider = transportWorkerProvider;
        this.synchronizerProvider = provider3;
        this.guardProvider = provider4;
    }

    @Override
    public final Object get() {
        // Each call asks every provider again and returns a new scheduler; a provider that yields
        // the wrong type fails at its cast with a ClassCastException.
        return new BackendScheduler((Executor) this.executorProvider.get(), (BackendRegistry) this.eventStoreProvider.get(), (TransportWorker) this.workSchedulerProvider.get(), (Synchronizer) this.synchronizerProvider.get(), (Guard) this.guardProvider.get());
    }
}
