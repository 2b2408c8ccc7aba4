/*
 * Runs one of many unrelated one-argument actions chosen by kind, each casting the held state and
 * the argument p1 to the types its case expects. A kind with no case falls out of the switch and
 * returns null. Most cases act through side effects and return the shared Unit value, while others
 * build and return an object. Several cases write to a preferences or settings editor passed as
 * p1, so they take effect only inside an edit of the store that owns that editor. The Job-cancel
 * constructor fixes the kind at 8.
 */
package app.billing.ui;

import handlers.PremiumHandler;
import activity.HostActivity;
import adlog.AdLogger;
import admodel.AdState;
import admodel.AdType;
import android.graphics.drawable.Drawable;
import androidx.lifecycle.p_2;
import app.ads2.ResumeAction;
import app.ads2.RewardedAdPresenter;
import appevents.AppEvent;
import builders.ListAccumulator;
import collections.EmptyItems;
import collections.ListAccess;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.ef0;
import com.google.android.gms.internal.ads.qh_2;
import com.melralor.terrain.radar.ui.settings.SettingsFragment;
import configstore.ConfigEntry;
import configstore.ConfigReader;
import core.Failure;
import core.Result;
import core.ResultKt;
import core.Unit;
import dates.DateFormatter;
import db.DatabaseHandle;
import fragments.BaseFragment;
import gallery.ImageViewHolder;
import http.RequestState;
import images.ImageResult;
import imaging.DrawableImages;
import j$.util.DesugarCollections;
import j$.util.Objects;
import java.io.IOException;
import java.util.HashSet;
import jobs.ChildNode;
import jobs.ParentJob;
import links.EntryAction;
import listeners.ListenerEntry;
import listeners.ListenerGroup;
import locationui.LocationDialog;
import logging.AppLog;
import navigation.EntryHost;
import permissions.PermissionRequester;
import prefkeys.TimeKeys;
import prefs.MutablePrefs;
import prefs.PrefKey;
import prefstore.CorruptionException;
import premium.PriceInfo;
import premium.SubscriptionOption;
import pricing.PricesViewModel;
import products.OfferInfo;
import products.ProductInfo;
import app.analytics2.EventRecorder;
import remote.PendingFetch;
import rewardprompt.RewardChoice;
import schema.Descriptor;
import search.LocationSearch;
import seq.IndexedLookup;
import sessions.SessionDataSerializer;
import sessions.Snapshot;
import settings.SettingKey;
import settings.SettingsEditor;
import storage.DatabaseConfig;
import storage.DatabaseFactory;
import strings.Messages;
import tasks.ValueSupplier;
import text.StringUtils;
import utils.Helpers;

// Kinds of the R8-merged MultiStepAction moved here unchanged (kinds 1, 2, 4, 7-13, 15-19, 21-28 and the
// Job-cancel constructor). Library internals: 7 (HTTP request state), 8 (kotlinx Job cancel), 11
// (listener group dispatch), 17 (Firebase sessions), 18, 19 (Room), 21 (Coil image fallback), 23
// (kotlinx-serialization descriptor), 25 (pending fetch). The others are app steps that no file in the
// tree builds (their callers are not in the tree) and whose types are not in it either.
final class MultiStepActionLibraryCode {
    /**
     * kind selects the branch of invoke; state is the object that branch casts and acts on.
     */
    int kind;
    Object state;

    Object invoke(Object p1) {
        // Locals shared across cases: unit is what side-effect cases return, minState is the
        // lowest lifecycle state the permission cases accept, index walks the offers in case 22,
        // and obj4 stays null as case 21's fallback.
        Unit unit = Unit.a;
        p_2 minState = p_2.CREATED;
        int index = 0;
        Object obj4 = null;
        Object obj = this.state;
        switch (this.kind) {
            // Prunes set-valued prefs to today's date. Non-set entries are left untouched.
            case 1: {
                var dateFormatter = (DateFormatter) obj;
                var state = (MutablePrefs) p1;
                // The day-count entry holds a long, not a set, so the loop below skips it and the
                // count is rebuilt on every run.
                PrefKey today = DateFormatter.dayCountKey;
                long count = 0L;
                for (Map.Entry entry : (Set<Map.Entry>) state.asMap().entrySet()) {
                    if (entry.getValue() instanceof Set) {
                        var spentDate = (PrefKey) entry.getKey();
                        Set datesPlayed = (Set) entry.getValue();
                        var spentDateFormatted = dateFormatter.format(System.currentTimeMillis());

                        // A set containing today's date is replaced by a one-element set holding
                        // only that date. Otherwise the key is removed.
                        if (datesPlayed.contains(spentDateFormatted)) {
                            Object[] elements = {spentDateFormatted};
                            HashSet set = new HashSet<>(1);
                            Object element = elements[0];
                            // A null formatted date is rejected here before it is stored.
                            Objects.requireNonNull(element);
                            if (!set.add(element)) {
                                String message = Messages.withPrefix(element, "duplicate element: ");
                                throw new IllegalArgumentException(message);
                            }
                            // The stored set is wrapped as unmodifiable, so code that reads it
                            // later cannot change it in place.
                            state.set(spentDate, DesugarCollections.unmodifiableSet(set));
                            // Example: three set-valued keys, two containing today, give count 2,
                            // and the third key is removed.
                            count = count + 1L;
                            continue;
                        }
                        // A set without today's text is dropped entirely, for example one that
                        // holds only yesterday's formatted date.
                        state.remove(spentDate);
                    }
                }

                // With no kept keys, the day count key is removed rather than stored as 0.
                if (count == 0L) {
                    state.remove(today);
                } else {
                    state.set(today, count);
                }

                return null;
            }
            case 2: {
                // Returns a new EntryAction of kind 1 that holds the host and the entry; nothing
                // runs here.
                var viewModel3 = (EntryHost) obj;
                var entry = (ConfigEntry) p1;
                Intrinsics.e(entry, "entry");
                return new EntryAction(1, viewModel3, entry);
            }
            // The ad state is recorded before the action resumes, so the log entry comes before
            // anything the resumed action triggers.
            case 4: {
                var resumeAction = (ResumeAction) obj;
                var adState = (AdState) p1;
                Intrinsics.e(adState, "it");
                AdLogger.record(adState);
                resumeAction.invoke();
                return unit;
            }
            // Only the failure flag is kept. The exception itself is not stored.
            case 7: {
                var client = (RequestState) obj;
                var e = (IOException) p1;
                // Each call sets the flag and nothing here clears it, so one IO failure stays
                // recorded on this request state.
                client.ioFailed = true;
                return unit;
            }
            // Cancels the parent job whatever the cause, including a null cause. The two-argument
            // constructor creates this kind.
            case 8: {
                var job = (ParentJob) obj;
                var cause = (Throwable) p1;
                // cancel is given null, so the cancellation carries nothing from p1.
                job.cancel(null);
                return unit;
            }
            // Stores the current timestamp as a string under the recorder's key. Throws if the
            // tracker has not been set.
            case 9: {
                var viewModel8 = (EventRecorder) obj;
                var edit = (SettingsEditor) p1;
                Intrinsics.e(edit, "$this$edit");
                // The recorder's key is cast to SettingKey, so a recorder holding any other key
                // type throws ClassCastException.
                var gpsShownTimeKey = (SettingKey) viewModel8.key;
                var runtime2 = AppLifecycleTracker.instance;
                if (runtime2 == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                // The timestamp is stored as decimal text, for example 12345 becomes "12345".
                edit.put(gpsShownTimeKey, String.valueOf(runtime2.getTimestamp()));
                return unit;
            }
            // Writes null for the key built from each name in the held set.
            case 10: {
                var resetAction = (qh_2) obj;
                var event = (SettingsEditor) p1;
                Intrinsics.e(event, "$this$edit");
                Iterator iterator = ((Set) resetAction.a_3).iterator();
                // An empty held set writes nothing and the edit is left unchanged.
                while (iterator.hasNext()) {
                    event.put(resetAction.a((String) iterator.next()), null);
                }
                return unit;
            }
            // The size is read once, so listeners appended during dispatch are not called in this
            // round.
            case 11: {
                var viewModel9 = (ListenerGroup) obj;
                ArrayList listeners = viewModel9.entries;
                int size = listeners.size();
                int i = 0;
                // Entries run in list order, and each receives the same argument.
                while (i < size) {
                    Object next = listeners.get(i);
                    ++i;
                    ((ListenerEntry) next).callback.dispatch(p1, 0);
                }
                return unit;
            }
            // Requests from the activity only when permission was granted and the lifecycle is at
            // least CREATED. Otherwise the request is skipped.
            case 12: {
                var viewModel10 = (PermissionRequester) obj;
                // The if unboxes granted, so a null p1 throws NullPointerException before any
                // request.
                var granted = (Boolean) p1;
                if (granted) {
                    var context = ((HostActivity) viewModel10.host).lifecycleRegistry;
                    if (context.state.a(minState)) {
                        viewModel10.requestFromActivity();
                    } else {
                        viewModel10.skipActivityRequest();
                    }
                } else {
                    viewModel10.skipActivityRequest();
                }
                return unit;
            }
            // Same rule as the activity variant, applied to the fragment's lifecycle.
            case 13: {
                var viewModel11 = (PermissionRequester) obj;
                var granted_2 = (Boolean) p1;
                if (granted_2) {
                    var mState = ((BaseFragment) viewModel11.host).lifecycleRegistry;
                    if (mState.state.compareTo(minState) >= 0) {
                        viewModel11.requestFromFragment();
                    } else {
                        viewModel11.skipFragmentRequest();
                    }
                } else {
                    viewModel11.skipFragmentRequest();
                }
                return unit;
            }
            // The value is only unboxed, so a null Boolean throws before refresh runs.
            case 15: {
                var viewModel13 = (SettingsFragment) obj;
                ((Boolean) p1).booleanValue();
                viewModel13.refresh();
                return unit;
            }
            case 16: {
                var timeMark = (kotlin.time.e_2) obj;
                var edit = (SettingsEditor) p1;
                Intrinsics.e(edit, "$this$edit");
                // Like cases 27 and 28, this writes one key of the editor and returns Unit;
                // nothing else in the edit changes.
                edit.put(TimeKeys.lastShownKey, timeMark.d());
                return unit;
            }
            // Corrupt session data is replaced with a newly generated snapshot instead of failing.
            // Only a warning is logged.
            case 17: {
                var viewModel14 = (SessionDataSerializer) obj;
                // p1 must be a CorruptionException; any other throwable fails at this cast.
                var ex = (CorruptionException) p1;
                Intrinsics.e(ex, "ex");
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", ex);
                // The generator is called with null and the snapshot's other two fields are null,
                // so the replacement holds only the newly generated value.
                return new Snapshot(viewModel14.generator.generate(null), null, null);
            }
            case 18: {
                var viewModel15 = (EventSink) obj;
                var db = (DatabaseHandle) p1;
                Intrinsics.e(db, "db");
                // Stores the handle on the sink, replacing any earlier one, and returns Unit.
                viewModel15.database = db;
                return unit;
            }
            case 19: {
                var room = (DatabaseFactory) obj;
                var config = (DatabaseConfig) p1;
                Intrinsics.e(config, "config");
                // Returns whatever the factory opens from this config, so open's exceptions reach
                // the caller unchanged.
                return room.open(config);
            }
            // The image result is not used. Returns the wrapped placeholder drawable, or null when
            // it cannot be loaded.
            case 21: {
                var view2 = (ImageViewHolder) obj;
                ImageResult imageResult = (ImageResult) p1;
                Intrinsics.e(imageResult, "it");

                Drawable icon2 = Helpers.getDrawable(view2.view.getContext(), R.drawable.image_24px);
                if (icon2 != null) {
                    var icon1d = DrawableImages.wrap(icon2);
                    return icon1d;
                }
                // obj4 is never assigned, so this branch returns null.
                return obj4;
            }
            // Builds one option per offer. With a null offers list, the result is the empty-items
            // instance.
            case 22: {
                var viewModel17 = (List) obj;
                var productDetails = (ProductInfo) p1;
                Intrinsics.e(productDetails, "productDetails");
                // offers is read once into a local, so the null check and the loop see the same
                // list.
                final ArrayList list = productDetails.offers;
                if (list != null) {
                    final int capacity = IterableSizes.sizeOrDefault(list, 10);
                    var collectionSizeOrDefault2 = new ArrayList(capacity);
                    int size = list.size();
                    // index is the local declared at the top, 0 on entry, so every call walks the
                    // offers from the start.
                    while (index < size) {
                        Object next = list.get(index);
                        index++;
                        var subscriptionOffer = (OfferInfo) next;

                        // Picks the first purchase whose first product id equals this product's
                        // id. If none matches, the purchase is null.
                        Iterator it = viewModel17.iterator();
                        Object next2;
                        do {
                            if (!it.hasNext()) {
                                next2 = null;
                                break;
                            }
                            next2 = it.next();
                        } while (!Intrinsics.a(ListAccess.head(((Purchase) next2).a()), productDetails.productId));

                        // A null purchase is passed on as is, so an option is still built for an
                        // offer with no matching purchase.
                        var purchaseData = (Purchase) next2;
                        Intrinsics.b(subscriptionOffer);

                        var comparable2 = new SubscriptionOption(productDetails, subscriptionOffer, purchaseData);
                        collectionSizeOrDefault2.add(comparable2);
                    }
                    // The options keep the offers' order in a new mutable list, while the null
                    // case returns the shared empty-items instance.
                    return collectionSizeOrDefault2;
                }
                return EmptyItems.INSTANCE;
            }
            // Produces "<element name>: <element descriptor name>" for the given index.
            case 23: {
                var row = (Descriptor) obj;
                int serial = (Integer) p1;
                // Example: element 2 named "count" gives "count: " followed by the name of element
                // 2's descriptor.
                var serial2 = row.elementName(serial);
                var rowFetcher2 = row.elementDescriptor(serial).name();
                var concat = serial2 + ": " + rowFetcher2;
                return concat;
            }
            case 24: {
                var viewModel18 = (ValueSupplier) obj;
                Intrinsics.e(p1, "it");
                // p1 is not passed on; the result is the supplier's value whatever p1 is.
                var billingFlow18 = viewModel18.get();
                return billingFlow18;
            }
            // Clears the pending task reference whatever the cause.
            case 25: {
                var viewModel19 = (PendingFetch) obj;
                var cause2 = (Throwable) p1;
                // The cause is not read; afterwards the fetch holds no task until one is set
                // again.
                viewModel19.task = null;
                return unit;
            }
            case 26: {
                var viewModel20 = (IndexedLookup) obj;
                // Returns whatever the lookup gives for p1, with no default applied.
                var stationId = viewModel20.get((Integer) p1);
                return stationId;
            }
            case 27: {
                var fragment = (ef0) obj;
                var edit2 = (SettingsEditor) p1;
                Intrinsics.e(edit2, "$this$edit");
                var permissionKey = (SettingKey) fragment.K;
                // Unlike case 28, the key is reached through the state object rather than being
                // the state itself, and the value stored is always false.
                edit2.put(permissionKey, false);
                return unit;
            }
            case 28: {
                var permissionKey2 = (SettingKey) obj;
                var edit3 = (SettingsEditor) p1;
                Intrinsics.e(edit3, "$this$edit");
                // The value is read when the edit runs, not when this action was built.
                var mNow = kotlin.time.f_2.a.i().d();
                edit3.put(permissionKey2, mNow);
                return unit;
            }
        }
        return null;
    }

    /**
     * Always creates kind 8. jobNode is not stored.
     */
    public MultiStepActionLibraryCode(ParentJob jobSupport, ChildNode jobNode) {
        // Only jobSupport is kept as state, so case 8 of invoke cancels that parent.
        this.kind = 8;
        this.state = jobSupport;
    }
}
