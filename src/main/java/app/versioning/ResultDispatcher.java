/*
 * A single class implements many unrelated callback interfaces. Each instance gets its role from a
 * constructor: type tags the role, and payload holds the object the role acts on, such as a
 * NestedScrollView, a SignalGenerator, a TimedInitializer, a list or a set. Most callbacks cast
 * payload to the type their role needs, so calling a method from another role can throw
 * ClassCastException. accept and then also branch on type. checkForeground, onTimeUpdate and
 * startSession form one session flow that shares prefs on the TimedInitializer's measurement
 * service.
 */
package app.versioning;

import app.browser.ConsentManager;
import app.browser.ConsentState;
import app.browser.ConsentStatus;
import app.browser.DelegatingFactory;
import app.browser.MeasurementService;
import app.browser.ServiceContext;
import app.browser.SharedPrefsStore;
import app.browser.TimedInitializer;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.Window;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import actions.MenuActions;

import analytics.AnalyticsHolder;
import analytics.AnalyticsSink;

import api.ConnectionClient;
import api.ParcelableData;

import app.ads.location.LocationControllerHolder;
import app.appset.AppSetHolder;
import app.appset.MultiHolder;
import app.cache.CacheEntry;
import app.cache.CacheListener;
import app.cache.ResultCallback;
import app.cache.ResultHolder;
import app.consent.ConsentListener;
import app.coroutine.context.SafeContinuation;
import app.location.request.TransitionListRequest;
import app.profile.ProfileListener;
import app.profile.StatusCode;
import app.profile.UiThreadTiming;
import app.store.TileHolderCache;
import app.view2.PanelCallback;

import codec.ParcelCodec;

import com.google.android.gms.internal.ads.bt;
import com.google.android.gms.internal.ads.gd_2;
import com.google.android.gms.internal.ads.kh_2;
import com.google.android.gms.internal.ads.ph;
import com.google.android.gms.internal.ads.tb1;
import com.google.android.gms.internal.ads.v31;
import com.google.android.gms.internal.measurement.i4_2;
import com.google.android.gms.internal.play_billing.o1_2;

import compat.PanelHost;

import config.SdkConfig;

import continuation.TaskContinuation;

import db.OnCompleteListener;
import db.ResultAcceptor;
import db.Task;
import db.TaskCompletionSource;

import errors.StatusException;

import format.structure.ConcatenatedStructure;
import format.structure.ParsedStructure;

import j$.util.DesugarCollections;
import j$.util.Objects;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import location.ClientStub;
import location.LocationClient;
import location.LocationServiceClient;
import location.RequestWriter;
import location.ServiceHolder;
import location.StatusHandler;

import logging.AdLogger;

import menu.MenuBuilder;
import menu.MenuPresenter;

import org.chromium.support_lib_boundary.WebViewStartUpResultBoundaryInterface;

import outcome.Outcome;

import presenter.PresenterCallback;
import presenter.ViewActivator;

import remote.RemoteServiceClient;
import remote.RemoteServiceStub;

import reporting.BundleBuilder;

import scroll.LocationReader;

import signals.SignalGenerator;
import signals.TileFetchBlock;

import startup.StartUpLocation;

import threads.ExecutorFactory;

import time.Clock;

public class ResultDispatcher implements PanelCallback, OnCompleteListener, ResultAcceptor, PresenterCallback, CacheListener, MenuPresenter, TaskContinuation, LocationReader, ProfileListener, UiThreadTiming, MenuActions, ViewActivator, ResultCallback, v31
{
    public static volatile ResultDispatcher instance;
    /**
     * Read by accept and then to pick a branch. Some constructors fix it at 4, 6 or 22, and the
     * others take it from the caller.
     */
    public final int type;
    /**
     * The object the callbacks act on. Within this class only constructors assign it, and the
     * (int, boolean) constructor leaves it null.
     */
    public Object payload;

    public ResultDispatcher(int type, Object payload)
    {
        this.type = type;
        this.payload = payload;
    }

    public static void throwIfNotEmpty(List<?> items) {
        // A non-empty list throws whatever tb1.k builds from its iterator. An empty list returns
        // normally.
        Iterator<?> iterator = items.iterator();
        if (iterator.hasNext()) {
            throw tb1.k(iterator);
        }
    }

    /**
     * Wraps the consent status for a one-character description, or {@code UNINITIALIZED} for any other input.
     */
    public static ResultDispatcher fromChar(String charConsentDescription) {
        // A one-character string such as "x" goes through ConsentState.statusOf('x'). Null, "" or
        // a longer string like "ab" yields UNINITIALIZED, and the result is wrapped with type 2.
        ConsentStatus consentStatus = !TextUtils.isEmpty(charConsentDescription) && charConsentDescription.length() <= 1
                ? ConsentState.statusOf(charConsentDescription.charAt(0))
                : ConsentStatus.UNINITIALIZED;
        return new ResultDispatcher(2, consentStatus);
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void accept(Object t7, Object u7) throws RemoteException {
        int i7 = this.type;
        TaskCompletionSource tcs = (TaskCompletionSource) u7;
        // Type 10 sends a parcel to a remote stub and completes tcs itself. Every other type sends
        // a location request and leaves tcs to the StatusHandler it passes along.
        switch (i7) {
            case 10:
                gd_2 stub = (RemoteServiceStub) ((RemoteServiceClient) t7).getService();
                ParcelableData data = (ParcelableData) this.payload;
                Parcel parcel = Parcel.obtain();
                // The interface token E must come first, ahead of any other data in the parcel.
                parcel.writeInterfaceToken(stub.E);
                // read for its class-initialization side effect
                int marker = ParcelCodec.initMarker;
                // A leading 0 or 1 tells the receiver whether a ParcelableData follows, so null is
                // sent as a single 0.
                if (data == null) {
                    parcel.writeInt(0);
                } else {
                    parcel.writeInt(1);
                    data.writeToParcel(parcel, 0);
                }
                try {
                    // No reply parcel is given, so nothing is read back. The finally block
                    // recycles the parcel even when transact throws.
                    stub.D.transact(1, parcel, null, 1);
                } finally {
                    parcel.recycle();
                }
                // Reached only after transact returns, so a RemoteException propagates out of
                // accept and tcs is left unset.
                tcs.setResult(null);
                return;
            default:
                ConnectionClient apiClient = (LocationServiceClient) t7;
                TransitionListRequest activityRecognitionRequest = (TransitionListRequest) this.payload;
                ClientStub client = (ClientStub) apiClient.getService();
                StatusHandler handler = new StatusHandler(0, tcs);
                // The order is the request, then the StatusHandler binder that will deliver the
                // outcome to tcs, then a null string. V0 sends this with code 63.
                Parcel obtain = client.T0();
                RequestWriter.write(obtain, activityRecognitionRequest);
                obtain.writeStrongBinder(handler);
                obtain.writeString(null);
                client.V0(obtain, 63);
                return;
        }
    }

    @Override
    public boolean perform(View view) {
        ViewPager2 pager = (ViewPager2) view;
        bt host = (bt) this.payload;

        // The current item is read from the view argument, but the move is made on host.G, and
        // only while its T flag is set. From item 0 the target is -1. The method returns true
        // either way.
        int previousItem = pager.getCurrentItem() - 1;
        ViewPager2 viewPager2 = (ViewPager2) host.G;
        if (viewPager2.T) {
            viewPager2.b(previousItem);
        }

        return true;
    }

    @Override
    public void onCloseMenu(MenuBuilder menuBuilder, boolean allMenusAreClosing) {
        ((PanelHost) this.payload).closeActionMenu(menuBuilder);
    }

    @Override
    public void onOutcome(Outcome outcome) {
        ((SafeContinuation) this.payload).resumeWith(outcome);
    }

    @Override
    public void e(Object t7) {
        // Success path of webview setup, the counterpart of u. Only when the ph.na flag is on does
        // it report an sgs event carrying the current retry count and set webViewReady, which then
        // stops u from retrying.
        TileFetchBlock block = (TileFetchBlock) t7;
        AdLogger.info("Initialized webview successfully for SDKCore.");
        kh_2 flag = ph.na;
        if ((Boolean) SdkConfig.instance.flags.get(flag)) {
            SignalGenerator generator = (SignalGenerator) this.payload;
            BundleBuilder.report(generator.reportContext, "sgs", new Pair[]{
                    new Pair("se", "query_g"), new Pair("ad_format", "BANNER"),
                    new Pair("rtype", Integer.toString(6)),
                    new Pair("scar", "true"), new Pair("sgi_rn", Integer.toString(generator.retryCount.get()))});

            generator.webViewReady.set(true);
        }

    }

    @Override
    public void onComplete(Object t7) {
        // The Void argument is ignored, and completion is forwarded to the delegate's source.
        Void unused = (Void) t7;
        ((TaskCompletionSource) ((DelegatingFactory) this.payload).delegate).source.complete();
    }

    @Override
    public void onResult(Object t7) {
        LocationControllerHolder params = (LocationControllerHolder) t7;
        i4_2 manager = ((ServiceHolder) this.payload).guarded;
        CacheEntry entry;
        // C is cleared and the cached entry is read under the manager's lock. unregister runs
        // after the lock is released, so the client call is made without holding it.
        synchronized (manager) {
            manager.C = false;
            entry = (CacheEntry) ((ResultHolder) manager.D).value;
        }
        if (entry != null) {
            ((LocationClient) manager.E).unregister(entry, 2441);
        }

    }

    @Override
    public Long getTotalTimeInUiThreadMillis() {
        return ((WebViewStartUpResultBoundaryInterface) this.payload).getTotalTimeInUiThreadMillis();
    }

    @Override
    public void onStatus(StatusCode statusCode) {
        ((ConsentListener) this.payload).onStatusChanged(statusCode);
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menuBuilder) {
        PanelHost panel = (PanelHost) this.payload;
        Window.Callback windowCallback = panel.window.getCallback();
        if (windowCallback != null) {
            // Notifies the window callback, when one is set, with feature 108 and the menu. It
            // returns true even without a callback.
            windowCallback.onMenuOpened(108, menuBuilder);
        }

        return true;
    }

    @Override
    public Object then(Task task) {
        int i7 = this.type;
        switch (i7) {
            // Type 7 copies the payload list into a new ArrayList and returns o1_2.k of that copy.
            // Every other type treats payload as an AppSetHolder and inspects how task failed.
            case 7:
                ArrayList list = new ArrayList();
                list.addAll((List<?>) (List) this.payload);
                return o1_2.k(list);
            default:
                AppSetHolder holder = (AppSetHolder) this.payload;
                // Successful and cancelled tasks skip the checks below and are returned unchanged.
                if (!task.isSuccessful() && !task.canceled) {
                    Exception runtimeExecutionException = task.getException();
                    if (runtimeExecutionException instanceof StatusException) {
                        int statusCode = ((StatusException) runtimeExecutionException).status.code;
                        // Codes 43001, 43002, 43003 and 17 retry through the holder's MultiHolder.
                        // Codes 43000 and 15 become o1_2.j results with fixed messages; for
                        // example, 15 gives the timeout message. Any other code, or a failure that
                        // is not a StatusException, returns the original task.
                        if (statusCode == 43001 || statusCode == 43002 || statusCode == 43003 || statusCode == 17) {
                            MultiHolder multiHolder = (MultiHolder) holder.multi;
                            return multiHolder.submitTask();
                        }
                        if (statusCode == 43000) {
                            return o1_2.j(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                        }
                        if (statusCode == 15) {
                            return o1_2.j(new Exception("The operation to get app set ID timed out. Please try again later."));
                        }
                    }
                }
                return task;
        }
    }

    @Override
    public void onSelected(int position) {
    }

    @Override
    public boolean startFling(float f) {
        // A zero value starts nothing and returns false. Otherwise a fling in progress is aborted
        // through stopFling before j receives the value truncated toward zero, for example -350.9
        // becomes -350.
        if (f == 0.0f) {
            return false;
        }
        stopFling();
        ((NestedScrollView) this.payload).j((int) f);
        return true;
    }

    @Override
    public void onEvent(Bundle bundle) {
        ((AnalyticsSink) (AnalyticsHolder) this.payload).logEvent("clx", bundle, "_ae");
    }

    @Override
    public void onScrolled(int position, float offset) {
    }

    /**
     * Adds an entry to the backing list.
     */
    public void addEntry(ParsedStructure entry) {
        ((ArrayList<ParsedStructure>) this.payload).add(entry);
    }

    /**
     * Like addEntry, this needs payload to be an ArrayList, which the int constructor creates for
     * type 19.
     */
    public ConcatenatedStructure snapshot() {
        return new ConcatenatedStructure(((ArrayList<ParsedStructure>) this.payload));
    }

    @Override
    public float getScaledScrollFactor() {
        // Returns the view's vertical scroll factor with its sign flipped.
        return -(((NestedScrollView) this.payload).getVerticalScrollFactorCompat());
    }

    public Set unmodifiableView()
    {
        // Needs a HashSet payload, which the int constructor creates for every type except 19. The
        // lock is held only while the wrapper is made, and the wrapper keeps reflecting later
        // changes to the set.
        HashSet hashSet = (HashSet) this.payload;
        synchronized (hashSet)
        {
            return DesugarCollections.unmodifiableSet((HashSet) this.payload);
        }
    }


    @Override
    public void stopFling() {
        ((NestedScrollView) this.payload).F.abortAnimation();
    }

    @Override
    public void u(Throwable exception) {
        SignalGenerator generator;
        // Failure path of webview setup. It records the error, then reports an sgf event with the
        // message and the retry count read before any increment.
        telemetry.LogHolder.INSTANCE.logger.recordError("SignalGeneratorImpl.initializeWebViewForSignalCollection", exception);
        BundleBuilder.report(((SignalGenerator) this.payload).reportContext, "sgf", new Pair[]{
                new Pair("sgf_reason", exception.getMessage()), new Pair("se", "query_g"), new Pair("ad_format", "BANNER"),
                new Pair("rtype", Integer.toString(6)), new Pair("scar", "true"),
                new Pair("sgi_rn", Integer.toString(((SignalGenerator) this.payload).retryCount.get()))}
        );
        AdLogger.warn("Failed to initialize webview for loading SDKCore. ", exception);
        // Retries only while ph.na is on, the webview is not ready, and the count taken before
        // incrementing is below the ph.oa limit. Because of short-circuiting, the count grows only
        // when the first two conditions hold. With a limit of 3, the first three failures retry
        // and the fourth stops.
        if ((Boolean) SdkConfig.instance.flags.get(ph.na) && !(generator = (SignalGenerator) this.payload).webViewReady.get()
                && generator.retryCount.getAndIncrement() < ((Integer) SdkConfig.instance.flags.get(ph.oa)).intValue()) {
            generator.initializeWebView();
        }

    }

    public void checkForeground()
    {
        // Must run on the worker thread. If the stored session has expired by wall-clock time, it
        // marks a new session as pending. It starts that session at once only when process
        // importance is 100, the case it logs as foreground. Otherwise the pending flag waits for
        // onTimeUpdate.
        TimedInitializer timedInitializer = (TimedInitializer) this.payload;
        timedInitializer.assertOnWorkerThread();
        MeasurementService measurement = (MeasurementService) timedInitializer.measurement;
        SharedPrefsStore prefs = measurement.prefs;
        MeasurementService.checkStore(prefs);
        Clock clock = measurement.clock;
        // These getClass calls only fail fast on a null clock. The time itself comes from
        // System.currentTimeMillis.
        clock.getClass();
        if (!prefs.isSessionExpired(System.currentTimeMillis()))
            return;

        SharedPrefsStore prefs2 = measurement.prefs;
        MeasurementService.checkStore(prefs2);
        prefs2.newSessionFlag.set(true);
        ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(runningAppProcessInfo);
        if (runningAppProcessInfo.importance != 100)
        {
            return;
        }

        ServiceContext context = measurement.serviceContext;
        MeasurementService.checkContext(context);
        context.debugLog.log("Detected application was in foreground");
        clock.getClass();
        startSession(System.currentTimeMillis());
    }

    public void onTimeUpdate(long now)
    {
        TimedInitializer timedInitializer = (TimedInitializer) this.payload;
        timedInitializer.assertOnWorkerThread();
        // An expired session sets the pending flag and resets the session manager. After that, now
        // is stored as the last active time, and a pending flag, whether set here or earlier by
        // checkForeground, starts a session at now.
        timedInitializer.ensureHandler();
        MeasurementService service = (MeasurementService) timedInitializer.measurement;
        SharedPrefsStore prefs = service.prefs;
        MeasurementService.checkStore(prefs);
        if (prefs.isSessionExpired(now))
        {
            MeasurementService.checkStore(prefs);
            prefs.newSessionFlag.set(true);
            service.sessionManager().resetSession();
        }

        MeasurementService.checkStore(prefs);
        prefs.lastActiveTime.set(now);
        if (prefs.newSessionFlag.get())
        {
            startSession(now);
        }

    }

    public void startSession(long now)
    {
        TimedInitializer timedInitializer = (TimedInitializer) this.payload;
        timedInitializer.assertOnWorkerThread();
        MeasurementService service = (MeasurementService) timedInitializer.measurement;
        // While the service is disabled nothing happens, and newSessionFlag stays set, so a later
        // call can still start the session.
        if (!service.isEnabled())
        {
            return;
        }

        SharedPrefsStore prefs = service.prefs;
        MeasurementService.checkStore(prefs);
        prefs.lastActiveTime.set(now);
        service.clock.getClass();
        // The elapsed-realtime reading is only logged. The session values below are derived from
        // now.
        long timePassed = SystemClock.elapsedRealtime();
        ServiceContext context = service.serviceContext;
        MeasurementService.checkContext(context);
        context.debugLog.logValue(timePassed, "Session started, time");
        // The session id is now in whole seconds, for example 5432109 ms gives 5432.
        long totalSessions = now / 1000L;
        Long totalSessions2 = totalSessions ;
        ConsentManager consentManager = service.consentManager;
        MeasurementService.checkManager(consentManager);
        // The id is set as the _sid user property, stored in prefs, and the pending flag is
        // cleared, all before the _s event with the same id is logged.
        consentManager.setUserProperty(now, totalSessions2, "auto", "_sid");
        MeasurementService.checkStore(prefs);
        prefs.sessionId.set(totalSessions);
        prefs.newSessionFlag.set(false);
        Bundle bundle = new Bundle();
        bundle.putLong("_sid", totalSessions);
        MeasurementService.checkManager(consentManager);
        consentManager.logEvent(now, bundle, "auto", "_s");
        String referral = prefs.firstReferrer.get();
        // An extra _ssr event carrying the stored first referrer as _ffr is logged only when that
        // referrer is non-empty.
        if (!TextUtils.isEmpty(referral))
        {
            Bundle bundle2 = new Bundle();
            bundle2.putString("_ffr", referral);
            MeasurementService.checkManager(consentManager);
            consentManager.logEvent(now, bundle2, "auto", "_ssr");
        }
    }

    /**
     * payload stays null here.
     */
    public ResultDispatcher(int type, boolean unused) {
        this.type = type;
    }

    /**
     * The type is fixed at 6. The cache is only null-checked and is not stored.
     */
    public ResultDispatcher(TileHolderCache cache, DelegatingFactory factory) {
        this.type = 6;
        this.payload = factory;
        Objects.requireNonNull(cache);
    }

    /**
     * Type 19 gets an empty ArrayList for addEntry and snapshot. Every other type gets an empty
     * HashSet for unmodifiableView.
     */
    public ResultDispatcher(int type)
    {
        this.type = type;
        switch (type) {
            case 19:
                payload = new ArrayList();
                break;
            default:
                payload = new HashSet<>();
                break;
        }
    }

    public ResultDispatcher(WebViewStartUpResultBoundaryInterface webViewStartUpResultBoundaryInterface)
    {
        this.type = 22;
        this.payload = webViewStartUpResultBoundaryInterface;

        // The blocking start-up locations are fetched and iterated once, here at construction.
        List<Throwable> startUpLocations = webViewStartUpResultBoundaryInterface.getBlockingStartUpLocations();
        ArrayList<StartUpLocation> locations = new ArrayList<>();
        for (Throwable location : startUpLocations) {
            locations.add(new StartUpLocation());
        }
    }

    public ResultDispatcher(ExecutorFactory threadFactory)
    {
        this.type = 4;
        // No core threads are kept, and idle threads end after 60 seconds. The SynchronousQueue
        // hands each task straight to a thread, creating a new one when none is idle, with no
        // practical cap.
        this.payload = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L,
                TimeUnit.SECONDS, new SynchronousQueue<>(), threadFactory);
    }
}
