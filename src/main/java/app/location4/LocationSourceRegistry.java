/*
 * Returns one LocationSource per prefix: a CachedLocationSource is created on the first request,
 * and that same object is returned afterwards.
 */
package app.location4;

import java.util.LinkedHashMap;

public final class LocationSourceRegistry {
   public static final LocationSourceRegistry INSTANCE = new LocationSourceRegistry();
   public static final LinkedHashMap sources = new LinkedHashMap<>();

   public static LocationSource getSource(String prefix) {
      LinkedHashMap sources = LocationSourceRegistry.sources;
      LocationSource source = (LocationSource) sources.get(prefix);
      // If the constructor throws, nothing is stored, so a later call for the same prefix tries
      // again.
      if (source == null) {
         source = new CachedLocationSource(prefix);
         sources.put(prefix, source);
      }
      return source;
   }
}
