/*
 * Ties one image load to a display target's view and, when given, a lifecycle, so the load's job
 * can be cancelled with them. start hands this object, and a target that also observes lifecycles,
 * to the lifecycle. It then makes this object the view's current delegate, disposing the one held
 * before, and dispose cancels the job. checkAttached rejects a view outside any window,
 * awaitStarted waits on the lifecycle, and u resets the view's clear job.
 */
package app.permission;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.coroutines.support.BackgroundWorkCoroutine;

import core.Unit;

import dispatch.Dispatchers;

import fetch.FetchContinuation;

import java.util.concurrent.CancellationException;

import jobs.AppScope;
import jobs.CancellableJob;
import jobs.DispatcherHolder;
import jobs.RunningJob;

import loader.RequestLoader;
import loader.TileFetchBlock;

import purchase.PurchaseUtils;

import requests.AppRuntime;
import requests.LoadRequest;
import requests.ViewRequests;

import suspension.CoroutineSingletons;

import targets.DisplayTarget;

import tiles.TileHolder;

/**
 * Mode 2 of PermissionRequest, moved here: a copy of coil3's ViewTargetRequestDelegate (an image
 * request bound to a view target's lifecycle) that R8 merged into the permission request. A view's
 * current delegate is this class.
 */
public final class ViewTargetRequestDelegate implements DefaultLifecycleObserver, AppRuntime {
    /**
     * Set to 2 by the constructor; every value takes the single branch in u.
     */
    public final int mode;
    public final Object owner;
    public final Object data;
    /**
     * The DisplayTarget; each method casts it back, and only the constructor assigns it here.
     */
    public Object pending;
    /**
     * The Lifecycle, or null; each use checks for null, so a load without one skips every
     * lifecycle call.
     */
    public final Object key;
    public final Object handle;

    @Override
    public Object awaitStarted(TileFetchBlock tileFetchBlock) {
        Lifecycle lifecycle = (Lifecycle) key;
        if (lifecycle != null) {
            Object result = PurchaseUtils.awaitLifecycle(lifecycle, tileFetchBlock);
            // The suspension marker is passed up so the caller suspends; any other result, and a
            // null lifecycle, give Unit.
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        return Unit.INSTANCE;
    }


    @Override
    public void checkAttached() {
        DisplayTarget target = (DisplayTarget) pending;
        if (target.view.isAttachedToWindow()) {
            return;
        }
        // Even when the check fails, the view's earlier delegate is disposed (its job cancelled)
        // and this one takes its place before the throw.
        ViewRequests requests = FetchContinuation.forView(target.view);
        ViewTargetRequestDelegate permissionRequest = requests.delegate;
        if (permissionRequest != null) {
            permissionRequest.dispose();
        }
        requests.delegate = this;
        throw new CancellationException("'ViewTarget.view' must be attached to a window.");
    }

    @Override
    public void onComplete() {}


    public void dispose() {
        Lifecycle lifecycle = (Lifecycle) key;
        ((CancellableJob) handle).cancel(null);
        DisplayTarget target = (DisplayTarget) pending;
        // Same condition under which start hands the target to the lifecycle.
        if (target instanceof LifecycleObserver && lifecycle != null) {
            lifecycle.f((LifecycleObserver) target);
        }
        if (lifecycle != null) {
            lifecycle.f(this);
        }
    }


    @Override
    public void start() {
        DisplayTarget target = (DisplayTarget) pending;
        Lifecycle lifecycle = (Lifecycle) key;
        if (lifecycle != null) {
            lifecycle.a(this);
        }
        if (target instanceof LifecycleObserver && lifecycle != null) {
            LifecycleObserver observer = (LifecycleObserver) target;
            lifecycle.f(observer);
            lifecycle.a(observer);
        }
        // As in checkAttached, the earlier delegate's job is cancelled before this one replaces
        // it.
        ViewRequests requests = FetchContinuation.forView(target.view);
        ViewTargetRequestDelegate permissionRequest = requests.delegate;
        if (permissionRequest != null) {
            permissionRequest.dispose();
        }
        requests.delegate = this;
    }


    public final void u(LifecycleOwner lifecycleOwner) {
        switch (mode) {
            default:
                {
                    ViewRequests requests = FetchContinuation.forView(((DisplayTarget) pending).view);
                    // Holding the ViewRequests monitor makes the cancel, the new clear job and the
                    // reset of current one step for threads that lock it too.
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


    public ViewTargetRequestDelegate(RequestLoader loader, LoadRequest loadRequest, DisplayTarget target, Lifecycle lifecycle, CancellableJob job) {
        mode = 2;
        owner = loader;
        data = loadRequest;
        pending = target;
        key = lifecycle;
        handle = job;
    }

}
