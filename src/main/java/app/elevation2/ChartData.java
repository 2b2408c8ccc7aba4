/*
 * Immutable value holder pairing an elevation list with a distance and with units for elevation
 * and for distance, with equals, hashCode and toString built from all four fields.
 */
package app.elevation2;

import app.address.DistanceUnit;

import java.util.List;

/**
 * Chart data class with the resulting elevation list
 */
public final class ChartData {
  public ChartData(List list, double d, DistanceUnit distanceUnit, DistanceUnit distanceUnit2) {
    this.elevationList = list;
    this.distance = d;
    this.elevationUnit = distanceUnit;
    this.distanceUnit = distanceUnit2;
  }
  /**
   * Must be non-null, because equals and hashCode call its methods directly.
   */
  public final Object elevationList;
  public final double distance;
  public final DistanceUnit elevationUnit;
  public final DistanceUnit distanceUnit;
  /**
   * Units are compared by reference, while the distance uses Double.compare, so two NaN distances
   * count as equal but 0.0 and -0.0 do not.
   */
  public final boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof ChartData) {
        ChartData chartData = (ChartData) obj;
        return this.elevationList.equals(
            chartData.elevationList) &&
            Double.compare(this.distance, chartData.distance) == 0 &&
            this.elevationUnit == chartData.elevationUnit &&
            this.distanceUnit == chartData.distanceUnit;
      }
      return false;
    }
    return true;
  }
  public final int hashCode() {
    // The result is ((list*31 + distanceHash)*31 + elevationUnit)*31 + distanceUnit, where the
    // double is folded to an int by XOR of its high and low 32 bits, as Double.hashCode does.
    int m = this.elevationList.hashCode() * 31;
    long doubleToLongBits = Double.doubleToLongBits(this.distance);
    return this.distanceUnit.hashCode() +
        (((((int) (doubleToLongBits ^ (doubleToLongBits >>> 32))) + m) * 31 + this.elevationUnit.hashCode()) * 31);
  }
  public final String toString() {
    Object obj = this.elevationList;
    double d = this.distance;
    DistanceUnit distanceUnit = this.elevationUnit;
    DistanceUnit distanceUnit2 = this.distanceUnit;
    StringBuilder sb =
        new StringBuilder(
            "ChartData(elevationList=");
    sb.append(obj);
    sb.append(", distance=");
    sb.append(d);
    sb.append(", elevationUnit=");
    sb.append(distanceUnit);
    sb.append(", distanceUnit=");
    sb.append(distanceUnit2);
    sb.append(")");
    return sb.toString();
  }
}
