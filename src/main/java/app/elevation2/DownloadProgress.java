/*
 * Value holder for a current and a total progress count plus the tile they refer to, with
 * field-based equals, hashCode and toString.
 */
package app.elevation2;

import app.address.TileCoordinate;

import kotlin.jvm.internal.Intrinsics;

/**
 * Download progress data class
 */
public final class DownloadProgress {
  public final long currentProgress;
  public final long totalProgress;
  public final TileCoordinate latLngTile;
  public DownloadProgress(long j, long j2, TileCoordinate tileCoordinate) {
    this.currentProgress = j;
    this.totalProgress = j2;
    this.latLngTile = tileCoordinate;
  }
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof DownloadProgress)) {
      return false;
    }
    DownloadProgress downloadProgress = (DownloadProgress) obj;
    // The tile is compared with the null-tolerant Intrinsics.areEqual, but hashCode calls it
    // directly, so hashing needs a non-null tile.
    return this.currentProgress == downloadProgress.currentProgress &&
        this.totalProgress == downloadProgress.totalProgress &&
        Intrinsics.areEqual(this.latLngTile, downloadProgress.latLngTile);
  }
  public final int hashCode() {
    long j = this.currentProgress;
    long j2 = this.totalProgress;
    // Each long is folded to an int by XOR of its halves, then combined as (current*31 + total)*31
    // + tile; for current 5 and total 10 that is 165*31 = 5115 plus the tile's hash.
    return this.latLngTile.hashCode() +
        (((((int) (j ^ (j >>> 32))) * 31) + ((int) (j2 ^ (j2 >>> 32)))) * 31);
  }
  public final String toString() {
    long j = this.currentProgress;
    long j2 = this.totalProgress;
    TileCoordinate tileCoordinate = this.latLngTile;
    StringBuilder sb =
        new StringBuilder(
            "DownloadProgress(currentProgress=");
    sb.append(j);
    sb.append(", totalProgress=");
    sb.append(j2);
    sb.append(", latLngTile=");
    sb.append(tileCoordinate);
    sb.append(")");
    return sb.toString();
  }
}
