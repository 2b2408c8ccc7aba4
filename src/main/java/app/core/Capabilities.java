/*
 * Contract that reports a version, enabled and ready flags, and a feature set.
 */
package app.core;

import java.util.Set;

public interface Capabilities {
    int getVersion();

    boolean isEnabled();

    boolean isReady();

    Set getFeatures();
}
