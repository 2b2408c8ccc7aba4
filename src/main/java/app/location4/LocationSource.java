/*
 * Source type whose Companion constant gives access to LocationSourceRegistry.INSTANCE.
 */
package app.location4;

public interface LocationSource {
   LocationSourceRegistry Companion = LocationSourceRegistry.INSTANCE;
}
