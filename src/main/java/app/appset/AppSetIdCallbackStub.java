/*
 * Receives the app set id reply from the remote service over Binder and completes a pending task.
 * onTransact unpacks transaction 1 into a Status and an AppSetIdResult and passes both, with the
 * stored ResultSource, to TaskResults.complete.
 */
package app.appset;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import app.appsetid.AppSetIdResult;
import app.appsetid.ParcelableAppSetId;
import app.tasks.ResultSource;
import app.util.TaskResults;

import com.google.android.gms.common.api.Status;

public final class AppSetIdCallbackStub extends Binder implements IInterface {
    public final ResultSource callback;

    public AppSetIdCallbackStub(ResultSource callback) {
        this.callback = callback;
        // Registering the descriptor lets queryLocalInterface return this object. It also lets
        // getInterfaceDescriptor supply the token that onTransact checks.
        attachInterface(this, "com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the user range are offered to the base Binder first.
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Parcels whose interface token does not match the registered descriptor are rejected
            // before any payload is read.
            data.enforceInterface(getInterfaceDescriptor());
        }
        if (code != 1) {
            return false;
        }
        // Transaction 1 carries an optional status followed by an optional app set id.
        int none = AppSetConstants.NONE;
        AppSetIdResult result = null;
        // An int flag comes before each value, and 0 means the value is absent. The reads must
        // stay in this order: the status flag and body, then the id flag and body.
        Status status = data.readInt() == 0 ? null : (Status) ((Parcelable.Creator) Status.CREATOR).createFromParcel(data);
        ParcelableAppSetId appSetId = (ParcelableAppSetId) (data.readInt() == 0 ? null : (Parcelable) ParcelableAppSetId.CREATOR.createFromParcel(data));
        if (appSetId != null) {
            result = new AppSetIdResult(appSetId.scope, appSetId.id);
        }
        TaskResults.complete(status, result, this.callback);
        return true;
    }
}
