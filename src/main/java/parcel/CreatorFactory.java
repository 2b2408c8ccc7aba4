/*
 * One Parcelable.Creator class serves many location types: kind, fixed at construction, picks the
 * type createFromParcel rebuilds and the array newArray allocates. A field added to a type's
 * writeToParcel must be read at the same position here. Optional values come after an int flag
 * where 0 means null. Nested values are read either inline through their own CREATOR or as
 * parcelables with a class loader.
 */
package parcel;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import android.location.Location;

import app.address.AccuracyRange;
import app.address.AddressInputSource;
import app.address.AltitudeResult;
import app.address.BluetoothSource;
import app.address.Coordinate;
import app.address.FusedSource;
import app.address.GeoLocation;
import app.address.GpsSource;
import app.address.LatLng2;
import app.address.LatLngInputSource;
import app.address.LatLngText;
import app.address.LocationSource;
import app.address.PostalAddress;
import app.address.TileCoordinate;
import app.elevation2.ElevationDataState;

/**
 * The Parcelable.Creator of each parcelled location type, one kind per type; each kind reads what that
 * type's writeToParcel writes, in the same order.
 */
public final class CreatorFactory implements Parcelable.Creator {

    public final int kind;

    public CreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 12:
                return new AccuracyRange(parcel.readInt(), parcel.readInt());
            case 13:
                // readParcelable gives null for an Address written as null.
                return new PostalAddress(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readString(), (Address) parcel.readParcelable(Address.class.getClassLoader()));
            case 14:
                // The flag decides whether a double follows; when it is 0 no double is read and
                // the next field starts right after the flag.
                return new AltitudeResult(parcel.readDouble(), parcel.readInt() == 0 ? null : parcel.readDouble());
            case 15:
                // The point is read inline with no flag, so it must never be written as null. The
                // instant comes through Java serialization, and the source is a nested parcelable
                // loaded with this class's loader.
                return new Coordinate(LatLng2.CREATOR.createFromParcel(parcel), (kotlin.time.Instant) parcel.readSerializable(),
                        parcel.readInt() == 0 ? null : parcel.readDouble(),
                        (LocationSource) parcel.readParcelable(CreatorFactory.class.getClassLoader()));
            case 16:
                return new LatLng2(parcel.readDouble(), parcel.readDouble());
            case 17:
                return new LatLngText(parcel.readString(), parcel.readString());
            case 18: {
                // Java evaluates arguments left to right, so the locals keep the wire order (north
                // flag, latitude, east flag, then the last int) apart from the constructor's
                // argument order.
                boolean isNorth = parcel.readInt() != 0;
                int latitude = parcel.readInt();
                boolean isEast = parcel.readInt() != 0;
                return new TileCoordinate(latitude, parcel.readInt(), isNorth, isEast);
            }
            case 19:
                // Six optional parts each carry their own flag, so a location with none of them is
                // the coordinate, six 0 ints and the Location parcelable.
                return new GeoLocation(Coordinate.CREATOR.createFromParcel(parcel),
                        parcel.readInt() == 0 ? null : AltitudeResult.CREATOR.createFromParcel(parcel),
                        parcel.readInt() == 0 ? null : parcel.readDouble(),
                        parcel.readInt() == 0 ? null : AltitudeResult.CREATOR.createFromParcel(parcel),
                        parcel.readInt() == 0 ? null : AltitudeResult.CREATOR.createFromParcel(parcel),
                        parcel.readInt() == 0 ? null : PostalAddress.CREATOR.createFromParcel(parcel),
                        parcel.readInt() == 0 ? null : AccuracyRange.CREATOR.createFromParcel(parcel),
                        (Location) parcel.readParcelable(Location.class.getClassLoader()));
            case 20:
                // The singleton sources carry one int on the wire. It is read and dropped so that
                // later fields line up, and the shared INSTANCE is returned.
                parcel.readInt();
                return AddressInputSource.INSTANCE;
            case 21:
                return new BluetoothSource(parcel.readString());
            case 22:
                parcel.readInt();
                return FusedSource.INSTANCE;
            case 23:
                parcel.readInt();
                return GpsSource.INSTANCE;
            case 25:
                return new ElevationDataState(parcel.readDouble(), (LatLng2) parcel.readParcelable(LatLng2.class.getClassLoader()),
                        (LatLng2) parcel.readParcelable(LatLng2.class.getClassLoader()));
            default:
                // Any kind not matched above ends here, reading one int and returning the
                // LatLng-input singleton.
                parcel.readInt();
                return LatLngInputSource.INSTANCE;
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Kinds map to the same types as in createFromParcel, default included.
        switch (this.kind) {
            case 12:
                return new AccuracyRange[size];
            case 13:
                return new PostalAddress[size];
            case 14:
                return new AltitudeResult[size];
            case 15:
                return new Coordinate[size];
            case 16:
                return new LatLng2[size];
            case 17:
                return new LatLngText[size];
            case 18:
                return new TileCoordinate[size];
            case 19:
                return new GeoLocation[size];
            case 20:
                return new AddressInputSource[size];
            case 21:
                return new BluetoothSource[size];
            case 22:
                return new FusedSource[size];
            case 23:
                return new GpsSource[size];
            case 25:
                return new ElevationDataState[size];
            default:
                return new LatLngInputSource[size];
        }
    }
}
