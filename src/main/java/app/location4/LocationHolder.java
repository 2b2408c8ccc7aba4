/*
 * Holds at most one location–address pair in nearest and answers proximity lookups against it;
 * sharedLazy builds a single holder on first access.
 */
package app.location4;

import app.address.LatLng2;
import app.address.PostalAddress;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class LocationHolder {
   public static final Lazy sharedLazy = LazyKt.lazy(LocationHolder::new);
   public Pair nearest;

   public final PostalAddress findNearest(double thresholdMeters, LatLng2 latLng) {
      Intrinsics.checkNotNullParameter(latLng, "latLng");
      Pair nearest = this.nearest;
      // Returns the address only when a pair is set and its location is strictly closer than
      // thresholdMeters to latLng; otherwise it returns null.
      return nearest != null && ((LatLng2) nearest.getFirst()).distanceTo(latLng) < thresholdMeters ? (PostalAddress) nearest.getSecond() : null;
   }
}
