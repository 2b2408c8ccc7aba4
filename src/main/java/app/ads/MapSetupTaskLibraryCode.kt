/*
 * Performs the map delegate's setup as raw binder transactions. Each call wraps a listener in a
 * binder, writes it into a parcel from the delegate, and sends it with a transaction code. The
 * location source goes first, then the long-click and click controllers. A RemoteException stops
 * the sequence at that point, so later listeners are not registered.
 */
package app.ads

import android.os.RemoteException
import com.google.android.gms.internal.ads.gd_2
import errors.MapRemoteException
import mapscreen.MapScreenController
import mapsdk.ControllerBinder
import mapsdk.ListenerBinder
import mapsdk.MapHandle
import parcels.ParcelWriter

/**
 * Maps SDK code that R8 inlined into the map setup (MapSetupTask, BackgroundTask kind 4), moved here unchanged:
 * the map delegate's binder transactions of GoogleMap.setLocationSource (24), setOnMapLongClickListener (29)
 * and setOnMapClickListener (28), and the map's refresh. MapSetupTask calls those GoogleMap methods instead.
 */
private fun prepareMapScreenBinderCalls(map: MapHandle, controller: MapScreenController) {
        val listener = controller.listener
        val delegate: gd_2 = map.delegate
        // Binder failures in delegate calls are rethrown as MapRemoteException.
        try {
            // Wraps the controller's location listener.
            val binder = ListenerBinder(listener)
            val parcel = delegate.T0()
            ParcelWriter.writeBinder(parcel, binder)
            delegate.V0(parcel, 24)
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        // Reached only if the location-source transaction succeeded.
        map.refresh()
        try {
            // Controller kinds 0 and 1 go with the codes 29 and 28 sent below.
            val binder = ControllerBinder(controller, 0)
            val parcel = delegate.T0()
            ParcelWriter.writeBinder(parcel, binder)
            delegate.V0(parcel, 29)
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        try {
            val binder = ControllerBinder(controller, 1)
            val parcel = delegate.T0()
            ParcelWriter.writeBinder(parcel, binder)
            delegate.V0(parcel, 28)
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
}
