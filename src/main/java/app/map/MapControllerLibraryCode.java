/*
 * Static helpers that make the map delegate's binder calls by hand. Each takes a parcel from the
 * delegate, writes its argument and hands the parcel over together with its transaction code.
 * addMarker also gets a reply parcel back, reads a binder from it and recycles it. It wraps
 * RemoteException in ExhaustiveException, while the other two helpers pass RemoteException on to
 * their caller.
 */
package app.map;

import android.os.RemoteException;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import com.google.android.gms.internal.ads.gd_2;
import splitinstall.RepositoryFactory;
import markers.MarkerSpec;
import mapbinder.MarkerDelegate;
import mapbinder.MarkerStub;
import mapbinder.ParcelHelper;
import mapsdk.MapHandle;
import wrappers.ObjectWrapper;

import errors.ExhaustiveException;

/**
 * Maps SDK code that R8 inlined into MapController, moved here unchanged: the map delegate's binder
 * transactions of GoogleMap.setMyLocationEnabled(true) (22), addMarker (11) and animateCamera (5).
 * MapController calls those GoogleMap methods instead.
 */
final class MapControllerLibraryCode {

    /**
     * A RemoteException from the transaction reaches the caller unchanged.
     */
    static void setMyLocationEnabled(MapHandle requireMap2) throws RemoteException {
                    gd_2 remote = requireMap2.delegate;
                    Parcel parcel = remote.T0();
                    int classToken = ParcelHelper.classToken;
                    // The int 1 is the true argument of setMyLocationEnabled, written as an int
                    // the way parcels carry booleans.
                    parcel.writeInt(1);
                    remote.V0(parcel, 22);
    }

    static void addMarker(MapHandle requireMap2, MarkerSpec markerSpec) {
        try {
            gd_2 remote = requireMap2.delegate;
            Parcel parcel = remote.T0();
            // The marker spec is the only argument of transaction 11.
            ParcelHelper.writeParcelable(parcel, markerSpec);
            Parcel reply = remote.k0(parcel, 11);
            IBinder readStrongBinder = reply.readStrongBinder();
            int stubToken = MarkerStub.token;
            if (readStrongBinder != null) {
                IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
                if (queryLocalInterface instanceof MarkerDelegate) {
                    MarkerDelegate markerDelegate = (MarkerDelegate) queryLocalInterface;
                }
            }
            // The reply parcel is recycled once the marker binder has been read.
            reply.recycle();
        } catch (RemoteException e) {
            // The method declares no throws clause, so ExhaustiveException is unchecked and
            // callers need no try block for it.
            throw new ExhaustiveException(e);
        }
    }

    static void animateCamera(MapHandle requireMap, RepositoryFactory repositoryFactory) throws RemoteException {
                    gd_2 remote = requireMap.delegate;
                    // repositoryFactory.wrapped must be an ObjectWrapper, or the cast throws. It
                    // is written as a strong interface binder, the only argument of transaction 5.
                    ObjectWrapper wrapper = (ObjectWrapper) repositoryFactory.wrapped;
                    Parcel parcel = remote.T0();
                    ParcelHelper.writeStrongInterface(parcel, wrapper);
                    remote.V0(parcel, 5);
    }
}
