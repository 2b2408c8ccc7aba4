/*
 * Keeps one value paired with a location for each key prefix. The pair is loaded once at
 * construction from the location_lib preferences and replaced in memory by store. findWithin
 * returns the value only when the query point is strictly closer than a threshold to the cached
 * location. Nothing in this class writes back to the preferences.
 */
package app.location4;

import app.address.LatLng2;
import app.lifecycle.AppLifecycleTracker;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import app.datastore.PreferencesFactory;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class CachedLocationSource implements LocationSource {
   public final Preferences.Key<Float> latitudeKey;
   public final Preferences.Key<Float> longitudeKey;
   public final Preferences.Key<Float> dataKey;
   public boolean isEmpty;
   public Pair cached;

   public CachedLocationSource(String prefix) {
      // With the prefix "home_", the keys are home_latitude, home_longitude and home_data, so
      // different prefixes never share entries.
      String latitudeName = prefix.concat("latitude");
      Intrinsics.checkNotNullParameter(latitudeName, "name");
      this.latitudeKey = PreferencesKeys.floatKey(latitudeName);
      String longitudeName = prefix.concat("longitude");
      Intrinsics.checkNotNullParameter(longitudeName, "name");
      this.longitudeKey = PreferencesKeys.floatKey(longitudeName);
      String dataName = prefix.concat("data");
      Intrinsics.checkNotNullParameter(dataName, "name");
      this.dataKey = PreferencesKeys.floatKey(dataName);
      this.isEmpty = true;
      AppLifecycleTracker tracker = AppLifecycleTracker.instance;
      // AppLifecycleTracker.instance must be set before construction; otherwise this throws
      // IllegalArgumentException.
      if (tracker == null) {
         throw new IllegalArgumentException("Required value was null.");
      }
      Preferences preferences = PreferencesFactory.create(tracker.getLocalizedContext(), "location_lib").snapshot();
      Float storedLatitude = preferences.get(this.latitudeKey);
      Pair answer = null;
      // A pair is loaded only when all three floats exist, and any missing key leaves cached null.
      // The values are stored as floats and widened to double, so they keep only float precision.
      if (storedLatitude != null) {
         double latitude = storedLatitude.floatValue();
         Float storedLongitude = preferences.get(this.longitudeKey);
         if (storedLongitude != null) {
            double longitude = storedLongitude.floatValue();
            Float storedData = preferences.get(this.dataKey);
            if (storedData != null) {
               Double data = (double) storedData;
               LatLng2 location = new LatLng2(latitude, longitude);
               answer = new Pair(data, location);
            }
         }
      }

      this.cached = answer;
   }

   public final Double findWithin(double threshold, LatLng2 latLng) {
      Intrinsics.checkNotNullParameter(latLng, "latLng");
      Pair cached = this.cached;
      if (cached == null) {
         return null;
      }
      // The comparison is strict: a cached point exactly at the threshold distance gives null.
      if (((LatLng2) cached.getSecond()).distanceTo(latLng) < threshold) {
         return (Double) cached.getFirst();
      }
      return null;
   }

   public final void store(double data, LatLng2 latLng) {
      Intrinsics.checkNotNullParameter(latLng, "latLng");
      Double value = data;
      // Overwrites any earlier pair and clears isEmpty, which the constructor leaves true even
      // when it loads a pair.
      this.cached = new Pair(value, latLng);
      this.isEmpty = false;
   }
}
