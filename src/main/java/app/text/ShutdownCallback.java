/*
 * Wraps a loader so either outcome is forwarded to the delegate, and the executor is then shut
 * down.
 */
package app.text;

import loader.AdLoader;

import com.google.android.gms.internal.ads.bt;

import java.util.concurrent.ThreadPoolExecutor;

public final class ShutdownCallback extends AdLoader {
    public final ThreadPoolExecutor executor;
    public final AdLoader delegate;

    public ShutdownCallback(AdLoader completer, ThreadPoolExecutor executor) {
        this.delegate = completer;
        this.executor = executor;
    }

    @Override
    public final void onFailed(Throwable th) {
        ThreadPoolExecutor executor = this.executor;
        // The finally block shuts the executor down even if the delegate throws, so its thread
        // does not linger, while already queued tasks still run.
        try {
            this.delegate.onFailed(th);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public final void onLoaded(bt metadata) {
        ThreadPoolExecutor executor = this.executor;
        try {
            this.delegate.onLoaded(metadata);
        } finally {
            executor.shutdown();
        }
    }
}
