package app.address;

import android.os.Parcelable;

/**
 * Common type for where a coordinate came from; every implementation must be Parcelable.
 */
public interface LocationSource extends Parcelable {}
