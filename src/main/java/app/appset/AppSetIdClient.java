/*
 * Exposes app set id lookup as an asynchronous task. The static API key identifies this client.
 * getAppSetIdInfo first checks that the service is available. If it is, it builds a call carrying
 * the id feature and a ConfigHelper bound to this client; otherwise it returns a task that has
 * already failed.
 */
package app.appset;

import android.content.Context;

import app.api.ApiExceptionBase;
import app.api.ClientOptions;
import app.api.FusedLocationClient;
import app.api.StatusException;
import app.appsetid.AppSetFeatures;
import app.appsetid.AppSetIdSource;
import app.browser.DiskTileCache;
import app.builders.ClientBuilder;
import app.cache.LocationRequestBuilder;
import app.common.ApiFeature;
import app.common.ServiceAvailability;
import app.keys.ClientKey;
import app.tasks.ResultTask;
import app.text.ConfigHelper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.play_billing.o1_2;

public final class AppSetIdClient extends FusedLocationClient implements AppSetIdSource {
    public static final ClientKey API;
    public final Context appContext;
    public final ServiceAvailability availability;

    static {
        DiskTileCache tileCache = new DiskTileCache(6);
        ClientBuilder builder = new ClientBuilder(3);
        API = new ClientKey("AppSet.API", builder, tileCache);
    }

    public AppSetIdClient(Context context, ServiceAvailability availability) {
        super(context, API, ClientOptions.NONE, ApiExceptionBase.DEFAULT);
        // The given context is kept for the availability check in getAppSetIdInfo.
        this.appContext = context;
        this.availability = availability;
    }

    @Override
    public final ResultTask getAppSetIdInfo() {
        // The service has to be available in at least this version.
        if (this.availability.checkAvailability(this.appContext, 212800000) == 0) {
            LocationRequestBuilder locationRequestBuilder = new LocationRequestBuilder();
            locationRequestBuilder.features = new ApiFeature[]{AppSetFeatures.ID_FEATURE};
            locationRequestBuilder.call = new ConfigHelper(this);
            locationRequestBuilder.autoResolve = false;
            locationRequestBuilder.callId = 27601;
            return execute(0, locationRequestBuilder.build());
        }
        // The failure carries status code 17 inside a StatusException, so callers get a failed
        // task instead of an exception thrown here.
        return o1_2.j(new StatusException(new Status(17, null, null, null)));
    }
}
