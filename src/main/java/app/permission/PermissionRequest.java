/*
 * Asks the Android system for a set of runtime permissions from an activity or a fragment and
 * hands the outcome to a suspended coroutine as a boolean grant state. A constructor registers the
 * result launcher, a fragment-result listener keyed by a random string, and a lifecycle observer
 * on the host. request() stores a resume callback in pending, then resumes at once if already
 * granted, shows a rationale dialog, or launches the system prompt; onPermissionResult and
 * onDialogResult later resume the caller or show a follow-up dialog. Destruction of the host
 * resumes any caller still waiting, and pending is cleared after each resume.
 */
package app.permission;

import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;


import continuations.ResumeCallback;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import app.dialog.BaseDialog;
import app.dialog.DialogAction;
import app.dialog.LocationAction;

import permissioncheck.PermissionChecker;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import kotlinx.coroutines.CancellableContinuationImpl;

import location.AppState;

import dialogs.AdsDialogs;
import androidx.core.os.BundleKt;

public final class PermissionRequest implements DefaultLifecycleObserver {
    // 0: request from an activity, 1: request from a fragment (mode 2 is ViewTargetRequestDelegate)
    public final int mode;
    /**
     * The host, an AppCompatActivity in mode 0 or a Fragment in mode 1; it is cast to
     * LifecycleOwner and to the activity or fragment as each step needs.
     */
    public final Object owner;
    public final Object data;
    /**
     * Resume callback of the caller currently suspended in request(), or null when none waits;
     * while it is set, another request() answers at once instead of prompting again.
     */
    public Object pending;
    /**
     * Random UUID string used both as the fragment-result listener key and as the tag of the
     * dialogs this class shows.
     */
    public final Object key;
    /**
     * Launcher returned by registerForActivityResult; the launch methods cast it to take a String
     * array of permission names.
     */
    public final Object handle;
    /** The permission launcher (the same as handle), unregistered and cleared when the host goes. */
    public ActivityResultLauncher activityResultLauncher;

    /**
     * AndroidX only allows registerForActivityResult early in the host's lifecycle, so
     * registration happens in the constructor. For a fragment host the listener sits on the child
     * fragment manager, the same manager the dialogs are shown on.
     */
    public PermissionRequest(Fragment fragment, PermissionData permissionData) {
        mode = 1;
        owner = fragment;
        data = permissionData;
        String s = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(s, "toString(...)");
        key = s;
        ActivityResultContracts.RequestMultiplePermissions contract = new ActivityResultContracts.RequestMultiplePermissions();
        handle = fragment.registerForActivityResult(contract, result -> onPermissionResult());
        activityResultLauncher = (ActivityResultLauncher) handle;
        fragment.getChildFragmentManager().setFragmentResultListener((String) key, fragment, (requestKey, result) -> onDialogResult(result));
        fragment.getLifecycle().addObserver(this);
    }

    @Override
    public final void onResume(LifecycleOwner lifecycleOwner) {}

    @Override
    public final void onCreate(LifecycleOwner lifecycleOwner) {}

    /**
     * Suspends the caller until a grant state is known and returns the continuation's result,
     * which is the suspension marker unless a callback already resumed it inside this call.
     */
    public Object request(Continuation completion) {
        try {
            PermissionData permissionData = (PermissionData) data;
            CancellableContinuationImpl continuation = new CancellableContinuationImpl(IntrinsicsKt.intercepted(completion), 1);
            continuation.initCancellability();
            ResumeCallback callback = new ResumeCallback(continuation, 3);
            Fragment fragment = owner instanceof Fragment ? (Fragment) owner : null;
            FragmentActivity activity = fragment != null ? fragment.getActivity() : (FragmentActivity) owner;
            LifecycleOwner hostOwner = (LifecycleOwner) owner;
            // Used as lifecycle owner when the view lifecycle owner is not available.
            Object fallbackOwner = hostOwner;
            // A new flow starts only when no other caller is pending and the host has reached
            // CREATED (fragment) or INITIALIZED (activity).
            if ((ResumeCallback) pending == null && hostOwner.getLifecycle().getCurrentState().compareTo(fragment != null ? Lifecycle.State.CREATED : Lifecycle.State.INITIALIZED) >= 0) {
                pending = callback;
                // Already granted: resumes and clears pending without showing anything.
                if (isGranted()) {
                    resumeFragmentCallback();
                } else {
                    // The permissions actually asked are permissionKeysToAsk, or permissionKeys
                    // when that is null.
                    List<String> list = permissionData.permissionKeysToAsk;
                    if (list == null) {
                        list = permissionData.permissionKeys;
                    }
                    boolean showRationale = false;
                    if (list == null || !list.isEmpty()) {
                        // Stops at the first permission the system wants explained; when the host
                        // activity is gone, none counts.
                        for (Object permission : list) {
                            if (activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, (String) permission)) {
                                showRationale = true;
                                break;
                            }
                        }
                    }
                    if (showRationale) {
                        String tag = (String) key;
                        String message = permissionData.rationaleInfoText;
                        Intrinsics.checkNotNullParameter(tag, "key");
                        Intrinsics.checkNotNullParameter(message, "message");
                        Bundle arguments = BundleKt.bundleOf(new Pair("messageKey", message));
                        // A fragment that is not added gets no dialog, so the caller stays
                        // suspended until something else resumes it, such as the host's
                        // destruction.
                        boolean added = fragment == null || fragment.isAdded();
                        BaseDialog dialog = null;
                        if (added) {
                            FragmentManager fragments = fragment != null ? fragment.getChildFragmentManager() : activity.getSupportFragmentManager();
                            Object viewOwner;
                            try {
                                // getViewLifecycleOwner throws when the fragment has no view; the
                                // failure is captured and the host itself is used instead.
                                viewOwner = fragment != null ? fragment.getViewLifecycleOwner() : hostOwner;
                            } catch (Throwable th2) {
                                viewOwner = ResultKt.createFailure(th2);
                            }
                            LifecycleOwner lifecycleOwner = (LifecycleOwner) (viewOwner instanceof Result.Failure ? fallbackOwner : viewOwner);
                            // A dialog already present under the same tag is shown again rather
                            // than adding a second one.
                            Fragment existing = fragments.findFragmentByTag(tag);
                            if (existing != null) {
                                dialog = (NotificationRationale) existing;
                            } else {
                                dialog = null;
                            }
                            if (dialog != null) {
                                dialog.showDialog(fragments, lifecycleOwner, tag);
                            } else {
                                // Built through the no-argument constructor, which a fragment
                                // needs for re-creation; the rationale text travels in its
                                // arguments under messageKey.
                                Object created = NotificationRationale.class.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                                BaseDialog newDialog = (BaseDialog) created;
                                newDialog.setArguments(arguments);
                                newDialog.showDialog(fragments, lifecycleOwner, tag);
                                Intrinsics.checkNotNullExpressionValue(created, "apply(...)");
                                dialog = (BaseDialog) created;
                            }
                        }
                        NotificationRationale rationaleDialog = (NotificationRationale) dialog;
                    } else {
                        // No rationale due: the system prompt is launched right away and
                        // onPermissionResult takes over.
                        launch();
                    }
                }
            } else {
                // Busy or host too early: no prompt, only the current grant state, for example
                // true when every permission is already held.
                callback.resume(isGranted());
            }
            return continuation.getResult();
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, leaves unwrapped through rethrow.
            throw rethrow(thrown);
        }
    }

    /**
     * Resumes the pending caller with the current grant state, then clears pending so the next
     * request() can start a new flow; with nobody waiting it only clears.
     */
    public void resumeActivityCallback() {
        ResumeCallback callback = (ResumeCallback) pending;
        if (callback != null) {
            callback.resume(isGranted());
        }
        pending = null;
    }

    @Override
    public final void onPause(LifecycleOwner lifecycleOwner) {}

    /**
     * Same steps as resumeActivityCallback; request() uses this one for an already granted set in
     * both modes.
     */
    public void resumeFragmentCallback() {
        ResumeCallback callback = (ResumeCallback) pending;
        if (callback != null) {
            callback.resume(isGranted());
        }
        pending = null;
    }

    /** Whether the system wants the rationale shown before asking for one of the permissions again. */
    public boolean shouldShowRationale() {
        PermissionData permissionData = (PermissionData) data;
        List<String> list = permissionData.permissionKeysToAsk != null ? permissionData.permissionKeysToAsk : permissionData.permissionKeys;
        // A detached fragment has no activity, and then no permission counts as due.
        FragmentActivity activity = owner instanceof Fragment ? ((Fragment) owner).getActivity() : (FragmentActivity) owner;
        for (String permission : list) {
            if (activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both modes pass the full permissionKeys list to PermissionChecker.allGranted, even when
     * permissionKeysToAsk is narrower.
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
        // From API 30 on, a request that includes background location sets a flag on the shared
        // AppState; AppState.instance must already exist or an IllegalArgumentException is thrown
        // before anything is launched.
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
        ActivityResultLauncher<String[]> launcher = (ActivityResultLauncher<String[]>) handle;
        Collection<String> toAsk = permissionData.permissionKeysToAsk;
        // Launches the system prompt for permissionKeysToAsk, or permissionKeys when that is null;
        // the answer arrives in onPermissionResult.
        launcher.launch((toAsk == null ? permissionData.permissionKeys : toAsk).toArray(new String[0]));
    }

    /**
     * Same steps as launchFromActivity; launch() picks this one for mode 1.
     */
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
        ActivityResultLauncher<String[]> launcher = (ActivityResultLauncher<String[]>) handle;
        Collection<String> toAsk = permissionData.permissionKeysToAsk;
        launcher.launch((toAsk == null ? permissionData.permissionKeys : toAsk).toArray(new String[0]));
    }

    @Override
    public final void onStop(LifecycleOwner lifecycleOwner) {}

    @Override
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        // Stops observing and resumes any caller still waiting with the current grant state, so
        // the coroutine does not stay suspended after its host is gone.
        switch (mode) {
            case 0:
                lifecycleOwner.getLifecycle().removeObserver(this);
                resumeActivityCallback();
                return;
            case 1:
                lifecycleOwner.getLifecycle().removeObserver(this);
                resumeFragmentCallback();
                return;
        }
    }

    @Override
    public final void onStart(LifecycleOwner lifecycleOwner) {}

    /**
     * Activity variant: the result listener uses the support fragment manager, and the activity's
     * own lifecycle is observed.
     */
    public PermissionRequest(AppCompatActivity activityHost, PermissionData permissionData) {
        mode = 0;
        owner = activityHost;
        data = permissionData;
        String s = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(s, "toString(...)");
        key = s;
        ActivityResultContracts.RequestMultiplePermissions contract = new ActivityResultContracts.RequestMultiplePermissions();
        handle = activityHost.registerForActivityResult(contract, result -> onPermissionResult());
        activityResultLauncher = (ActivityResultLauncher) handle;
        activityHost.getSupportFragmentManager().setFragmentResultListener((String) key, activityHost, (requestKey, result) -> onDialogResult(result));
        activityHost.getLifecycle().addObserver(this);
    }

    /**
     * Mode 0 takes the activity path, any other mode the fragment one.
     */
    private void launch() {
        if (mode == 0) {
            launchFromActivity();
        } else {
            launchFromFragment();
        }
    }

    private void resumeCallback() {
        if (mode == 0) {
            resumeActivityCallback();
        } else {
            resumeFragmentCallback();
        }
    }

    /**
     * The system's answer. A denial that the system will not ask again (no rationale due) first shows
     * PermissionRationale, which offers the app's settings; otherwise the caller resumes with the grant state.
     */
    private void onPermissionResult() {
        PermissionData permissionData = (PermissionData) data;
        Fragment fragment = owner instanceof Fragment ? (Fragment) owner : null;
        FragmentActivity activity = fragment != null ? fragment.getActivity() : (FragmentActivity) owner;
        List<String> asked = permissionData.permissionKeysToAsk == null ? permissionData.permissionKeys : permissionData.permissionKeysToAsk;
        boolean rationaleDue = false;
        // Unlike the loop in request(), this one checks every asked permission; a single due
        // rationale is enough to skip the deny dialog.
        for (String permission : asked) {
            rationaleDue |= activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        // Example: asking only for the camera, denied with no rationale due, denyInfoText set and
        // the host still attached, falls through to the deny dialog; if any condition here is true
        // the caller resumes instead.
        if (isGranted() || rationaleDue || permissionData.denyInfoText == null || (fragment != null && !fragment.isAdded())) {
            resumeCallback();
            return;
        }
        FragmentManager fragments = fragment != null ? fragment.getChildFragmentManager() : activity.getSupportFragmentManager();
        PermissionRationale dialog = new PermissionRationale();
        // The dialog gets the asked names as an ArrayList and the deny text under descriptionKey,
        // tagged with key; the caller stays pending until a result under key or the host's
        // destruction resumes it.
        dialog.setArguments(BundleKt.bundleOf(new Pair("permissions", new java.util.ArrayList<>(asked)), new Pair("descriptionKey", permissionData.denyInfoText)));
        dialog.showDialog(fragments, fragment != null ? fragment : activity, (String) key);
    }

    /**
     * A rationale dialog's answer: "allow" on NotificationRationale asks the system; any other answer resumes
     * the caller with the grant state.
     */
    private void onDialogResult(Bundle result) {
        DialogAction action = (DialogAction) result.getParcelable("baseDialogAction");
        // Only a result carrying messageKey together with LocationAction triggers the system
        // prompt; every other result resumes the caller.
        if (result.containsKey("messageKey") && action == LocationAction.INSTANCE) {
            launch();
        } else {
            resumeCallback();
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
