/*
 * Configures a connection to the remote app set service. The base class takes the descriptor,
 * start action, minimum version and feature list from these overrides. createServiceInterface then
 * turns the bound IBinder into an AppSetServiceProxy.
 */
package app.appset;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.api.ConnectionListener;
import app.api.FailureListener;
import app.appsetid.AppSetFeatures;
import app.common.ApiFeature;
import app.connection.ClientConnectionBase;
import app.tiles.TileHolder;

public final class AppSetClient extends ClientConnectionBase {
    @Override
    public final int getMinimumApkVersion() {
        return 212800000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder yields null rather than a proxy that wraps nothing.
        if (iBinder == null) {
            return null;
        }
        // The descriptor looked up here is the same string that getServiceDescriptor returns; if
        // either string changes, change both so they stay identical.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.appset.internal.IAppSetService");
        if (queryLocalInterface instanceof AppSetServiceProxy) {
            return (AppSetServiceProxy) queryLocalInterface;
        }
        return new AppSetServiceProxy(iBinder);
    }

    @Override
    public final ApiFeature[] getApiFeatures() {
        return AppSetFeatures.API_FEATURES;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.appset.service.START";
    }

    @Override
    public final boolean isFeatureEnabled() {
        return true;
    }

    public AppSetClient(Context context, Looper looper, int serviceId, TileHolder tileHolder, ConnectionListener connectionListener, FailureListener failureListener) {
        super(context, looper, serviceId, tileHolder, connectionListener, failureListener);
    }
}
