/*
 * Bridges low-memory notices into an event channel: each onLowMemory sends the tracker's latest
 * low-memory Instant.
 */
package app.lifecycle;

import channels.EventChannel;
import channels.EventProducer;
import kotlin.time.Instant;

public final class LowMemoryForwarder implements LowMemoryListener {
    public final EventProducer channel;
    public final AppLifecycleTracker tracker;

    public LowMemoryForwarder(EventProducer channel, AppLifecycleTracker appLifecycleTracker) {
        this.channel = channel;
        this.tracker = appLifecycleTracker;
    }

    @Override // app.lifecycle.LowMemoryListener
    public final void onLowMemory() {
        // This re-runs checkMemory, but the time was recorded just before listeners were called,
        // well inside 10 seconds, so no second notice follows.
        Instant lowMemoryTime = this.tracker.getLowMemoryTime();
        ((EventChannel) this.channel).send(lowMemoryTime);
    }
}
