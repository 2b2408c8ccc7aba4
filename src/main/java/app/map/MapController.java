/*
 * Drives a GoogleMap: it positions the camera, draws a single marker, and applies the chosen map
 * type and the my-location layer. Every method that touches the map first checks isMapReady, so
 * calls made while map is still null do nothing. As a result, requireMap is only reached after
 * that check. centerOnLastLocation picks a target and hands it to moveCamera without animation.
 * The lifecycle callbacks are empty.
 */
package app.map;

import android.content.Context;
import android.os.RemoteException;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.address.Coordinate;
import app.address.GeoLocation;
import app.address.LatLng2;
import locationreader.LocationReader;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.melralor.terrain.radar.ui.map.MapFragment;

import kotlin.jvm.internal.Intrinsics;

import bundles.BundleBuilder;

import dialogs.AdsDialogs;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import com.google.android.gms.maps.GoogleMap;
import app.elevation2.MapType;

import errors.ExhaustiveException;
import kotlin.ResultKt;

public final class MapController implements DefaultLifecycleObserver {

    public final Context context;
    /**
     * Null until assigned from outside; isMapReady only tests this field for null.
     */
    public GoogleMap map;
    /**
     * Read only by updateMapSettings; it starts at Normal, whose ordinal 0 becomes code 1.
     */
    public MapType mapType;
    public final LocationForwarder listener;
    public LatLng2 lastLocation;
    public MapFragment fragment;
    /**
     * Takes priority over the last known fix when centerOnLastLocation chooses a target.
     */
    public LatLng2 pendingLocation;


    public final LocationReader host;

    public MapController(Context context, LocationForwarder listener, LocationReader host) {
        this.context = context;
        this.listener = listener;
        this.host = host;
        this.mapType = MapType.Normal;

    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
    }

    /**
     * Runs only when the map exists and isCameraPositioned reports false. If neither
     * pendingLocation nor a last fix with a coordinate exists, the camera stays where it is.
     */
    public final void centerOnLastLocation() {
        LatLng2 latLng2 = null;
        if (!isMapReady() || BundleBuilder.isCameraPositioned(requireMap())) {
        } else {
            LatLng2 target = this.pendingLocation;
            if (target == null) {
                GeoLocation geoLocation = this.host.getLocationClient().getLastLocation();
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
     * Throws IllegalArgumentException when map is null. Inside this class it is only called after
     * isMapReady has returned true.
     */
    public final GoogleMap requireMap() {
        GoogleMap mapDelegate = this.map;
        if (mapDelegate != null) {
            return mapDelegate;
        }
        throw new IllegalArgumentException("Required value was null.");
    }

    /**
     * Applies mapType, and turns the my-location layer on when coarse-location permission is held;
     * nothing here turns the layer off. Example: an ordinal of 2 sets code 3.
     */
    public final void updateMapSettings() {
        int mapTypeCode;
        if (isMapReady()) {
            GoogleMap requireMap = requireMap();
            // Map type codes 1 to 4 follow the enum order.
            int ordinal = this.mapType.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            // Only four ordinals are handled, so an added enum constant would
                            // throw here.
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
            // Only the coarse-location permission is checked, not the fine one.
            if (AdsDialogs.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
                GoogleMap requireMap2 = requireMap();
                try {
                    // Keeps the checked RemoteException catch below valid.
                    if (false) {
                        throw (RemoteException) null;
                    }
                    requireMap2.setMyLocationEnabled(true);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
            }
        }
    }

    public final boolean isMapReady() {
        return this.map != null;
    }

    /**
     * clear() removes everything drawn before, so at most one marker from this method stays on the
     * map. Anchor (0.5, 1.0) pins the bottom centre of the icon to the point, and the info window
     * is anchored at the top centre.
     */
    public final void showMarker(LatLng2 coordinate) {
        if (!isMapReady()) {
            return;
        }
        requireMap().clear();
        GoogleMap requireMap2 = requireMap();
        MarkerOptions markerSpec = new MarkerOptions();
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
        // Copies latitude and longitude unchanged into the Maps LatLng type.
        LatLng latLng = new LatLng(coordinate.latitude, coordinate.longitude);
        markerSpec.position = latLng;
        requireMap2.addMarker(markerSpec);
    }

    /**
     * Zoom is 14 while isCameraPositioned is false. Otherwise the current zoom is kept, so a view
     * at zoom 10 stays at 10. Tilt and bearing are reset to 0 in both cases.
     */
    public final void moveCamera(LatLng2 coordinate, boolean shouldAnimate) {
        if (!isMapReady()) {
            return;
        }
        Intrinsics.checkNotNullParameter(coordinate, "<this>");
        LatLng latLng = new LatLng(coordinate.latitude, coordinate.longitude);
        CameraPosition cameraPosition = new CameraPosition(latLng, !BundleBuilder.isCameraPositioned(requireMap()) ? 14.0f : requireMap().getCameraPosition().zoom, 0.0f, 0.0f);
        try {
            if (shouldAnimate) {
                GoogleMap requireMap = requireMap();
                CameraUpdate repositoryFactory = CameraUpdateFactory.newCameraPosition(cameraPosition);
                try {
                    // Keeps the checked RemoteException catch below valid.
                    if (false) {
                        throw (RemoteException) null;
                    }
                    requireMap.animateCamera(repositoryFactory);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
            } else {
                requireMap().moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }
}
