/*
 * A single class backs many small callback interfaces, and the int kind fixed at construction
 * picks the formula that b, d, f, k and l apply. Its other methods stand alone. They build a
 * config value that expires an hour ahead, and pick a locale-matched string out of a JSON object.
 * They also send binder transactions to the app set and location services, trim long stack traces,
 * read package signatures, rewrap registered components and recompute card padding. Apart from
 * kind, the methods read no instance state, and removeLocationUpdates synchronizes on the client's
 * listener map.
 */
package app.text;

import app.browser.e0_2;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Parcel;

import com.google.android.gms.internal.ads.gd_2;
import com.google.android.gms.internal.play_billing.r3_2;
import com.google.firebase.components.ComponentRegistrar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import qa.j0_2;

public class ConfigHelper
        implements n4.c_2,
        ca.i,
        o9.c_2,
        p0.d_2,
        p0.c_2,
        j0_2,
        db.a_2,
        rd.c_2,
        m8.d_2,
        sd.a_2,
        x0.v_2 {
    /**
     * Shared instances fixed at kinds 18 and 19; neither value is tested by the numeric methods,
     * so both take their default branches.
     */
    public static final ConfigHelper typeA = new ConfigHelper(18);
    public static final ConfigHelper typeB = new ConfigHelper(19);
    public static ConfigHelper sharedInstance;
    /**
     * Selects the branch in b, d, f, k and l: 9 and 10 matter to b and f, 8 and 12 to d, k and l,
     * and any other value takes the last branch.
     */
    public final int kind;

    public ConfigHelper(int kind) {
        this.kind = kind;
    }

    /**
     * Source is not read and a fresh value is built on each call. The expiry is the current time
     * plus 3600000 ms, so a call at t ms yields t + 3600000, one hour later.
     */
    public static rd.a_2 buildConfig(e0_2 source) {
        n3.n_2 remoteConfigConstants = new n3.n_2(8, 13);
        a9.u_2 remoteConfigDefaultsProvider = new a9.u_2(true, false, false);
        long expiresAt = System.currentTimeMillis() + 3600000L;
        return new rd.a_2(expiresAt, remoteConfigConstants, remoteConfigDefaultsProvider, 10.0, 1.2, 60);
    }

    /**
     * Re-keys the map by the language of each key, then looks up the default locale's language,
     * with English as the fallback. Example: keys "de" and "en" with default language "fr" find no
     * "fr" entry, so the "en" value is returned; with no "en" either, IllegalArgumentException is
     * thrown. When two keys give the same language, the later entry overwrites the earlier one.
     */
    public static String localizedValue(LinkedHashMap linkedHashMap) {
        LinkedHashMap byLanguage = new LinkedHashMap(yf.x_2.T(linkedHashMap.size()));
        Iterator iterator = linkedHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String tag = ((String) entry.getKey());
            // Locale(String) takes the whole key as the language and does not split a tag such as
            // "en-US", so only bare language keys can match getLanguage() of the default locale.
            Locale locale = new Locale(tag);
            String languageCode = locale.getLanguage();
            byLanguage.put(languageCode, entry.getValue());
        }
        String value = (String) byLanguage.get(Locale.getDefault().getLanguage());
        // Fall back to the English entry when the default language has none.
        if (value == null) {
            Object fallback = byLanguage.get(Locale.ENGLISH.getLanguage());
            if (fallback == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            value = (String) fallback;
        }
        return value;
    }

    /**
     * For a JSON object, each member value is converted through th.k_2.b(element).b(), and the
     * resulting map goes to localizedValue, so the result is the chosen string. Any Throwable,
     * including the one raised for a non-object element, is caught and handed to xf.a_2.b, whose
     * return value is returned instead.
     */
    public static Serializable jsonToMap(th.j_2 jsonElement) {
        th.v_2 jsonObject;
        ng.j_2.e(jsonElement, "jsonElement");
        try {
            sh.x_2 format = th.k_2.a;
            if (jsonElement instanceof th.v_2) {
                jsonObject = (th.v_2) jsonElement;
            } else {
                jsonObject = null;
            }
            if (jsonObject != null) {
                Map map = jsonObject.C;
                LinkedHashMap linkedHashMap = new LinkedHashMap(yf.x_2.T(map.size()));
                Iterator iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Object entry = iterator.next();
                    Object key = ((Map.Entry) entry).getKey();
                    th.j_2 element = (th.j_2) ((Map.Entry) entry).getValue();
                    linkedHashMap.put(key, th.k_2.b(element).b());
                }
                return ConfigHelper.localizedValue(linkedHashMap);
            }
            // Reached only for non-object elements; whatever this call or the throw after it
            // raises ends in the catch below.
            th.k_2.a(jsonElement, "JsonObject");
            throw null;
        } catch (Throwable throwable2) {
            return xf.a_2.b(throwable2);
        }
    }

    public Object a_4() {
        return new qa.a_2();
    }

    /**
     * Writes a request to the service's binder and sends it as transaction 1 with flags 0, a
     * blocking call. The completion source goes into the callback binder and is not completed
     * here. Failures, checked ones included, are rethrown unchanged through sneakyThrow.
     */
    public void accept(Object client, Object completionSource) {
        try {
            da.e_2 gmsClient = (na.b_2) client;
            db.h_2 taskSource = (db.h_2) completionSource;
            na.c_2 service = (na.c_2) gmsClient.n();
            na.f_2 callback = new na.f_2(taskSource);
            Parcel parcel = Parcel.obtain();
            // The interface token lets the remote side verify that the parcel targets the expected
            // interface before reading the rest.
            parcel.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService");
            int ignored = na.a_2.a;
            parcel.writeInt(1);
            a.a_2.n0(parcel, a.a_2.m0(parcel, 20293));
            parcel.writeStrongBinder(callback);
            Parcel reply = Parcel.obtain();
            try {
                service.C.transact(1, parcel, reply, 0);
                // readException rethrows any exception the remote side wrote into the reply, so
                // remote failures surface in this method.
                reply.readException();
            } finally {
                // Recycling in finally returns both parcels to the pool even when transact or
                // readException throws.
                parcel.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Any argument that is not an r3_2 raises ClassCastException.
     */
    public Object apply(Object object) {
        return ((r3_2) object).a();
    }

    /**
     * Kind 9 gives z/x, kind 10 gives -y/z, any other kind gives -x/y. Example: kind 9 with x=2,
     * y=5, z=6 gives 3.0. A zero divisor yields infinity or NaN rather than an exception.
     */
    public double b(double x, double y, double z) {
        int kind = this.kind;
        if (kind != 9) {
            if (kind != 10) {
                return -x / y;
            }
            return -y / z;
        }
        return z / x;
    }

    /**
     * Kind 8 returns -x, kind 12 returns y, others return 1.0; with x=2 and y=3 those are -2.0,
     * 3.0 and 1.0.
     */
    public double d(double x, double y) {
        double result;
        int kind = this.kind;
        if (kind != 8) {
            if (kind == 12) {
                result = y;
            } else {
                result = 1.0;
            }
        } else {
            result = -x;
        }
        return result;
    }

    /**
     * A trace of 1024 frames or fewer is returned as the same array, uncopied; a longer one yields
     * a new array of exactly 1024.
     */
    public StackTraceElement[] e(StackTraceElement[] stackTraceElementArray) {
        int nThrown;
        nThrown = stackTraceElementArray.length;
        // Keep only the first and the last 512 frames of an oversized trace.
        if (nThrown > 1024) {
            StackTraceElement[] stElements = new StackTraceElement[1024];
            System.arraycopy(stackTraceElementArray, 0, stElements, 0, 512);
            // For 1500 frames the copy starts at 1500 - 512 = 988, so frames 988 to 1499 fill
            // slots 512 to 1023 and the 476 frames from 512 to 987 are dropped.
            System.arraycopy(stackTraceElementArray, stackTraceElementArray.length - 512, stElements, 512, 512);
            return stElements;
        }
        return stackTraceElementArray;
    }

    /**
     * Kind 9 gives y/x, kind 10 gives -x/z, others give z/y; with x=2, y=4, z=8 these are 2.0,
     * -4.0 and 2.0.
     */
    public double f(double x, double y, double z) {
        int kind = this.kind;
        if (kind != 9) {
            if (kind != 10) {
                return z / y;
            }
            return -x / z;
        }
        return y / x;
    }

    /**
     * The JSON argument is not read, so the result equals buildConfig(source).
     */
    public rd.a_2 g(e0_2 source, JSONObject jSONObject) {
        return ConfigHelper.buildConfig(source);
    }

    /**
     * Returns null whatever the input.
     */
    public Object j(db.n_2 input) {
        return null;
    }

    /**
     * Kind 8 returns y, kind 12 returns 1, others return -x; with x=2 and y=3 those are 3.0, 1.0
     * and -2.0.
     */
    public double k(double x, double y) {
        double result;
        int kind = this.kind;
        if (kind != 8) {
            if (kind == 12) {
                result = 1;
            } else {
                result = -x;
            }
        } else {
            result = y;
        }
        return result;
    }

    /**
     * Kind 8 returns -1, kind 12 returns x, others return -y; with x=2 and y=3 those are -1.0, 2.0
     * and -3.0.
     */
    public double l(double x, double y) {
        double result;
        int kind = this.kind;
        if (kind != 8) {
            if (kind == 12) {
                result = x;
            } else {
                result = -y;
            }
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * Flag 64 is PackageManager.GET_SIGNATURES, which fills packageInfo.signatures. An unknown
     * package name raises NameNotFoundException to the caller.
     */
    public Signature[] getSignatures(PackageManager packageManager, String string) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo;
        packageInfo = packageManager.getPackageInfo(string, 64);
        return packageInfo.signatures;
    }

    /**
     * Returns a new list in the registrar's order. A component with a non-null name is replaced by
     * a copy with the same fields, except that the sixth constructor argument becomes a dd.p_2
     * holding the name and the original component. Unnamed components are added as they are.
     */
    public List wrapComponents(ComponentRegistrar componentRegistrar) {
        ArrayList arrayList;
        String name;
        arrayList = new ArrayList();
        for (dd.b_2 component : (List<dd.b_2>) componentRegistrar.getComponents()) {
            name = component.a;
            if (name != null) {
                dd.p_2 componentReflection = new dd.p_2(7, name, component);
                component = new dd.b_2(name, component.b, component.c, component.d, component.e, componentReflection, component.g);
            }
            arrayList.add(component);
        }
        return arrayList;
    }

    /**
     * Both scroll callbacks are empty, so scroll events have no effect here.
     */
    @Override
    public void onScrollProgress(int x, int y, int dx, int dy) {
    }

    public void onScrollLimit(int x, int y, int delta, boolean atLimit) {
    }

    /**
     * Holds the lock on client.B for the whole call, service requests included. An unknown key
     * completes completionSource with FALSE. A removed listener with unregister false completes it
     * with TRUE and makes no service call. Otherwise a request goes to the service, and completion
     * is left to the callback object built with TRUE.
     */
    public void removeLocationUpdates(ra.h_2 client, ca.f_2 listenerKey, boolean unregister, db.h_2 completionSource) {
        ra.g_2 listener;
        aa.d_2 currentLocationFeatureOrNull;
        aa.d_2[] allFeatures;
        int index;

        synchronized (client.B) {
            listener = (ra.g_2) client.B.remove(listenerKey);
            if (listener != null) {
                listener.D.a().a();
                if (unregister) {
                    // A null feature list skips the scan and goes straight to the older request
                    // below.
                    allFeatures = client.i();
                    if (allFeatures != null) {

                        index = 0;
                        currentLocationFeatureOrNull = null;

                        // The scan stops at the first feature with the matching name.
                        while (index < allFeatures.length) {
                            aa.d_2 feature = allFeatures[index];
                            if ("location_updates_with_callback".equals(feature.C)) {
                                currentLocationFeatureOrNull = feature;
                                break;
                            }
                            index++;
                        }
                        // Services that support it remove the callback by its identity tag.
                        if (currentLocationFeatureOrNull != null && currentLocationFeatureOrNull.b() >= 1L) {
                            gd_2 service = (ra.x_2) client.n();
                            int identityHashCode = System.identityHashCode(listener);
                            // 18 is the length of "ILocationCallback@", so the builder is sized
                            // exactly; hash 12345 gives capacity 23 and the tag
                            // "ILocationCallback@12345".
                            int capacity = String.valueOf(identityHashCode).length() + 18;
                            String tag = new StringBuilder(capacity).append("ILocationCallback@").append(identityHashCode).toString();
                            ra.j_2 request = new ra.j_2(2, null, listener, null, tag);
                            Boolean result = Boolean.TRUE;
                            ra.e_2 callback = new ra.e_2(result, completionSource);
                            Parcel parcel = service.T0();
                            ra.b_2.b(parcel, request);
                            parcel.writeStrongBinder(callback);
                            service.V0(parcel, 89);
                            // Returning here skips the older request, so only one of transactions
                            // 89 and 59 is sent.
                            return;
                        }
                    }
                    // Used when the feature is absent or its version b() is below 1.
                    gd_2 legacyService = (ra.x_2) client.n();
                    Boolean result2 = Boolean.TRUE;
                    ra.c_2 legacyCallback = new ra.c_2(result2, completionSource);
                    ra.l_2 legacyRequest = new ra.l_2(2, null, null, listener, null, legacyCallback, null);
                    Parcel parcel2 = legacyService.T0();
                    ra.b_2.b(parcel2, legacyRequest);
                    legacyService.V0(parcel2, 59);
                } else {
                    // Only the local map entry is dropped, and success is reported at once.
                    Boolean result3 = Boolean.TRUE;
                    completionSource.a(result3);
                }

            } else {
                Boolean result4 = Boolean.FALSE;
                completionSource.a(result4);
            }

        }
    }

    /**
     * The drawable's cached elevation and flags are compared first, so it is rebuilt and redrawn
     * only when one of the three changed. Without compat padding, all four paddings are then zero.
     */
    public void updateCardPadding(rd.b_2 delegate, float elevation) {
        t.b_2 drawable;
        t.a_2 card;
        boolean useCompatPadding;
        boolean preventCornerOverlap;
        drawable = (t.b_2) delegate.D;
        card = (t.a_2) delegate.E;
        useCompatPadding = card.getUseCompatPadding();
        preventCornerOverlap = card.getPreventCornerOverlap();

        if (elevation != drawable.e || drawable.f != useCompatPadding || drawable.g != preventCornerOverlap) {
            drawable.e = elevation;
            drawable.f = useCompatPadding;
            drawable.g = preventCornerOverlap;
            drawable.b(null);
            drawable.invalidateSelf();
        }
        if (!card.getUseCompatPadding()) {
            delegate.D(0, 0, 0, 0);
        } else {
            t.b_2 currentDrawable = (t.b_2) delegate.D;
            float currentElevation = currentDrawable.e;
            float radius = currentDrawable.a;
            // Math.ceil rounds the fractional inset up, so 4.2 becomes 5. Left and right get the
            // horizontal value, top and bottom the vertical one.
            int horizontalPadding = (int) Math.ceil(t.c_2.a(currentElevation, radius, card.getPreventCornerOverlap()));
            int verticalPadding = (int) Math.ceil(t.c_2.b(currentElevation, radius, card.getPreventCornerOverlap()));
            delegate.D(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
    }

    /**
     * The client argument is not kept. Kind is fixed at 4, which no numeric method tests, so they
     * take their default branches.
     */
    public ConfigHelper(na.g_2 client) {
        this.kind = 4;
    }

    /**
     * The cast to T is erased, so any Throwable, checked ones included, propagates unchanged
     * without a throws clause. The method never returns, and its RuntimeException return type only
     * lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
