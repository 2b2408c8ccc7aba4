/*
 * Binds a fragment to its BaseViewModel. onStart and onStop flip the model's started flag and call
 * its visibility hooks, and onViewCreated starts one collector per event flow on the view
 * lifecycle. onFirstLoad runs on a view creation only while the model's loadingDebouncer counts no
 * active work.
 */
package app.delay;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.delay.ScreenTask;
import app.collect.EnabledCollector;

import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.Flow;

public abstract class BaseViewModelFragment<T extends BaseViewModel> extends BaseMenuFragment {
    public abstract BaseViewModel getViewModel();

    public void onStartInit() {
    }

    public void onRestoreState(Bundle bundle) {
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        try {
            // A failure in onStartInit is dropped so that super.onDestroyView still runs.
            onStartInit();
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        BaseViewModel viewModel = getViewModel();
        // started is true only between onStart and onStop.
        viewModel.started.setValue(Boolean.TRUE);
        viewModel.onVisible();
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
        BaseViewModel viewModel = getViewModel();
        viewModel.started.setValue(Boolean.FALSE);
        viewModel.onHidden();
    }

    @Override // app.delay.BaseMenuFragment, androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // The indices must match each flow's element type: 0 for the error Pair, 1 and 2 for
        // Strings, and 3 for Intents.
        collectFlow(getViewModel().errorEvents, new ActionResultCollector(this, null, 0));
        collectFlow(getViewModel().successEvents, new ActionResultCollector(this, null, 1));
        collectFlow(getViewModel().textEvents, new ActionResultCollector(this, null, 2));
        collectFlow(getViewModel().intentEvents, new ActionResultCollector(this, null, 3));
        collectFlow(getViewModel().enabledFlow, new EnabledCollector(this, null, 3));
        // Saved state is applied before the first-load check, so a subclass can restore from the
        // Bundle before onFirstLoad runs.
        onRestoreState(bundle);
        // A count above zero means work tracked by the debouncer is still running, so onFirstLoad
        // is skipped for this view.
        if (getViewModel().loadingDebouncer.activeCount > 0) {
            return;
        }
        getViewModel().onFirstLoad();
    }

    public final void collectFlow(Flow flow, Function2 action) {
        Intrinsics.checkNotNullParameter(flow, "<this>");
        // Uses the view lifecycle's scope, so collection stops when the view is destroyed.
        // getViewLifecycleOwner throws when no view exists, so this works only between
        // onCreateView and onDestroyView.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScreenTask(this, flow, action));
    }
}
