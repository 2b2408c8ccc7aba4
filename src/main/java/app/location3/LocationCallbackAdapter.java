/*
 * Bridges LocationCallback into a ProducerScope channel, with one event type per adapter. Kind 0
 * offers locations and drops states, and any other kind offers states and drops locations. Both
 * methods null-check their argument first for every kind.
 */
package app.location3;

import app.address.GeoLocation;

import kotlinx.coroutines.channels.ProducerScope;
import kotlin.jvm.internal.Intrinsics;


public final class LocationCallbackAdapter implements LocationCallback {
    public final int kind;
    public final ProducerScope callback;

    public LocationCallbackAdapter(ProducerScope callback, int i) {
        this.kind = i;
        this.callback = callback;
    }

    @Override // app.location3.LocationCallback
    public final void onLocationUpdate(GeoLocation geoLocation) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(geoLocation, "location");
                // offer does not suspend, so it can be called from this non-suspending callback.
                this.callback.offer(geoLocation);
                return;
            default:
                Intrinsics.checkNotNullParameter(geoLocation, "location");
                return;
        }
    }

    @Override // app.location3.LocationCallback
    public final void onStateChanged(ReaderState readerState) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(readerState, "state");
                return;
            default:
                Intrinsics.checkNotNullParameter(readerState, "state");
                // For this kind, only ReaderState values reach the channel.
                this.callback.offer(readerState);
                return;
        }
    }
}
