/*
 * Fragment that keeps a registry of string-tagged lifecycle callbacks and relays each lifecycle
 * event to every one of them. Each lifecycle method first records a state number in the registry
 * and then forwards the event. addCallback consults that number to decide whether a newly added
 * callback needs a TransactionRunnable posted with the main looper. Activity results settle each
 * callback's pending resolution, either reporting success or reporting failure with the stored
 * client id. onSaveInstanceState writes each pending resolution into a sub-bundle under its tag,
 * and onCreate hands each callback the sub-bundle saved under its own tag.
 */
package app.cache;

import app.browser.TransactionRunnable;

import connection.ApiAvailability;
import connection.ConnectionResult;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.internal.ads.tb1;
import com.google.android.gms.internal.ads.us0;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;

import fragment.BaseFragment;

/** A fragment that forwards its lifecycle events and activity results to registered callbacks. */
public final class LifecycleFragment extends BaseFragment implements ElevationBlock {
    public static final WeakHashMap fragments = new WeakHashMap();
    /**
     * Holds the tag-to-callback map, the latest state number and the saved bundle; every method
     * below reads or writes it.
     */
    public final CallbackRegistry registry = new CallbackRegistry();

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);

        // Completes or fails the pending resolution of each callback.
        for (LifecycleCallback lifecycleCallback : (Collection<LifecycleCallback>) ((Map) this.registry.callbacks).values()) {
            // Both locals name the same pendingResolution reference: one is read below and the
            // other is cleared.
            AtomicReference atomicReference = lifecycleCallback.pendingResolution;
            AtomicReference atomicReference2 = lifecycleCallback.pendingResolution;

            ConnectionResultHolder connectionResultHolder = (ConnectionResultHolder) atomicReference.get();

            // Request code 1 is decided by the result code, and request code 2 rechecks
            // availability; any other request code skips to the failure block at the end of the
            // loop body.
            if (i != 1) {
                if (i == 2) {
                    int availabilityStatus = lifecycleCallback.availability.checkAvailability(lifecycleCallback.getContext(), ApiAvailability.REQUIRED_VERSION);

                    // Status 0 clears the pending resolution and reports success, even when no
                    // resolution was pending.
                    if (availabilityStatus == 0) {
                        atomicReference2.set(null);
                        lifecycleCallback.onResolutionSucceeded();
                        continue;
                    } else if (
                            connectionResultHolder == null
                            || (connectionResultHolder.connectionResult.errorCode == 18 && availabilityStatus == 18)
                    ) {
                        // Skipped when nothing is pending, or when the stored error and the
                        // current status are both 18; in that case the holder stays set and
                        // nothing is reported.
                        continue;
                    }
                }

            } else if (i2 == -1) {
                // Result code -1 is Android's RESULT_OK, so the resolution counts as succeeded.
                atomicReference2.set(null);

                lifecycleCallback.onResolutionSucceeded();
                continue;
            } else if (i2 == 0) {
                // Result code 0 is Android's RESULT_CANCELED. The new result's error code comes
                // from the intent extra, and it defaults to 13 when either the intent or the extra
                // is missing; for example, a null intent gives 13.
                if (connectionResultHolder != null) {
                    int defaultReason =
                            intent != null
                                    ? intent.getIntExtra("<<ResolutionFailureErrorDetail>>", 13)
                                    : 13;

                    ConnectionResult connectionResult =
                            new ConnectionResult(
                                    1, defaultReason, null, connectionResultHolder.connectionResult.toString());

                    int clientId = connectionResultHolder.clientId;

                    // The holder is cleared before the callback runs, so onResolutionFailed
                    // already sees no pending resolution.
                    atomicReference2.set(null);

                    lifecycleCallback.onResolutionFailed(connectionResult, clientId);
                }
                // A cancellation always ends here, whether or not a resolution was pending.
                continue;
            }

            {
                // Reached for request 1 with a result code other than -1 or 0, for unknown request
                // codes, and for request 2 while availability is still missing; the stored result
                // is reported unchanged.
                if (connectionResultHolder != null) {
                    ConnectionResult connectionResult = connectionResultHolder.connectionResult;
                    int clientId = connectionResultHolder.clientId;

                    atomicReference2.set(null);

                    lifecycleCallback.onResolutionFailed(connectionResult, clientId);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        CallbackRegistry callbackRegistry = this.registry;

        // The numbers are 1 after create, 5 after start, 3 after stop, 2 after resume and 4 after
        // pause; addCallback posts its runnable only when the number is above 0.
        callbackRegistry.state = 1;
        // A null bundle, as on a first creation, gives every callback null; otherwise each
        // callback gets only the sub-bundle stored under its tag.
        callbackRegistry.savedState = bundle;

        for (Map.Entry entry : (Set<Map.Entry>) ((Map) callbackRegistry.callbacks).entrySet()) {
            ((LifecycleCallback) entry.getValue()).onCreate(bundle != null ? bundle.getBundle((String) entry.getKey()) : null);
        }
    }

    @Override
    public final void onStart() {
        called = true;

        CallbackRegistry callbackRegistry = this.registry;

        callbackRegistry.state = 5;
        for (LifecycleCallback lifecycleCallback : (Collection<LifecycleCallback>) ((Map) callbackRegistry.callbacks).values()) {
            lifecycleCallback.onStart();
        }
    }

    @Override
    public final void onStop() {
        called = true;

        CallbackRegistry callbackRegistry = this.registry;

        callbackRegistry.state = 3;
        for (LifecycleCallback lifecycleCallback : (Collection<LifecycleCallback>) ((Map) callbackRegistry.callbacks).values()) {
            lifecycleCallback.onStop();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        CallbackRegistry callbackRegistry = this.registry;
        // With a null bundle nothing is saved. Otherwise every callback gets a sub-bundle, which
        // stays empty when no resolution is pending.
        if (!(bundle == null)) {
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) callbackRegistry.callbacks).entrySet()) {
                Bundle bundle2 = new Bundle();
                ConnectionResultHolder connectionResultHolder = (ConnectionResultHolder) ((LifecycleCallback) entry.getValue()).pendingResolution.get();

                if (connectionResultHolder != null) {
                    ConnectionResult connectionResult = connectionResultHolder.connectionResult;
                    // These four keys sit inside the callback's own tag bundle, so callbacks with
                    // different tags cannot collide.
                    bundle2.putBoolean("resolving_error", true);

                    bundle2.putInt("failed_client_id", connectionResultHolder.clientId);
                    bundle2.putInt("failed_status", connectionResult.errorCode);
                    bundle2.putParcelable("failed_resolution", connectionResult.resolution);
                }

                bundle.putBundle((String) entry.getKey(), bundle2);
            }
        }
    }

    @Override
    public final void onResume() {
        called = true;

        CallbackRegistry callbackRegistry = this.registry;

        callbackRegistry.state = 2;
        for (LifecycleCallback lifecycleCallback : (Collection<LifecycleCallback>) ((Map) callbackRegistry.callbacks).values()) {
            lifecycleCallback.onResume();
        }
    }

    @Override
    public final void onPause() {
        called = true;

        CallbackRegistry callbackRegistry = this.registry;

        callbackRegistry.state = 4;
        for (LifecycleCallback lifecycleCallback : (Collection<LifecycleCallback>) ((Map) callbackRegistry.callbacks).values()) {
            lifecycleCallback.onPause();
        }
    }

    @Override
    public final LifecycleCallback getCallbackOf(Class cls, String str) {
        // An unknown tag returns null, because Class.cast passes null through; a callback of
        // another type throws ClassCastException.
        return (LifecycleCallback) cls.cast(((Map) this.registry.callbacks).get(str));
    }

    @Override
    public final void addCallback(String str, LifecycleCallback lifecycleCallback) {
        CallbackRegistry callbackRegistry = this.registry;

        Map map = ((Map) callbackRegistry.callbacks);

        // Tags must be unique per fragment; the builder's capacity is the tag length plus room for
        // the fixed message text.
        if (map.containsKey(str)) {
            throw new IllegalArgumentException(
                    tb1.p(
                            new StringBuilder(str.length() + 59),
                            "LifecycleCallback with tag ",
                            str,
                            " already added to this fragment."
                    )
            );
        } else {
            map.put(str, lifecycleCallback);
            // State 0 means onCreate has not run yet, so only a callback added after creation gets
            // a TransactionRunnable carrying the registry, the callback and the tag.
            if (callbackRegistry.state > 0) {
                Looper mainLooper = Looper.getMainLooper();
                us0 handler = new us0(mainLooper, 3);

                handler.post(new TransactionRunnable(callbackRegistry, lifecycleCallback, str, 9));
            }
        }
    }

    @Override
    public final void dump(String str, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr) {
        super.dump(str, fileDescriptor, printWriter, strArr);

        for (LifecycleCallback lifecycleCallback : (Collection<LifecycleCallback>) ((Map) this.registry.callbacks).values()) {
            lifecycleCallback.getClass();
        }
    }
}
