package app.elevation.state;

import app.elevation.point.CurrentElevation;

/**
 * The radar's elevation readout: the elevation (null while none is known) and its title
 * (current or reference elevation).
 */
public final class ElevationInfo {
    public final CurrentElevation currentElevation;
    public final String description;

    public ElevationInfo(CurrentElevation currentElevation, String description) {
        this.currentElevation = currentElevation;
        this.description = description;
    }
}
