package app.location4;

import app.address.LatLng2;
import app.lifecycle.AppLifecycleTracker;

import xf.h_2;

public final class CachedLocationSource implements LocationSource {
   public final e6.c_2 latitudeKey;
   public final e6.c_2 longitudeKey;
   public final e6.c_2 dataKey;
   public boolean isEmpty;
   public h_2 cached;

   /**
    * The keys are the prefix joined to "latitude", "longitude" and "data". For example, prefix
    * "a_" gives "a_latitude".
    */
   public CachedLocationSource(String prefix) {
      String latitudeName = prefix.concat("latitude");
      ng.j_2.e(latitudeName, "name");
      this.latitudeKey = new e6.c_2(latitudeName);
      String longitudeName = prefix.concat("longitude");
      ng.j_2.e(longitudeName, "name");
      this.longitudeKey = new e6.c_2(longitudeName);
      String dataName = prefix.concat("data");
      ng.j_2.e(dataName, "name");
      this.dataKey = new e6.c_2(dataName);
      // Starts true even when stored values load below. Only store clears it.
      this.isEmpty = true;
      AppLifecycleTracker tracker = AppLifecycleTracker.instance;
      // AppLifecycleTracker must be set up before any source is built, or this throws
      // IllegalArgumentException.
      if (tracker == null) {
         throw new IllegalArgumentException("Required value was null.");
      }
      e6.f_2 preferences = d6.a_2.a(tracker.getLocalizedContext(), "location_lib").b();
      Float storedLatitude = (Float) preferences.a(this.latitudeKey);
      h_2 answer = null;
      // The cache is filled only when all three floats are stored. If any one is missing, cached
      // stays null.
      if (storedLatitude != null) {
         // Values are stored as floats, so the widened doubles keep only float precision.
         double latitude = storedLatitude.floatValue();
         Float storedLongitude = (Float) preferences.a(this.longitudeKey);
         if (storedLongitude != null) {
            double longitude = storedLongitude.floatValue();
            Float storedData = (Float) preferences.a(this.dataKey);
            if (storedData != null) {
               Double data = (double) storedData;
               LatLng2 location = new LatLng2(latitude, longitude);
               answer = new h_2(data, location);
            }
         }
      }

      this.cached = answer;
   }

   /**
    * Uses a strict less-than, so a point exactly at threshold misses. Returns null if nothing is
    * cached.
    */
   public final Double findWithin(double threshold, LatLng2 latLng) {
      ng.j_2.e(latLng, "latLng");
      h_2 cached = this.cached;
      if (cached == null) {
         return null;
      }
      if (((LatLng2) cached.D).distanceTo(latLng) < threshold) {
         return (Double) cached.C;
      }
      return null;
   }

   /**
    * Replaces only the in-memory pair and marks the source non-empty.
    */
   public final void store(double data, LatLng2 latLng) {
      ng.j_2.e(latLng, "latLng");
      Double value = data;
      this.cached = new h_2(value, latLng);
      this.isEmpty = false;
   }
}
