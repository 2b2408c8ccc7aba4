package app.map;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.lifecycle.f_2;
import androidx.lifecycle.x_2;

import app.address.Coordinate;
import app.address.GeoLocation;
import app.address.LatLng2;
import locationreader.LocationReader;

import com.google.android.gms.internal.ads.gd_2;
import com.google.android.gms.internal.measurement.d5_2;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.melralor.terrain.radar.ui.map.MapFragment;

import checks.Intrinsics;

import bundles.BundleBuilder;

import hosting.HostContext;

import splitinstall.RepositoryFactory;

import helpers.AdsDialogs;

import markers.MarkerSpec;

import mapbinder.MarkerDelegate;
import mapbinder.MarkerStub;
import mapbinder.ParcelHelper;
import mapsdk.MapHandle;
import maptypes.MapType;
import wrappers.ObjectWrapper;

import errors.ExhaustiveException;
import results.ResultKt;

/**
 * Wraps one map handle. Camera, marker and settings calls do nothing until a map delegate is set.
 */
public final class MapController implements f_2 {

    public final HostContext context;
    public MapHandle mapDelegate;
    public MapType mapType;
    public final LocationForwarder listener;
    public LatLng2 lastLocation;
    public MapFragment fragment;
    public LatLng2 pendingLocation;


    public final LocationReader host;

    public MapController(HostContext context, LocationForwarder listener, LocationReader host) {
        this.context = context;
        this.listener = listener;
        this.host = host;
        this.mapType = MapType.Normal;

    }

    @Override
    public final void b(x_2 owner) {
    }

    @Override
    public final void c(x_2 owner) {
    }

    public final void centerOnLastLocation() {
        LatLng2 latLng2 = null;
        // Stops if there is no map or the camera already has a position. Otherwise pendingLocation
        // is used first, then the reader's last known location.
        if (!isMapReady() || BundleBuilder.isCameraPositioned(requireMap())) {
        } else {
            LatLng2 target = this.pendingLocation;
            if (target == null) {
                GeoLocation geoLocation = this.host.locationClient.location;
                if (geoLocation != null) {
                    Coordinate coordinate = geoLocation.coordinate;
                    if (coordinate != null) {
                        latLng2 = coordinate.latLng;
                    }
                }
                target = latLng2;
            }
            if (target != null) {
                moveCamera(target, false);
            }
        }
    }

    /**
     * Throws IllegalArgumentException when no map is attached, so callers check isMapReady first.
     */
    public final MapHandle requireMap() {
        MapHandle mapDelegate = this.mapDelegate;
        if (mapDelegate != null) {
            return mapDelegate;
        }
        throw new IllegalArgumentException("Required value was null.");
    }

    public final void updateMapSettings() {
        int mapTypeCode;
        if (isMapReady()) {
            MapHandle requireMap = requireMap();
            // Map type codes 1 to 4 follow the enum order.
            int ordinal = this.mapType.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            // Reached only by a MapType ordinal above 3, which needs its own
                            // branch and code.
                            throw new ExhaustiveException(0, 0);
                        }
                        mapTypeCode = 4;
                    } else {
                        mapTypeCode = 3;
                    }
                } else {
                    mapTypeCode = 2;
                }
            } else {
                mapTypeCode = 1;
            }
            requireMap.setMapType(mapTypeCode);
            // Transaction 22 with argument 1 is sent only while coarse location permission is
            // granted. Without it the call is skipped.
            if (AdsDialogs.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
                MapHandle requireMap2 = requireMap();
                try {
                    // Keeps the checked RemoteException catch below valid.
                    if (false) {
                        throw (RemoteException) null;
                    }
                    gd_2 remote = requireMap2.delegate;
                    Parcel parcel = remote.T0();
                    int classToken = ParcelHelper.classToken;
                    parcel.writeInt(1);
                    remote.V0(parcel, 22);
                } catch (RemoteException e) {
                    // The remote failure is rethrown unchecked to the caller.
                    throw new ExhaustiveException(e);
                }
            }
        }
    }

    public final boolean isMapReady() {
        return this.mapDelegate != null;
    }

    public final void showMarker(LatLng2 coordinate) {
        if (!isMapReady()) {
            return;
        }
        // Removes everything already on the map, so only the new marker is left.
        requireMap().clear();
        MapHandle requireMap2 = requireMap();
        MarkerSpec markerSpec = new MarkerSpec();
        // Anchor (0.5, 1.0) puts the bottom centre of the icon on the coordinate. The info window
        // anchor (0.5, 0.0) is the icon's top centre.
        markerSpec.anchorU = 0.5f;
        markerSpec.anchorV = 1.0f;
        markerSpec.visible = true;
        markerSpec.flat = false;
        markerSpec.rotation = 0.0f;
        markerSpec.infoWindowAnchorU = 0.5f;
        markerSpec.infoWindowAnchorV = 0.0f;
        markerSpec.alpha = 1.0f;
        markerSpec.collisionBehavior = 0;
        Intrinsics.checkNotNullParameter(coordinate, "<this>");
        LatLng latLng = new LatLng(coordinate.latitude, coordinate.longitude);
        markerSpec.position = latLng;
        try {
            gd_2 remote = requireMap2.delegate;
            Parcel parcel = remote.T0();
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
            throw new ExhaustiveException(e);
        }
    }

    public final void moveCamera(LatLng2 coordinate, boolean shouldAnimate) {
        if (!isMapReady()) {
            return;
        }
        // A null coordinate throws here, before the try block, so it is not swallowed.
        Intrinsics.checkNotNullParameter(coordinate, "<this>");
        LatLng latLng = new LatLng(coordinate.latitude, coordinate.longitude);
        // The first positioning uses zoom 14. After that the current zoom is kept, so a move keeps
        // the user's zoom. Tilt and bearing are set to 0.
        CameraPosition cameraPosition = new CameraPosition(latLng, !BundleBuilder.isCameraPositioned(requireMap()) ? 14.0f : requireMap().getCameraPosition().zoom, 0.0f, 0.0f);
        try {
            // Animated moves send transaction 5 with the camera update. Otherwise the camera
            // jumps.
            if (shouldAnimate) {
                MapHandle requireMap = requireMap();
                RepositoryFactory repositoryFactory = d5_2.u(cameraPosition);
                try {
                    // Keeps the checked RemoteException catch below valid.
                    if (false) {
                        throw (RemoteException) null;
                    }
                    gd_2 remote = requireMap.delegate;
                    ObjectWrapper wrapper = (ObjectWrapper) repositoryFactory.wrapped;
                    Parcel parcel = remote.T0();
                    ParcelHelper.writeStrongInterface(parcel, wrapper);
                    remote.V0(parcel, 5);
                } catch (RemoteException e) {
                    throw new ExhaustiveException(e);
                }
            } else {
                requireMap().moveCamera(d5_2.u(cameraPosition));
            }
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }

    @Override
    public final void j(x_2 owner) {
    }

    @Override
    public final void s(x_2 owner) {
    }

    @Override
    public final void u(x_2 owner) {
    }

    @Override
    public final void v(x_2 owner) {
    }
}
