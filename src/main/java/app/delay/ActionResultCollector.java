/*
 * Reacts to one kind of one-shot screen event per instance, chosen by switchIndex: 0 shows an
 * error dialog from a message and throwable pair, 1 posts a success message, 2 shows a long toast,
 * and any other index launches an Intent. BaseViewModelFragment builds one template per event flow
 * with a null continuation. For each emitted value, invoke calls create to get a fresh instance
 * holding that value in payload, then runs invokeSuspend on it. The index must match the flow's
 * element type, since payload is cast without checks.
 */
package app.delay;

import android.content.Intent;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.cursor.CursorUtil;
import dialogs.AdsDialogs;

import com.melralor.terrain.radar.R;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ActionResultCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Fixed at construction and copied into every instance that create makes, so a template and
     * all its per-value copies run the same branch; index 3 and above all share the Intent branch.
     */
    public final int switchIndex;
    /**
     * The emitted value for this run; it is null on the template and set only on the copies
     * returned by create.
     */
    public Object payload;

    public final BaseViewModelFragment owner;

    public ActionResultCollector(BaseViewModelFragment baseViewModelFragment, Continuation continuation, int i) {
        super(2, continuation);
        this.switchIndex = i;
        this.owner = baseViewModelFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Function2 order puts the value first and the continuation second; each branch casts the
        // value to its expected type, so a flow of the wrong type fails here with
        // ClassCastException before any UI work.
        switch (this.switchIndex) {
            case 0:
                return ((ActionResultCollector) create((Continuation) obj2, (Pair) obj)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((ActionResultCollector) create((Continuation) obj2, (String) obj)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((ActionResultCollector) create((Continuation) obj2, (String) obj)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ActionResultCollector) create((Continuation) obj2, (Intent) obj)).invokeSuspend(Unit.INSTANCE);
        }
    }

    public final Continuation create(Continuation continuation, Object obj) {
        switch (this.switchIndex) {
            case 0:
                ActionResultCollector actionResultCollector = new ActionResultCollector(this.owner, continuation, 0);
                actionResultCollector.payload = obj;
                return actionResultCollector;
            case 1:
                ActionResultCollector actionResultCollector2 = new ActionResultCollector(this.owner, continuation, 1);
                actionResultCollector2.payload = obj;
                return actionResultCollector2;
            case 2:
                ActionResultCollector actionResultCollector3 = new ActionResultCollector(this.owner, continuation, 2);
                actionResultCollector3.payload = obj;
                return actionResultCollector3;
            default:
                ActionResultCollector actionResultCollector4 = new ActionResultCollector(this.owner, continuation, 3);
                actionResultCollector4.payload = obj;
                return actionResultCollector4;
        }
    }

    @Override // app.coroutine.SuspendBlock
    public final Object invokeSuspend(Object obj) {
        int i = this.switchIndex;
        Unit unit = Unit.INSTANCE;
        BaseViewModelFragment baseViewModelFragment = this.owner;
        switch (i) {
            case 0:
                Pair pair = (Pair) this.payload;
                // Rethrows if the coroutine was resumed with a failure result, so nothing is shown
                // for a failed resume.
                ResultKt.throwOnFailure(obj);
                AdsDialogs.showError(baseViewModelFragment, (String) pair.getFirst(), (Throwable) pair.getSecond());
                return unit;
            case 1:
                String str = (String) this.payload;
                ResultKt.throwOnFailure(obj);
                Intrinsics.checkNotNullParameter(str, "description");
                // The title comes from the success string resource, while the event text becomes
                // the description; both are stored under the key SuccessMessage.
                String string = AdsDialogs.getString(R.string.success, baseViewModelFragment);
                CursorUtil.putMessage(baseViewModelFragment, "SuccessMessage", string, str);
                return unit;
            case 2:
                String str2 = (String) this.payload;
                ResultKt.throwOnFailure(obj);
                // requireContext throws if the fragment is no longer attached when the event
                // arrives.
                android.widget.Toast.makeText(baseViewModelFragment.requireContext(), str2, android.widget.Toast.LENGTH_LONG).show();
                return unit;
            default:
                Intent intent = (Intent) this.payload;
                ResultKt.throwOnFailure(obj);
                AdsDialogs.launchIntent(baseViewModelFragment, intent);
                return unit;
        }
    }
}
