/*
 * An immutable holder whose fields are set once in the constructor and read directly;
 * currentElevation may be null while description and value are already text ready to show.
 */
package app.elevation.state;

import app.elevation.point.CurrentElevation;

/**
 * The radar's elevation readout: the elevation (null while none is known), its title (current or
 * reference elevation) and the elevation as shown, in the elevation unit.
 */
public final class ElevationInfo {
    public final CurrentElevation currentElevation;
    public final String description;
    public final String value;

    public ElevationInfo(CurrentElevation currentElevation, String description, String value) {
        this.currentElevation = currentElevation;
        this.description = description;
        this.value = value;
    }
}
