// Stand-in for the Google Mobile Ads SDK: the state of one adapter.
package com.google.android.gms.ads.initialization;

public final class AdapterStatus {
    private final State state;
    private final String description;
    private final int latency;

    public AdapterStatus(State state, String description, int latency) {
        this.state = state;
        this.description = description;
        this.latency = latency;
    }

    public State getInitializationState() {
        return state;
    }

    public String getDescription() {
        return description;
    }

    public int getLatency() {
        return latency;
    }

    /** Whether an adapter is ready. */
    public enum State {
        NOT_READY,
        READY
    }
}
