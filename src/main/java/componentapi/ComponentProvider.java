/*
 * A single accessor for the dependency component that an implementing class exposes.
 */
package componentapi;

/** Gives the component that injects a class's dependencies (Hilt's GeneratedComponentManager); App gives the app's. */
public interface ComponentProvider {
    Object getComponent();
}
