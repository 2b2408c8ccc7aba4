package app.location4;

import app.address.LatLng2;
import app.address.PostalAddress;
import app.coroutines.support.ServiceFactory;

import xf.h_2;
import xf.l_2;

public final class LocationHolder {
   public static final l_2 sharedLazy = new l_2(new ServiceFactory(9));
   public h_2 nearest;

   /**
    * Returns the cached address only when its point is strictly closer than thresholdMeters. If
    * nothing is cached, returns null.
    */
   public final PostalAddress findNearest(double thresholdMeters, LatLng2 latLng) {
      ng.j_2.e(latLng, "latLng");
      h_2 nearest = this.nearest;
      return nearest != null && ((LatLng2) nearest.C).distanceTo(latLng) < thresholdMeters ? (PostalAddress) nearest.D : null;
   }
}
