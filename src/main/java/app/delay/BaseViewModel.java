/*
 * Holds the state and event streams that BaseViewModelFragment collects. Private mutable flows are
 * exposed only through read-only views: four one-shot event streams carry errors, success texts,
 * toast texts and Intents, and started mirrors whether the screen is between onStart and onStop.
 * Events are posted by launching a ScreenTask on viewModelScope, so callers never suspend, and
 * launchWork runs arbitrary work the same way. The busy state is owned by loadingDebouncer.
 * getAppContext and getString read the localized context from AppLifecycleTracker, which must
 * already be set.
 */
package app.delay;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.delay.ScreenTask;
import app.lifecycle.AppLifecycleTracker;

import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class BaseViewModel extends ViewModel {
    /**
     * The event flows here have no replay and no extra buffer, so a value sent while no fragment
     * view is collecting is dropped rather than kept for later.
     */
    public final MutableSharedFlow errorChannel;
    public final SharedFlow errorEvents;
    public final StateFlow enabledFlow;
    public final MutableSharedFlow intentChannel;
    public final SharedFlow intentEvents;
    public final StateDebouncer loadingDebouncer;
    /**
     * Written by BaseViewModelFragment in onStart and onStop; startedFlow is its read-only view.
     */
    public final MutableStateFlow started;
    public final StateFlow startedFlow;
    public final StateFlow busyFlow;
    public final MutableSharedFlow successChannel;
    public final SharedFlow successEvents;
    public final MutableSharedFlow textChannel;
    public final SharedFlow textEvents;

    public BaseViewModel() {
        MutableStateFlow createState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        MutableStateFlow createState2 = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        MutableSharedFlow createHolder = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        this.errorChannel = createHolder;
        MutableSharedFlow createHolder2 = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        this.successChannel = createHolder2;
        MutableSharedFlow createHolder3 = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        this.textChannel = createHolder3;
        MutableSharedFlow createHolder4 = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        this.intentChannel = createHolder4;
        MutableStateFlow createState3 = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.started = createState3;
        this.startedFlow = FlowKt.asStateFlow(createState3);
        this.enabledFlow = FlowKt.asStateFlow(createState);
        this.busyFlow = FlowKt.asStateFlow(createState2);
        this.errorEvents = FlowKt.asSharedFlow(createHolder);
        this.successEvents = FlowKt.asSharedFlow(createHolder2);
        this.textEvents = FlowKt.asSharedFlow(createHolder3);
        this.intentEvents = FlowKt.asSharedFlow(createHolder4);
        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        long duration = 200L;
        // busyFlow's backing state goes to the debouncer with a 200 ms delay.
        this.loadingDebouncer = new StateDebouncer(viewModelScope, duration, createState2);
    }

    /**
     * Packs the message and cause into one Pair so the collector receives both in a single event.
     */
    public final void postError(String str, Throwable th) {
        Pair pair = new Pair(str, th);
        sendEvent(this.errorChannel, pair);
    }

    public final void sendEvent(MutableSharedFlow flowHolder, Object obj) {
        Intrinsics.checkNotNullParameter(flowHolder, "<this>");
        // Each event gets its own coroutine on viewModelScope, so sendEvent returns at once, and
        // the work is cancelled if the ViewModel is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScreenTask(flowHolder, obj));
    }

    public final Context getAppContext() {
        AppLifecycleTracker appLifecycleTracker = AppLifecycleTracker.instance;
        if (appLifecycleTracker == null) {
            // Throws IllegalArgumentException while AppLifecycleTracker.instance is still null, so
            // strings can only be read once it is set.
            throw new IllegalArgumentException("Required value was null.");
        }
        return appLifecycleTracker.getLocalizedContext();
    }

    public final String getString(int R) {
        String string = getAppContext().getString(R);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    public final void launchWork(Function2 action) {
        // Runs action through a ScreenTask on viewModelScope, so the work is tied to the
        // ViewModel's lifetime rather than to any fragment view.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScreenTask(this, action));
    }

    /**
     * Hooks called by BaseViewModelFragment: onVisible after onStart, onHidden after onStop, and
     * onFirstLoad from onViewCreated when the debouncer counts no active work.
     */
    public void onVisible(){}
    public void onHidden(){}
    public void onFirstLoad(){}
}
