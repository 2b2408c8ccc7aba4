/*
 * An immutable holder of one double.
 */
package app.elevation.point;

/**
 * The elevation shown in the radar's readout, in metres.
 */
public final class CurrentElevation {
    public final double value;

    public CurrentElevation(double value) {
        this.value = value;
    }
}
