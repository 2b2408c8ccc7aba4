/*
 * Closed set of five Parcelable source variants recorded in each Coordinate.
 */
package app.address;

import android.os.Parcelable;

public sealed interface LocationSource extends Parcelable permits AddressInputSource, BluetoothSource, FusedSource, GpsSource, LatLngInputSource {}
