/*
 * One class stands in for many callback interfaces: each method casts payload to the one type that
 * method expects. The tag changes behaviour only in createValue and onResult; every other method
 * ignores it. A constructor sets the tag and payload together: the no-argument one gives tag 2
 * with an empty set for dispatchEvent, the content-provider one gives tag 15 and the content-info
 * one gives tag 19. Calling a method whose expected payload type differs from what was stored
 * throws ClassCastException. setProductList is the only method that replaces payload after
 * construction.
 */
package splitinstall;

import app.browser.DiskTileCache;
import app.cache.HolderKey;

import ads.XmlElementReader;
import analytics.EventObserver;
import billing.ProductEntry;
import coroutines.PendingContinuation;
import encoders.JsonEncoderConfig;
import encoders.JsonEncoderContext;
import errors.RemoteCallException;
import app.text.ConfigHelper;
import app.text.MultiOpHandler;
import inputcontent.PlatformContentInfo;
import app.language.LocaleStore;
import parcels.ParcelCodec;
import remote.RemoteDelegate;
import settings.SettingsData;
import settings.SettingsTransform;
import status.ConnectionState;
import app.store.TileHolderCache;
import tracking.LocationController;
import app.ads.location.LocationControllerHolder;
import app.transport.scheduling.TransportWorker;

import android.content.ClipDescription;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.util.Log;
import android.util.Pair;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.ads.du;
import com.google.android.gms.internal.measurement.h1_2;
import com.google.android.gms.internal.measurement.k1_2;
import com.google.android.gms.internal.measurement.x0_2;
import com.google.android.gms.internal.play_billing.s_2;
import com.google.android.gms.internal.play_billing.v_2;
import com.google.android.gms.location.LocationAvailability;

import j$.util.DesugarCollections;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import services.ConsentInfo;
import services.ConsentListener;
import services.DelegateSource;
import services.ValueFactory;

import locationclient.LocationClientImpl;
import locationclient.LocationService;
import locationclient.ParcelWriter;
import locationclient.StatusCallback;
import locationclient.UpdateRequest;

import fragments.FragmentNode;
import fragments.FragmentRegistry;

/** Callback whose behaviour is selected by {@code tag}. */
public final class SwitchDelegate implements splitcore.Provider, ValueFactory, fonts.ContentQueryWrapper, ConsentListener, app.cache.ListenerNotifier, app.cache.ResultCallback, ads.ElementHandler, results.ResultListener, callbacks.PairConsumer {

	/**
	 * Read only by createValue and onResult; every other method behaves the same for any tag.
	 */
	public final int tag;

    public Object payload;


    public SwitchDelegate(int tag) {
        this.tag = tag;
    }

    public SwitchDelegate(int tag, Object payload) {
        this.tag = tag;
        this.payload = payload;
    }

    /**
     * Tag 2 with an empty set: dispatchEvent iterates this set, and createValue treats tag 2 as
     * the DelegateSource case.
     */
    public SwitchDelegate() {
        this.tag = 2;
        this.payload = new HashSet();
    }



    @Override
    public final Object createValue() {

    	// Tag 0 expects a TileHolderCache payload and builds the client from its app context and
    	// that context's package name.
    	if (tag == 0) {
            return new SplitInstallClient(
                    ((contexts.AppContext)
                            ((TileHolderCache)payload).appContext).context,
                    ((contexts.AppContext)
                            ((TileHolderCache)payload).appContext).context
                            .getPackageName());
        }




		// Tag 3 expects a services.Holder and passes its value together with the fixed 25.
		if (tag == 3) {
            return new app.versioning.ResultDispatcher(25, (services.Holder) ((services.Holder)payload).value);
        }



        // Every other tag, including 2, 15 and 19, expects a DelegateSource; a null payload throws
        // IllegalStateException instead of a NullPointerException.
        DelegateSource delegateSource = (DelegateSource)payload;
        if (delegateSource == null) {
            throw new IllegalStateException();
        }

        return delegateSource.provide();
    }



    @Override
    public void accept(final Object obj, final Object obj2) {

        LocationClientImpl client = (LocationClientImpl) obj;

        tasks.TaskSource taskSource = (tasks.TaskSource) obj2;

        // With no key there is nothing to remove, and this returns without setting any result on
        // taskSource.
        HolderKey key = (HolderKey) ((app.cache.ResultHolder)payload).key;
        if (key == null) {
            return;
        }

        // Holding the map's lock makes the removal and the remote request one step relative to
        // other users of listenerMap.
        synchronized (client.listenerMap) {
            // remove returns the transport only on its first removal for this key, so a repeat
            // call takes the false branch.
            locationclient.ListenerTransport transport = (locationclient.ListenerTransport) client.listenerMap.remove(key);
            if (transport != null) {
                transport.release();

                LocationService service = (LocationService) client.getService();
                // Always true; it is wrapped with taskSource into the callback that travels with
                // the request.
                boolean success = Boolean.TRUE.booleanValue();
                StatusCallback statusCallback = new StatusCallback(Boolean.valueOf(success), taskSource);
                // Carries the fixed 2, a null second argument, the released transport and the
                // status callback; it is written typed into the parcel from T0 and sent through V0
                // with code 75.
                UpdateRequest request = new UpdateRequest(2, (Object) null, transport, (StatusCallback) statusCallback);
                Parcel parcel = service.T0();
                ParcelWriter.writeTyped(parcel, request);
                service.V0(parcel, 75);
            } else {
                // No listener was registered under the key, so the task completes with false and
                // nothing is sent.
                taskSource.setResult(Boolean.FALSE);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] strArr, String[] strArr2) {

        // Payload comes from the tag 15 constructor and can be null when no provider matched the
        // URI.
        ContentProviderClient contentProviderClient = (ContentProviderClient) payload;


        if (contentProviderClient == null) {
            return null;
        }
        try {
            // Uses the fixed selection "query = ?" with strArr2 as its arguments, strArr as the
            // projection and no sort order or cancellation signal.
            Cursor cursor =
                    contentProviderClient.query(uri, strArr, "query = ?", strArr2, null, null);
            return cursor;
        } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }



    @Override
    public void onResult(Object obj) {


        switch (tag) {
            case 11:
                // Tag 11 expects a FragmentRegistry payload.
                results.ParcelableItem parcelableItem = (
                        results.ParcelableItem) obj;

                FragmentRegistry fragmentRegistry = (FragmentRegistry) payload;


                // pollLast takes the most recently launched request, so results are matched to
                // launches last-in, first-out.
                fragments.LaunchedRequest launchedRequest = (fragments.LaunchedRequest) fragmentRegistry.launchedRequests.pollLast();
                if (launchedRequest == null) {
                    Log.w("FragmentManager", "No Activities were started for result for " + this);
                    return;
                }

                String str = launchedRequest.who;
                int i = launchedRequest.requestCode;
                // The fragment is looked up by its who string; a request whose fragment is gone is
                // logged and the result dropped.
                FragmentNode fragment = fragmentRegistry.store.findByWho(str);
                if (fragment == null) {
                    Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + str);
                    return;
                }
                fragment.deliverActivityResult(i, parcelableItem.resultCode, parcelableItem.data);


                return;

            default:
                // Every tag other than 11 treats payload as the billing proxy activity.
                ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) payload;

                results.ParcelableItem parcelableItem2 = (results.ParcelableItem) obj;


                Intent intent = parcelableItem2.data;
                int i2 = parcelableItem2.resultCode;
                // extras stays null when the result carries no intent; it is only created below on
                // a non-OK result.
                Bundle extras = intent == null ? null : intent.getExtras();
                // -1 is Activity.RESULT_OK; any other code, for example 0, adds error reason 134
                // and a details string with that code to the extras.
                if (i2 != -1) {
                    if (extras == null) {
                        extras = new Bundle();
                    }
                    v_2.h(
                            "ProxyBillingActivityV2",
                            "External offer flow finished with resultCode: " + i2);
                    extras.putInt("INTERNAL_LOG_ERROR_REASON", 134);
                    extras.putString(
                            "INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS",
                            "External offer flow finished with error resultCode: " + i2);
                }
                // The response code is derived from the intent, separately from resultCode.
                int i3 = v_2.e(intent, "ProxyBillingActivityV2").a;
                ResultReceiver resultReceiver = proxyBillingActivityV2.a0;
                if (resultReceiver != null) {
                    // Extras may still be null here when resultCode was -1 and no intent was
                    // returned.
                    resultReceiver.send(i3, extras);
                } else {
                    v_2.h(
                            "ProxyBillingActivityV2",
                            "External offer flow result receiver is null");
                }
                if (i3 != 0) {
                    v_2.h("ProxyBillingActivityV2", "External offer flow finished with billing responseCode: " + i3);
                }
                // The activity finishes on every path through this branch, whether or not a
                // receiver was present.
                proxyBillingActivityV2.finish();
                return;
        }
    }

    @Override
    public void close() {
        // Payload is the client from the tag 15 constructor; null means nothing was acquired and
        // there is nothing to close.
        ContentProviderClient contentProviderClient = (ContentProviderClient) payload;
        if (contentProviderClient == null) {
            return;
        }
        try {
            // ContentProviderClient implements AutoCloseable from API 24, so on those versions
            // this branch is taken; older clients fall through to release().
            if (contentProviderClient instanceof AutoCloseable) {
                ((AutoCloseable) contentProviderClient).close();
                return;
            }
            if (contentProviderClient instanceof ExecutorService) {
                du.f((ExecutorService) contentProviderClient);
                return;
            }
            contentProviderClient.release();
        } catch (Exception e) {
            // Rethrows the original exception unchecked and unwrapped, so callers see its real
            // type.
            throw rethrow(e);
        }
    }


    @Override
    public void setResult(ConsentInfo consentInfo) {
        ((AtomicReference<ConsentInfo>)payload).set(consentInfo);
    }

    /**
     * Encodes any value to JSON with the encoders, fallback encoder and null-handling flag held by
     * the JsonEncoderConfig payload. An IOException is swallowed, and the text written before the
     * failure is returned, possibly empty.
     */
    public String serialize(Object any){

        StringWriter stringWriter = new StringWriter();
        try {
            JsonEncoderContext encoderContext = new JsonEncoderContext(stringWriter, ((JsonEncoderConfig) payload).objectEncoders, ((JsonEncoderConfig) payload).valueEncoders, ((JsonEncoderConfig) payload)
                    .fallbackEncoder, ((JsonEncoderConfig) payload).ignoreNullValues);
            encoderContext.add(any);
            encoderContext.finish();
            encoderContext.writer.flush();
        } catch (IOException unused) {
        }
        return stringWriter.toString();
    }


    public void dispatchRequest(billing.BillingOutcome billingOutcome){
        PendingContinuation continuation = (PendingContinuation) payload;
        // A null outcome throws here, before the continuation is completed.
        Objects.requireNonNull(billingOutcome);
        continuation.complete(billingOutcome);
    }


    @Override
    public void onLocationAvailability(Object obj){
        LocationControllerHolder holder = (LocationControllerHolder) obj;
        LocationAvailability availability = (LocationAvailability) payload;
        LocationController controller = holder.controller;
        // A controller already in Stopped is left alone, so an availability update cannot bring it
        // back.
        if (controller.state == ConnectionState.Stopped) {
            return;
        }
        // F below 1000 gives Running and anything else gives Connecting; for example 500 gives
        // Running and 1000 gives Connecting.
        controller.setState(availability.F < 1000 ? ConnectionState.Running : ConnectionState.Connecting);
    }


    /**
     * Same delivery path as complete, but with a null result.
     */
    public void completeEmpty() {
        TransportWorker.deliver((TransportWorker) payload, null);
    }

    public void complete(billing.BillingOutcome result) {
        TransportWorker.deliver((TransportWorker) payload, result);
    }

    public SettingsData parseSettings(JSONObject json) throws JSONException {

        int i = json.getInt("settings_version");
        // Only version 3 gets MultiOpHandler; any other version, for example 2, gets
        // ConfigHelper(20) and the error log below.
        SettingsTransform transform = i != 3 ? new ConfigHelper(20) : new MultiOpHandler(20);
        if (i != 3) {
            Log.e(
                    "FirebaseCrashlytics",
                    "Could not determine SettingsJsonTransform for settings version "
                            + i
                            + ". Using default settings values.",
                    (Throwable) null);
        }
        return transform.buildFromJson((DiskTileCache) payload, json);
    }


    @Override
    public void parseElement() throws IOException, XmlPullParserException {


        for (int i = 0; i < ((XmlElementReader)payload).parser.getAttributeCount(); i++) {
            if ("defaultErrorCode".equals(((XmlElementReader)payload).parser.getAttributeName(i))) {
                String attributeValue = ((XmlElementReader)payload).parser.getAttributeValue(i);
                Integer num = (Integer) codes.ErrorCodes.byName.get(attributeValue);
                if (num == null) {
                    String strValueOf = String.valueOf(attributeValue);
                    throw new IllegalArgumentException(strValueOf.length() != 0 ? strValueOf.concat(" is unknown error.") : new String(" is unknown error."));
                }
                ((XmlElementReader)payload).errorConfig.defaultErrorCode = num;
            }
        }
        ((XmlElementReader)payload).readChildren("split-install-error", new
                FetchContinuation(8, ((XmlElementReader)payload)));
    }



    public void registerEventListener(EventObserver listener) {
        k1_2 measurementClient = (k1_2) payload;
        h1_2 wrapper;
        // The duplicate check and the add share the lock on c, so two threads cannot register the
        // same listener twice.
        synchronized (measurementClient.c) {
            for (int i = 0; i < measurementClient.c.size(); i++) {
                // Listeners are compared with equals against the first element of each stored
                // pair; a match logs a warning and returns without registering again.
                if (listener.equals(((Pair) measurementClient.c.get(i)).first)) {
                    Log.w("FA", "OnEventListener already registered.");
                    return;
                }
            }


            wrapper = new h1_2(listener);
            measurementClient.c.add(new Pair(listener, wrapper));

        }
        // Direct registration is tried only when f is non-null; otherwise the fallback below runs
        // at once.
        if (measurementClient.f != null) {
            try {
                measurementClient.f.registerOnMeasurementEventListener(wrapper);
                // A successful direct call returns here, so the fallback runs only after one of
                // the listed exceptions or when f is null.
                return;
            } catch (RemoteException | IllegalArgumentException |
                     IllegalStateException | NullPointerException | SecurityException |
                     BadParcelableException | NetworkOnMainThreadException |
                     UnsupportedOperationException unused) {
                Log.w(
                        "FA",
                        "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }

        // Reached after a failed or skipped direct registration; the same wrapper is passed to c
        // inside an x0_2 built with 3.
        measurementClient.c(new x0_2(measurementClient, wrapper, 3));
    }

    public void setEnabled(boolean eEnabled) {
        // Writes the flag as int 1 or 0 into the parcel from T0 and passes it to V0 with code 2; a
        // RemoteException is wrapped in the unchecked RemoteCallException.
        try {
            RemoteDelegate delegate = (RemoteDelegate) payload;
            Parcel parcel = delegate.T0();
            int loaderTag = ParcelCodec.loaderTag;
            parcel.writeInt(eEnabled ? 1 : 0);
            delegate.V0(parcel, 2);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void clearState() {
        // Same pattern as setEnabled, but always writes 0 and uses code 18.
        try {
            RemoteDelegate delegate = (RemoteDelegate) payload;
            Parcel parcel = delegate.T0();
            int loaderTag = ParcelCodec.loaderTag;
            parcel.writeInt(0);
            delegate.V0(parcel, 18);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void stopRemote() {
        // Same pattern as setEnabled, but always writes 0 and uses code 3.
        try {
            RemoteDelegate delegate = (RemoteDelegate) payload;
            Parcel parcel = delegate.T0();
            int loaderTag = ParcelCodec.loaderTag;
            parcel.writeInt(0);
            delegate.V0(parcel, 3);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void setProductList(ArrayList productDetailsList){
        // An empty list throws before anything is checked or stored.
        if (productDetailsList.isEmpty()) {
            throw new
                    IllegalArgumentException("Product list cannot be empty.");
        }

        HashSet hashSet = new HashSet();
        Iterator it = productDetailsList.iterator();
        while (it.hasNext()) {
            ProductEntry product = (ProductEntry) it.next();
            // play_pass_subs entries are skipped in the type check, so they can be mixed with one
            // other type; for example subs with play_pass_subs passes, while inapp with subs
            // throws.
            if (!"play_pass_subs".equals(product.productType)) {
                hashSet.add(product.productType);
            }
        }
        if (hashSet.size() > 1) {
            throw new
                    IllegalArgumentException("All products should be of the same product type.");
        }
        // Replaces payload only after both checks pass; a rejected list leaves the previous
        // payload in place.
        payload = s_2.k(productDetailsList);
    }

    /**
     * Payload is a map from each name to an inner map. Each outer key maps to an unmodifiable set
     * of the inner values whose inner keys appear in collection. For example {a: {x: 1, y: 2}}
     * with collection [x] gives {a: {1}}. A name with no matches still maps to an empty set.
     */
    public HashMap filterSkus(Collection collection){

        HashMap map = new HashMap();

        for (String str : (Set<String>) ((Map)payload).keySet()) {
            Set unmodifiableSet;

            if (!((Map)payload).containsKey(str)) {
                unmodifiableSet = Collections.EMPTY_SET;
            } else {
                HashSet hashSet = new HashSet();
                for (Map.Entry entry : (Set<Map.Entry>) ((Map)((Map)payload).get(str)).entrySet()) {
                    if (collection.contains(entry.getKey())) {
                        hashSet.add((String) entry.getValue());
                    }
                }

                unmodifiableSet = DesugarCollections.unmodifiableSet(hashSet);
            }

            map.put(str, unmodifiableSet);
        }
        return map;
    }

    /**
     * Synchronized on this instance; it iterates the payload set directly, not a copy, so
     * listeners must not change that set during the callback.
     */
    public synchronized void dispatchEvent(Object event){
        for(LocaleStore listener :  (HashSet<LocaleStore>) payload) {
            listener.handleInstallState(event);
        }
    };

    public SwitchDelegate(Context context, Uri providerUri) {
        tag = 15;
        // The unstable client is null when no provider matches the URI; query and close both
        // handle that case.
        this.payload = context.getContentResolver().acquireUnstableContentProviderClient(providerUri);
    }

    public SwitchDelegate(Uri uri, ClipDescription description, Uri linkUri) {
        tag = 19;

        // API 25 and later wrap the values in PlatformContentInfo; older versions use
        // TransportWorker with 15 instead.
        if (Build.VERSION.SDK_INT >= 25) {
            payload = new PlatformContentInfo(uri, description, linkUri);

        } else {
            payload = new TransportWorker(uri, description, linkUri, 15);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the checked exception leaves without a throws clause; the
        // method never returns normally, and its return type only lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }

}
