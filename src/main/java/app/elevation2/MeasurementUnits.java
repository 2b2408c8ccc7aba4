/*
 * Value holder for two units, one for distances and one for elevations, compared and hashed by
 * both.
 */
package app.elevation2;

import app.address.DistanceUnit;

/**
 * Measurement units data class
 */
public final class MeasurementUnits {
  /**
   * The second argument becomes elevationUnit, so callers must pass the distance unit first.
   */
  public MeasurementUnits(DistanceUnit distanceUnit, DistanceUnit distanceUnit2) {
    this.distanceUnit = distanceUnit;
    this.elevationUnit = distanceUnit2;
  }
  public final DistanceUnit distanceUnit;
  public final DistanceUnit elevationUnit;
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof MeasurementUnits)) {
      return false;
    }
    MeasurementUnits measurementUnits = (MeasurementUnits) obj;
    // Units are compared by reference rather than with equals.
    return this.distanceUnit == measurementUnits.distanceUnit &&
        this.elevationUnit == measurementUnits.elevationUnit;
  }
  public final int hashCode() {
    // Computed as distanceUnit*31 + elevationUnit, so swapping the two units usually changes the
    // hash.
    return this.elevationUnit.hashCode() +
        (this.distanceUnit.hashCode() * 31);
  }
  public final String toString() {
    DistanceUnit distanceUnit = this.distanceUnit;
    DistanceUnit distanceUnit2 = this.elevationUnit;
    StringBuilder sb =
        new StringBuilder(
            "MeasurementUnits(distanceUnit=");
    sb.append(distanceUnit);
    sb.append(", elevationUnit=");
    sb.append(distanceUnit2);
    sb.append(")");
    return sb.toString();
  }
}
