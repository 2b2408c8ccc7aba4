/*
 * Function1 adapter that forwards input from the map fragment to its view model: kind 0 takes a
 * search String and calls searchAddress, and any other kind takes a LatLngText and calls
 * selectPlace.
 */
package app.map.clicks;

import app.address.LatLngText;

import com.melralor.terrain.radar.ui.map.MapFragment;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class TextSink implements Function1 {
    public final int kind;
    public final MapFragment fragment;

    public TextSink(MapFragment mapFragment, int i) {
        this.kind = i;
        this.fragment = mapFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                // A null argument is rejected and a value of the wrong type fails the cast; both
                // branches return Unit.
                Intrinsics.checkNotNullParameter((String) obj, "it");
                fragment.getViewModel().searchAddress((String) obj);
                return Unit.INSTANCE;

            default:
                Intrinsics.checkNotNullParameter((LatLngText) obj, "it");
                fragment.getViewModel().selectPlace((LatLngText) obj);
                return Unit.INSTANCE;
        }
    }
}
