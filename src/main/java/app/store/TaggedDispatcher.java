/*
 * Single callback object whose behaviour depends on two fields: payload holds the object it acts
 * on, and tag picks a branch in the methods that have more than one. Each constructor fixes the
 * tag and builds or stores the payload. Each interface method then casts payload to the type it
 * expects, so a method only works on an instance built for it. Callers include dependency
 * providers, task listeners around a latch or continuation, menu and window-inset callbacks,
 * RecyclerView geometry and fling hooks, web message and startup callbacks, a database query and a
 * crash handler.
 */
package app.store;

import app.browser.DelegatingFactory;
import shared.EventLogTask;
import shared.EventLogger;
import shared.MeasurementHost;
import shared.MeasurementLogger;
import shared.MeasurementRuntime;
import shared.StartUpListener;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.location.altitude.impl.proto.h0_2;
import androidx.core.location.altitude.impl.proto.x_2;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.bk;
import com.google.android.gms.internal.ads.ee_2;
import com.google.android.gms.internal.ads.fq0;
import com.google.android.gms.internal.ads.jq0;
import com.google.android.gms.internal.ads.ld0;
import com.google.android.gms.internal.ads.qh_2;
import com.google.android.gms.internal.ads.tb1;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import adlog.AdLogger;

import app.ads.view.AdViewHolder;

import application.ApplicationHolder;

import appcompat.PanelHost;
import appcompat.PanelState;

import app.appset.MultiHolder;

import bottomsheet.BottomSheetHost;
import bottomsheet.InsetsListener;

import checks.Intrinsics;

import collections.CollectionUtils;
import collections.ListUtils;

import common.TaggedRunnable;

import component.AppContext;

import consent.ConsentController;
import consent.ConsentEvents;
import consent.ConsentHolder;
import consent.ConsentListener;
import consent.ConsentManager;
import consent.ConsentValidator;

import coordinator.CoordinatorLayoutParams;

import coroutines.CancellableContinuation;

import crash.CrashController;
import crash.TaskAwaiter;
import crash.UncaughtExceptionTask;

import cursors.CursorUtil;

import constraint.tracker.Dispatcher;

import dynamic.ScaleTypeWrapper;

import factories.CompositeProvider;

import futures.ProviderHandle;
import futures.RequestKey;

import http.ParamsBundle;

import inject.Provider;
import inject.Providers;

import j$.util.Objects;

import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import app.lifecycle.AppLifecycleTracker;

import listeners.ViewListener;

import menu.MenuBuilder;
import menu.MenuPresenter;

import message.WebMessageData;

import boundary.ReflectionUtil;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewStartUpCallbackBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewStartUpResultBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

import peer.PeerCallback;

import premium.PremiumHandler;

import recycler.BoundsCallback;
import recycler.RecyclerLayoutManager;
import recycler.RecyclerLayoutParams;

import splitinstall.ListenerRegistrySingleton;
import splitinstall.ModuleFactory;
import registry.RegistryDefaults;
import splitinstall.RepositoryFactory;
import splitinstall.SwitchDelegate;

import result.ResultKt;

import room.RoomDatabase;
import room.SqlStatement;

import sqlite.OpenHelper;

import tasks.OnCanceledListener;
import tasks.OnCompleteListener;
import tasks.OnFailureListener;
import tasks.OnSuccessListener;
import tasks.Task;

import text.EditTextHelper;

import threads.ThreadChecks;

import util.DbUtil;

import viewcompat.DifferentialMotionFlingTarget;
import viewcompat.OnApplyWindowInsetsListener;
import app.view2.ViewCompat;
import app.view2.WindowInsetsCompat;
import viewcompat.WindowInsetsImpl;

import webkit.JsPeer;
import webkit.WebViewFeatures;

import webresult.StartUpResult;

import webstartup.StartUpRequest;

import widget.MenuCallback;

public final class TaggedDispatcher implements EventLogger, OnSuccessListener, OnFailureListener, OnCanceledListener,
        OnApplyWindowInsetsListener, OnCompleteListener, MenuPresenter, ProviderHandle, ViewListener,
        WebMessageListenerBoundaryInterface, WebViewStartUpCallbackBoundaryInterface, MenuCallback,
        DifferentialMotionFlingTarget, BoundsCallback, Provider, ConsentListener {
    /**
     * Read by get() (24, 28, other) and onApplyWindowInsets() (6, other); set by constructors to
     * values such as 1, 13, 16, 17, 25 and 26.
     */
    public final int tag;
    /**
     * The one target object for every method. Not final because the AppContext constructor assigns
     * it only after building its provider graph.
     */
    public Object payload;

    public TaggedDispatcher(int tag, Object payload) {
        this.tag = tag;
        this.payload = payload;
    }

    @Override
    public final Object get() {
        // Tag 24 yields the process-wide registry, tag 28 a new ConsentManager, and any other tag
        // a new ConsentController.
        switch (this.tag) {
            case 24: {
                Context context = ((AppContext) this.payload).context;
                ListenerRegistrySingleton registry;
                // Locking on the class means concurrent first calls create only one registry, and
                // later calls get that same instance.
                synchronized (ListenerRegistrySingleton.class) {
                    if (ListenerRegistrySingleton.instance == null) {
                        // loads the defaults before the registry is created
                        RegistryDefaults defaults = RegistryDefaults.INSTANCE;
                        ListenerRegistrySingleton.instance = new ListenerRegistrySingleton(context);
                    }
                    registry = ListenerRegistrySingleton.instance;
                }
                // Provider contract check; a null here would surface as an error rather than being
                // injected.
                if (registry == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return registry;
            }
            case 28: {
                Application application = (Application) ((ApplicationHolder) this.payload).application;
                return new ConsentManager(application);
            }
            default: {
                // Needs ConsentHolder.events to be set before this call, and payload to be a
                // SwitchDelegate.
                ConsentEvents events = ConsentHolder.events;
                ConsentValidator.checkNotNull(events);
                SwitchDelegate delegate = (SwitchDelegate) this.payload;
                return new ConsentController(delegate, events);
            }
        }
    }

    /**
     * Returns the MapParams row with the highest id, or null when the table is empty. Payload must
     * be a RoomDatabase, and the call must run off the main thread, which assertNotMainThread
     * enforces.
     */
    public final MapParamsEntity getLatestMapParams() {
        // The query has no bind arguments, hence the zero count.
        SqlStatement statement = SqlStatement.acquire(0, "SELECT * FROM MapParams ORDER BY id DESC LIMIT 1");
        RoomDatabase database = (RoomDatabase) this.payload;
        database.assertNotMainThread();
        Cursor cursor = DbUtil.query(database, statement);
        MapParamsEntity entity;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            // False on an empty table, so entity stays null and the method returns null.
            boolean hasRow = cursor.moveToFirst();
            h0_2 value = null;
            entity = null;
            if (hasRow) {
                int id = cursor.getInt(idIndex);
                // A NULL column is passed to the parser as a null array.
                byte[] bytes = cursor.isNull(valueIndex) ? null : cursor.getBlob(valueIndex);
                try {
                    value = h0_2.q(bytes);
                } catch (x_2 e) {
                    Log.e("MapParamsEntity", "Unable to parse map params.");
                }
                entity = new MapParamsEntity(id, value);
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return entity;
    }

    @Override
    public final void onCloseMenu(MenuBuilder menuBuilder, boolean allMenusAreClosing) {
        PanelHost host = (PanelHost) this.payload;
        MenuBuilder rootMenu = menuBuilder.getRootMenu();
        int index = 0;
        int isSubMenu;
        if (rootMenu != menuBuilder) {
            isSubMenu = 1;
        } else {
            isSubMenu = 0;
        }
        // Panels store root menus, so a submenu is looked up by its root.
        if (isSubMenu != 0) {
            menuBuilder = rootMenu;
        }
        PanelState[] panels = host.panels;
        int count = panels != null ? panels.length : 0;
        PanelState panel;
        while (true) {
            // Linear scan; a null panel array gives count 0, so panel ends null and nothing is
            // closed.
            if (index >= count) {
                panel = null;
                break;
            }
            panel = panels[index];
            if (panel != null && panel.menu == menuBuilder) {
                break;
            }
            index++;
        }
        if (panel != null) {
            // For a submenu, the close is dispatched with the root menu and the panel is closed
            // with true, whatever allMenusAreClosing says.
            if (isSubMenu != 0) {
                host.dispatchPanelClosed(panel.featureId, panel, rootMenu);
                host.closePanel(panel, true);
                return;
            }
            host.closePanel(panel, allMenusAreClosing);
        }
    }

    /**
     * Runs crash handling on the controller's common worker and blocks until it ends.
     * Synchronizing on the controller makes simultaneous crashes on different threads run one
     * after another.
     */
    public final void handleUncaughtException(qh_2 settingsProvider, Thread thread, Throwable th) {
        CrashController controller = (CrashController) this.payload;
        synchronized (controller) {
            String message = "Handling uncaught exception \"" + th + "\" from thread " + thread.getName();
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null);
            }
            ThreadChecks.checkThread();
            // Captured before submitting, so the report carries the crash time rather than the
            // time the worker runs.
            long currentTimeMillis = System.currentTimeMillis();
            Task task = controller.workers.common.submitTask(
                    new UncaughtExceptionTask(controller, currentTimeMillis, th, thread, settingsProvider));
            try {
                // Both a timeout and any other failure are only logged, so the handler returns
                // instead of throwing from the crash path.
                TaskAwaiter.await(task);
            } catch (TimeoutException e) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null);
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e);
            }
        }
    }

    /**
     * onCanceled, onSuccess and onFailure all count the latch down, so a thread waiting on the
     * latch from the default int constructor wakes on any outcome.
     */
    @Override
    public final void onCanceled() {
        ((CountDownLatch) this.payload).countDown();
    }

    @Override
    public final void onSuccess(Object obj) {
        ((CountDownLatch) this.payload).countDown();
    }

    /**
     * Left edge less the decoration inset and margin; for example left 100, decor 8, margin 4
     * gives 88.
     */
    @Override
    public final int getChildStart(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerLayoutParams) view.getLayoutParams();
        return view.getLeft() - ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.left - layoutParams.leftMargin;
    }

    @Override
    public final String[] getSupportedFeatures() {
        // Features this listener declares to the web engine; onPostMessage reads array-buffer
        // payloads only when that feature is reported supported.
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    /**
     * Payload must be the map built by the ParamsBundle constructor (tag 13). The key is
     * lower-cased with Locale.ROOT so the result does not depend on the device locale, and any
     * earlier values are replaced by a one-element list.
     */
    public final void setCacheControl(String value) {
        Map map = (LinkedHashMap) this.payload;
        String key = "Cache-Control".toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(key, "toLowerCase(...)");
        map.put(key, ListUtils.listOf(new String[]{value}));
    }

    @Override
    public final void logEvent(String appId, Bundle params, String name) {
        MeasurementHost host = (MeasurementHost) this.payload;
        if (TextUtils.isEmpty(appId)) {
            MeasurementRuntime runtime = host.runtime;
            // With no runtime the event is dropped silently.
            if (runtime != null) {
                MeasurementLogger logger = runtime.logger;
                MeasurementRuntime.checkInitialized(logger);
                logger.warn.log(name, "AppId not known when logging event");
            }
            return;
        }
        host.getScheduler().post(new EventLogTask(this, appId, name, params));
    }

    @Override
    public final boolean onOpenSubMenu(MenuBuilder menuBuilder) {
        PanelHost host = (PanelHost) this.payload;
        if (menuBuilder == menuBuilder.getRootMenu() && host.hasActionBar) {
            Window.Callback callback = host.window.getCallback();
            if (callback != null && !host.destroyed) {
                callback.onMenuOpened(108, menuBuilder);
            }
        }
        return true;
    }

    /**
     * A null delegate or scale type makes this a no-op; a RemoteException from the delegate is
     * logged, not rethrown.
     */
    public final void setImageScaleType(ImageView.ScaleType scaleType) {
        bk delegate = ((AdViewHolder) this.payload).delegate;
        if (delegate != null && scaleType != null) {
            try {
                delegate.S3(new ScaleTypeWrapper(scaleType));
                return;
            } catch (RemoteException e) {
                AdLogger.error("Unable to call setMediaViewImageScaleType on delegate", e);
                return;
            }
        }
    }

    @Override
    public final int getParentStart() {
        // Left padding of the layout manager; getParentEnd pairs it with width less right padding.
        return ((RecyclerLayoutManager) this.payload).getPaddingLeft();
    }

    @Override
    public final boolean startDifferentialMotionFling(float velocity) {
        RecyclerView recyclerView = (RecyclerView) this.payload;
        int velocityY;
        int velocityX;
        if (recyclerView.mLayout.canScrollVertically()) {
            velocityY = (int) velocity;
            velocityX = 0;
        } else if (recyclerView.mLayout.canScrollHorizontally()) {
            velocityX = (int) velocity;
            velocityY = 0;
        } else {
            velocityX = 0;
            velocityY = 0;
        }
        if (velocityX == 0 && velocityY == 0) {
            return false;
        }
        // Stopping first means the new fling replaces any scroll already in progress; it is passed
        // bounds 0 and Integer.MAX_VALUE.
        recyclerView.stopScroll();
        return recyclerView.fling(velocityX, velocityY, 0, Integer.MAX_VALUE);
    }

    @Override
    public final Object resolve(RequestKey request) {
        // Delegates to the PremiumHandler held in payload.
        return ((PremiumHandler) this.payload).handle(request);
    }

    @Override
    public final void onComplete(Task task) {
        Exception exception = task.getException();
        if (exception == null) {
            if (task.canceled) {
                ((CancellableContinuation) this.payload).cancel(null);
                return;
            }
            ((CancellableContinuation) this.payload).resumeWith(task.getResult());
            return;
        }
        ((CancellableContinuation) this.payload).resumeWith(ResultKt.createFailure(exception));
    }

    @Override
    public final int getParentEnd() {
        RecyclerLayoutManager layoutManager = (RecyclerLayoutManager) this.payload;
        // For example width 1080 and right padding 16 give 1064.
        return layoutManager.width - layoutManager.getPaddingRight();
    }

    @Override
    public final void onPostMessage(WebView view, InvocationHandler message, Uri sourceOrigin, boolean isMainFrame,
            InvocationHandler replyProxy) {
        WebMessageBoundaryInterface messageBoundary = (WebMessageBoundaryInterface) ReflectionUtil.castToSuppLibClass(
                WebMessageBoundaryInterface.class, message);
        InvocationHandler[] ports = messageBoundary.getPorts();
        ValueHolder[] portHolders = new ValueHolder[ports.length];
        // Each message port handle is cast to its boundary interface and held in its own
        // ValueHolder.
        for (int index = 0; index < ports.length; index++) {
            InvocationHandler port = ports[index];
            ValueHolder holder = new ValueHolder();
            holder.value = (WebMessagePortBoundaryInterface) ReflectionUtil.castToSuppLibClass(
                    WebMessagePortBoundaryInterface.class, port);
            portHolders[index] = holder;
        }
        WebMessageData data;
        // With array-buffer support, type 0 reads a string and type 1 an array buffer; any other
        // type leaves data null and the message is ignored. Without support, only the plain string
        // is read.
        if (WebViewFeatures.webMessageArrayBuffer.isSupported()) {
            WebMessagePayloadBoundaryInterface payloadBoundary = (WebMessagePayloadBoundaryInterface) ReflectionUtil.castToSuppLibClass(
                    WebMessagePayloadBoundaryInterface.class, messageBoundary.getMessagePayload());
            int type = payloadBoundary.getType();
            if (type != 0) {
                if (type != 1) {
                    data = null;
                } else {
                    byte[] arrayBuffer = payloadBoundary.getAsArrayBuffer();
                    data = new WebMessageData(arrayBuffer);
                }
            } else {
                String text = payloadBoundary.getAsString();
                data = new WebMessageData(text);
            }
        } else {
            String text = messageBoundary.getData();
            data = new WebMessageData(text);
        }
        if (data != null) {
            IsomorphicObjectBoundaryInterface proxy = (JsReplyProxyBoundaryInterface) ReflectionUtil.castToSuppLibClass(
                    JsReplyProxyBoundaryInterface.class, replyProxy);
            JsPeer peer = (JsPeer) proxy.getOrCreatePeer(new PeerCallback(4, proxy));
            jq0 sessionService = (jq0) ((ld0) this.payload).D;
            int dataType = data.type;
            // Only string data is parsed; array-buffer data reaching this point throws
            // IllegalStateException.
            if (dataType != 0) {
                String error = tb1.p(new StringBuilder("Wrong data accessor type detected. "),
                        dataType != 0 ? dataType != 1 ? "Unknown" : "ArrayBuffer" : "String", " expected, but got ", "String");
                throw new IllegalStateException(error);
            }
            String json = data.text;
            try {
                // Expected form: {"method": ..., "data": {"adSessionId": ...}}. Missing keys or
                // bad JSON throw JSONException, which is logged and swallowed.
                JSONObject object = new JSONObject(json);
                String method = object.getString("method");
                String adSessionId = object.getJSONObject("data").getString("adSessionId");
                if (method.equals("startSession")) {
                    sessionService.a(adSessionId);
                    return;
                }
                // An unknown session id or any other method name leaves the session map unchanged.
                if (method.equals("finishSession")) {
                    HashMap sessions = sessionService.d;
                    fq0 session = (fq0) sessions.get(adSessionId);
                    if (session != null) {
                        session.c();
                        sessions.remove(adSessionId);
                        return;
                    }
                }
            } catch (JSONException e) {
                ee_2.s("Error parsing JS message in JavaScriptSessionService.", e);
                return;
            }
        }
    }

    @Override
    public final void onSuccess(InvocationHandler result) {
        WebViewStartUpResultBoundaryInterface resultBoundary = (WebViewStartUpResultBoundaryInterface) ReflectionUtil.castToSuppLibClass(
                WebViewStartUpResultBoundaryInterface.class, result);
        Objects.requireNonNull(resultBoundary);
        StartUpResult startUpResult = new StartUpResult(resultBoundary);
        StartUpListener listener = (StartUpListener) ((StartUpRequest) this.payload).listener;
        new Handler(Looper.getMainLooper()).post(new TaggedRunnable(11, listener, startUpResult));
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Tag 6 handles a CoordinatorLayout; any other tag handles a bottom-sheet dialog. Both
        // return the insets unchanged.
        switch (this.tag) {
            case 6: {
                WindowInsetsImpl impl = insets.impl;
                CoordinatorLayout layout = (CoordinatorLayout) this.payload;
                // Identical insets skip all work, including the layout request.
                if (!Objects.equals(layout.mLastInsets, insets)) {
                    layout.mLastInsets = insets;
                    int insetTop = insets.getSystemWindowInsetTop();
                    int index = 0;
                    boolean willNotDraw = true;
                    boolean drawStatusBar;
                    // The status bar background is drawn only for a positive top inset. The view
                    // may skip drawing only when it draws neither that background nor a background
                    // of its own; for example, inset 0 with no background gives
                    // setWillNotDraw(true).
                    if (insetTop > 0) {
                        drawStatusBar = true;
                    } else {
                        drawStatusBar = false;
                    }
                    layout.mDrawStatusBarBackground = drawStatusBar;
                    layout.setWillNotDraw(drawStatusBar || layout.getBackground() != null ? false : willNotDraw);
                    // Scans the children, stopping at one that fits system windows, has a
                    // behavior, while the insets are consumed.
                    if (!impl.isConsumed()) {
                        int childCount = layout.getChildCount();
                        for (; index < childCount; index++) {
                            View child = layout.getChildAt(index);
                            // touches ViewCompat's static state
                            WeakHashMap viewMap = ViewCompat.viewMap;
                            if (child.getFitsSystemWindows() && ((CoordinatorLayoutParams) child.getLayoutParams()).behavior != null
                                    && impl.isConsumed()) {
                                break;
                            }
                        }
                    }
                    layout.requestLayout();
                }
                return insets;
            }
            default: {
                // Replaces the previous edge-to-edge callback rather than stacking a new one each
                // time the insets change. The old callback is removed, a new one is built from the
                // current insets and window, and it is added only if absent.
                BottomSheetHost dialog = (BottomSheetHost) this.payload;
                InsetsListener current = dialog.edgeToEdgeCallback;
                if (current != null) {
                    dialog.behavior.callbacks.remove(current);
                }
                (dialog.edgeToEdgeCallback = new InsetsListener(dialog.bottomSheet, insets)).setWindow(dialog.getWindow());
                BottomSheetBehavior behavior = dialog.behavior;
                InsetsListener callback = dialog.edgeToEdgeCallback;
                ArrayList callbacks = behavior.callbacks;
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
                return insets;
            }
        }
    }

    @Override
    public final float getScaledScrollFactor() {
        RecyclerView recyclerView = (RecyclerView) this.payload;
        float factor;
        if (recyclerView.mLayout.canScrollVertically()) {
            factor = recyclerView.mScaledVerticalScrollFactor;
        } else {
            if (!recyclerView.mLayout.canScrollHorizontally()) {
                return 0.0F;
            }
            factor = recyclerView.mScaledHorizontalScrollFactor;
        }
        return -factor;
    }

    @Override
    public final View getChildAt(int index) {
        // Index-based lookup delegated to the layout manager.
        return ((RecyclerLayoutManager) this.payload).findViewAt(index);
    }

    @Override
    public final void onFailure(Exception exception) {
        ((CountDownLatch) this.payload).countDown();
    }

    @Override
    public final void stopDifferentialMotionFling() {
        ((RecyclerView) this.payload).stopScroll();
    }

    @Override
    public final int getChildEnd(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerLayoutParams) view.getLayoutParams();
        return view.getRight() + ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.right + layoutParams.rightMargin;
    }

    /**
     * Payload stays null here.
     */
    public TaggedDispatcher(int tag, boolean z) {
        this.tag = tag;
    }

    /**
     * Tag 25: builds a provider graph in which one ValueHolder holding the AppContext is shared by
     * every ModuleFactory and the composite. Each node is wrapped by Providers.wrap, the registry
     * provider is a tag-24 instance, and the final payload is the wrapped RepositoryFactory.
     */
    public TaggedDispatcher(AppContext appContext) {
        this.tag = 25;
        ValueHolder holder = new ValueHolder(appContext);
        Provider switchProvider = Providers.wrap(new SwitchDelegate(0, holder));
        Provider registryProvider = Providers.wrap(new TaggedDispatcher(24, appContext));
        Provider moduleProvider2 = Providers.wrap(new ModuleFactory(holder, 2));
        Provider moduleProvider1 = Providers.wrap(new ModuleFactory(holder, 1));
        Provider dispatcherProvider = Providers.wrap(
                new Dispatcher(switchProvider, registryProvider, moduleProvider2, moduleProvider1, 27, false));
        Provider moduleProvider0 = Providers.wrap(new ModuleFactory(holder, 0));
        DelegatingFactory factory = new DelegatingFactory(29, moduleProvider0);
        CompositeProvider composite = new CompositeProvider();
        composite.holder = holder;
        composite.provider = moduleProvider0;
        composite.secondaryProvider = moduleProvider2;
        composite.factory = factory;
        Provider compositeProvider = Providers.wrap(composite);
        Provider multiProvider = Providers.wrap(new MultiHolder(dispatcherProvider, compositeProvider, moduleProvider0, 27));
        this.payload = Providers.wrap(new RepositoryFactory(0, multiProvider));
    }

    public TaggedDispatcher(int tag) {
        this.tag = tag;
        // Tag 16 needs AppLifecycleTracker.instance to be set beforehand, or it throws
        // IllegalArgumentException. Any other tag gets a fresh one-count latch for the three task
        // callbacks.
        switch (tag) {
            case 16: {
                AppLifecycleTracker tracker = AppLifecycleTracker.instance;
                if (tracker == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                this.payload = tracker;
                return;
            }
            default:
                this.payload = new CountDownLatch(1);
                return;
        }
    }

    public TaggedDispatcher(OpenHelper openHelper) {
        this.tag = 1;
        // A null helper fails at construction instead of at first use.
        Intrinsics.checkNotNullParameter(openHelper, "openHelper");
        this.payload = openHelper;
    }

    public TaggedDispatcher(ParamsBundle paramsBundle) {
        // Builds a new LinkedHashMap in the bundle's key order, converting each value collection
        // with toMutableList, so setCacheControl can change this map.
        this.tag = 13;
        Map values = paramsBundle.values;
        Map map = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
            map.put(entry.getKey(), CollectionUtils.toMutableList((Collection) entry.getValue()));
        }
        this.payload = map;
    }

    public TaggedDispatcher(boolean z) {
        // Tag 17 stores the flag in an AtomicBoolean so it can be read and set across threads.
        this.tag = 17;
        this.payload = new AtomicBoolean(z);
    }

    public TaggedDispatcher(EditText editText) {
        // Tag 26 wraps the EditText in an EditTextHelper as its payload.
        this.tag = 26;
        this.payload = new EditTextHelper(editText);
    }
}
