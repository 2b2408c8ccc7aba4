package app.permission;

import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import activity.ActivityHost;

import adapters.CallbackAdapter;

import app.coroutines.support.BackgroundWorkCoroutine;

import callbacks.CallbackWrapper;

import com.google.android.gms.internal.measurement.d5_2;

import compat.PermissionCompat;

import continuations.ResumeCallback;

import contracts.PermissionsContract;

import core.Pair;
import core.Result;
import core.ResultKt;
import core.Unit;

import app.coroutine.context.Continuation;

import coroutineutil.ContinuationUtils;

import app.dialog.BaseDialog;

import dispatch.Dispatchers;

import fetch.FetchContinuation;

import fragments.BaseFragment;
import fragments.FragmentHost;
import fragments.FragmentRegistry;
import fragments.SettingsManager;

import handlers.ResultHandler;

import intrinsics.Intrinsics;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CancellationException;

import jobs.AppScope;
import jobs.CancellableJob;
import xg.CoroutineLauncher;
import jobs.DispatcherHolder;
import jobs.RunningJob;
import jobs.SuspendContinuation;

import loader.RequestLoader;
import loader.TileFetchBlock;

import location.AppState;

import permissioncheck.PermissionChecker;

import purchase.PurchaseUtils;

import requests.AppRuntime;
import requests.LoadRequest;
import requests.ViewRequests;

import results.ResultLauncher;

import screens.HostFragment;

import suspension.CoroutineSingletons;

import targets.DisplayTarget;

import tiles.TileHolder;

/**
 * One class serves three modes through shared untyped fields. Modes 0 and 1 keep the host in
 * owner, PermissionData in data, a UUID string in key, the launcher in handle, and the waiting
 * callback in pending. Mode 2 keeps a LoadRequest, a DisplayTarget in pending, a nullable
 * Lifecycle in key and a job in handle.
 */
public final class PermissionRequest implements DefaultLifecycleObserver, AppRuntime {
    // 0: request from an activity, 1: request from a fragment, 2: request bound to a view target
    public final int mode;
    public final Object owner;
    public final Object data;
    public Object pending;
    public final Object key;
    public final Object handle;

    public PermissionRequest(HostFragment fragment, PermissionData permissionData) {
        mode = 1;
        owner = fragment;
        data = permissionData;
        // A fresh UUID per request keeps the result listener and the rationale dialog tag distinct
        // from other requests on the same host.
        String s = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(s, "toString(...)");
        key = s;
        PermissionsContract contract = new PermissionsContract(0);
        handle = (SettingsManager) fragment.registerForResult(new CallbackAdapter(17, this), contract);
        ResultHandler resultHandler = new ResultHandler(13, this);
        CallbackWrapper innerWrapper = new CallbackWrapper(9, resultHandler);
        CallbackWrapper outerWrapper = new CallbackWrapper(3, innerWrapper);
        fragment.getChildFragments().setResultListener((String) key, fragment, new CallbackAdapter(22, outerWrapper));
        // Observing the host lifecycle lets u() unregister this and resume any callback still
        // waiting.
        fragment.lifecycleRegistry.a(this);
    }

    @Override
    public Object awaitStarted(TileFetchBlock tileFetchBlock) {
        // Only mode 2 stores a Lifecycle in key. With no lifecycle this returns at once, otherwise
        // the suspension marker is passed up.
        Lifecycle lifecycle = (Lifecycle) key;
        if (lifecycle != null) {
            Object result = PurchaseUtils.awaitLifecycle(lifecycle, tileFetchBlock);
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void b(LifecycleOwner lifecycleOwner) {}

    @Override
    public final void c(LifecycleOwner lifecycleOwner) {}

    /**
     * A detached view still takes this request as its delegate, after disposing the previous one,
     * and then the request is cancelled.
     */
    @Override
    public void checkAttached() {
        DisplayTarget target = (DisplayTarget) pending;
        if (target.view.isAttachedToWindow()) {
            return;
        }
        ViewRequests requests = FetchContinuation.forView(target.view);
        PermissionRequest permissionRequest = requests.delegate;
        if (permissionRequest != null) {
            permissionRequest.dispose();
        }
        requests.delegate = this;
        throw new CancellationException("'ViewTarget.view' must be attached to a window.");
    }

    @Override
    public void onComplete() {}

    /**
     * Suspends the caller until a grant result is known. The callback resumes with a boolean.
     */
    public Object request(Continuation completion) {
        try {
            PermissionData permissionData = (PermissionData) data;
            SuspendContinuation continuation = new SuspendContinuation(1, ContinuationUtils.intercepted(completion));
            continuation.initCancellation();
            ResumeCallback callback = new ResumeCallback(continuation, 3);
            HostFragment fragment = (HostFragment) owner;
            // Used as lifecycle owner when the view lifecycle owner is not available.
            Object fallbackOwner = fragment;
            // A new flow starts only when none is waiting and the fragment is at least CREATED. A
            // second call during a flow resumes at once with the current grant state instead of
            // waiting.
            if ((ResumeCallback) pending == null && fragment.lifecycleRegistry.d.compareTo(Lifecycle.State.CREATED) >= 0) {
                // Set before launching so the result and lifecycle handlers find the callback to
                // resume.
                pending = callback;
                if (isGranted()) {
                    resumeFragmentCallback();
                } else {
                    List<String> list = permissionData.permissionKeysToAsk;
                    if (list == null) {
                        list = permissionData.permissionKeys;
                    }
                    boolean showRationale = false;
                    // Rationale is shown if any requested permission needs it. With a null host a
                    // permission never counts as needing it.
                    if (list == null || !list.isEmpty()) {
                        for (Object permission : list) {
                            FragmentHost host = fragment.host;
                            if (host != null && PermissionCompat.shouldShowRationale(host.activity, (String) permission)) {
                                showRationale = true;
                                break;
                            }
                        }
                    }
                    // If the fragment is not added, no dialog is shown and the caller keeps
                    // waiting on pending.
                    if (showRationale) {
                        String tag = (String) key;
                        String message = permissionData.rationaleInfoText;
                        Intrinsics.checkNotNullParameter(tag, "key");
                        Intrinsics.checkNotNullParameter(message, "message");
                        Bundle arguments = d5_2.f(new Pair("messageKey", message));
                        boolean added = fragment.isAdded();
                        BaseDialog dialog = null;
                        if (added) {
                            FragmentRegistry fragments = fragment.getChildFragments();
                            Object viewOwner;
                            try {
                                viewOwner = fragment.getViewOwner();
                            } catch (Throwable th2) {
                                viewOwner = ResultKt.createFailure(th2);
                            }
                            // Prefers the view lifecycle owner and falls back to the fragment when
                            // getting it throws.
                            LifecycleOwner lifecycleOwner = (LifecycleOwner) (Result.exceptionOrNull(viewOwner) == null ? viewOwner : fallbackOwner);
                            // Reusing a dialog found under the same tag avoids stacking a second
                            // copy.
                            BaseFragment existing = fragments.findByTag(tag);
                            if (existing != null) {
                                dialog = (RationaleDialog) existing;
                            } else {
                                dialog = null;
                            }
                            if (dialog != null) {
                                dialog.showDialog(fragments, lifecycleOwner, tag);
                            } else {
                                // Built through its no-arg constructor. The message reaches it
                                // under "messageKey".
                                Object created = RationaleDialog.class.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                                BaseDialog newDialog = (BaseDialog) created;
                                newDialog.setArguments(arguments);
                                newDialog.showDialog(fragments, lifecycleOwner, tag);
                                Intrinsics.checkNotNullExpressionValue(created, "apply(...)");
                                dialog = (BaseDialog) created;
                            }
                        }
                        RationaleDialog rationaleDialog = (RationaleDialog) dialog;
                    } else {
                        launchFromFragment();
                    }
                }
            } else {
                callback.resume(isGranted());
            }
            // Returns the value when already resumed, otherwise the suspension marker.
            return continuation.getResult();
        } catch (Throwable thrown) {
            // Reflective and other checked exceptions leave unwrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Cancels the job first, then detaches the target observer and this request from the
     * lifecycle.
     */
    public void dispose() {
        Lifecycle lifecycle = (Lifecycle) key;
        ((CancellableJob) handle).cancel(null);
        DisplayTarget target = (DisplayTarget) pending;
        if (target instanceof LifecycleObserver && lifecycle != null) {
            lifecycle.f((LifecycleObserver) target);
        }
        if (lifecycle != null) {
            lifecycle.f(this);
        }
    }

    /**
     * Clearing pending lets a later request() start a new flow. Nothing happens when no callback
     * waits.
     */
    public void resumeActivityCallback() {
        ResumeCallback callback = (ResumeCallback) pending;
        if (callback != null) {
            callback.resume(isGranted());
        }
        pending = null;
    }

    @Override
    public final void j(LifecycleOwner lifecycleOwner) {}

    public void resumeFragmentCallback() {
        ResumeCallback callback = (ResumeCallback) pending;
        if (callback != null) {
            callback.resume(isGranted());
        }
        pending = null;
    }

    /**
     * Both modes require every key in permissionKeys, not only permissionKeysToAsk.
     */
    public boolean isGranted() {
        switch (mode) {
            case 0:
                return PermissionChecker.allGranted(((PermissionData) data).permissionKeys);
            default:
                return PermissionChecker.allGranted(((PermissionData) data).permissionKeys);
        }
    }

    public void launchFromActivity() {
        PermissionData permissionData = (PermissionData) data;
        // On API 30 and above a background-location ask is recorded before launching.
        // AppState.instance must exist, or this throws.
        if (Build.VERSION.SDK_INT >= 30) {
            List<String> list = permissionData.permissionKeysToAsk;
            if ((list == null ? permissionData.permissionKeys : list).contains("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                AppState appState = AppState.instance;
                if (appState == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                appState.backgroundLocationRequested = true;
            }
        }
        ResultLauncher launcher = (ResultLauncher) handle;
        Collection<String> toAsk = permissionData.permissionKeysToAsk;
        // Asks for permissionKeysToAsk when set, else for permissionKeys.
        launcher.launch((toAsk == null ? permissionData.permissionKeys : toAsk).toArray(new String[0]));
    }

    public void launchFromFragment() {
        PermissionData permissionData = (PermissionData) data;
        if (Build.VERSION.SDK_INT >= 30) {
            List<String> list = permissionData.permissionKeysToAsk;
            if ((list == null ? permissionData.permissionKeys : list).contains("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                AppState appState = AppState.instance;
                if (appState == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                appState.backgroundLocationRequested = true;
            }
        }
        SettingsManager launcher = (SettingsManager) handle;
        Collection<String> toAsk = permissionData.permissionKeysToAsk;
        launcher.launch((toAsk == null ? permissionData.permissionKeys : toAsk).toArray(new String[0]));
    }

    @Override
    public final void s(LifecycleOwner lifecycleOwner) {}

    @Override
    public void start() {
        DisplayTarget target = (DisplayTarget) pending;
        Lifecycle lifecycle = (Lifecycle) key;
        if (lifecycle != null) {
            lifecycle.a(this);
        }
        // Removing before adding keeps the target registered once even when start() runs again.
        if (target instanceof LifecycleObserver && lifecycle != null) {
            LifecycleObserver observer = (LifecycleObserver) target;
            lifecycle.f(observer);
            lifecycle.a(observer);
        }
        // Only one request per view is active; the previous one is disposed.
        ViewRequests requests = FetchContinuation.forView(target.view);
        PermissionRequest permissionRequest = requests.delegate;
        if (permissionRequest != null) {
            permissionRequest.dispose();
        }
        requests.delegate = this;
    }

    @Override
    public final void u(LifecycleOwner lifecycleOwner) {
        // Modes 0 and 1 stop observing first, so the callback is resumed at most once per
        // registration.
        switch (mode) {
            case 0:
                lifecycleOwner.getLifecycle().f(this);
                resumeActivityCallback();
                return;
            case 1:
                lifecycleOwner.getLifecycle().f(this);
                resumeFragmentCallback();
                return;
            default:
                {
                    ViewRequests requests = FetchContinuation.forView(((DisplayTarget) pending).view);
                    // The view's request state is guarded by its own lock. Any earlier clear job
                    // is cancelled before a new one is launched.
                    synchronized (requests) {
                        RunningJob runningJob = requests.clearJob;
                        if (runningJob != null) {
                            runningJob.cancel(null);
                        }
                        AppScope appScope = AppScope.instance;
                        Dispatchers dispatchers = DispatcherHolder.defaultDispatcher;
                        requests.clearJob = CoroutineLauncher.launch(appScope, TileHolder.instance.context, new BackgroundWorkCoroutine(requests, null, 12), 2);
                        requests.current = null;
                    }
                    return;
                }
        }
    }

    @Override
    public final void v(LifecycleOwner lifecycleOwner) {}

    public PermissionRequest(ActivityHost activityHost, PermissionData permissionData) {
        mode = 0;
        owner = activityHost;
        data = permissionData;
        String s = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(s, "toString(...)");
        key = s;
        PermissionsContract contract = new PermissionsContract(0);
        handle = (ResultLauncher) activityHost.registerForResult(new CallbackAdapter(16, this), contract);
        ResultHandler resultHandler = new ResultHandler(12, this);
        CallbackWrapper wrapper = new CallbackWrapper(10, resultHandler);
        activityHost.getSupportFragments().setResultListener((String) key, activityHost, new CallbackAdapter(9, wrapper));
        activityHost.lifecycleRegistry.a(this);
    }

    /**
     * No UUID or launcher here. key may be null, and lifecycle steps are then skipped.
     */
    public PermissionRequest(RequestLoader loader, LoadRequest loadRequest, DisplayTarget target, Lifecycle lifecycle, CancellableJob job) {
        mode = 2;
        owner = loader;
        data = loadRequest;
        pending = target;
        key = lifecycle;
        handle = job;
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
