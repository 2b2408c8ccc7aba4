/*
 * Coroutine block that pushes an Integer angle into the fragment's compass view, in one of two
 * modes chosen by kind. invoke builds a fresh instance through create, stores the argument in
 * value and runs invokeSuspend at once, so each emission is handled in the same call and nothing
 * suspends. Kind 0 sets the current orientation; any other kind sets the destination orientation.
 */
package app.compass2;

import kotlin.coroutines.Continuation;

import com.quanoria.android.apps.gps.compass.lib.android.ui.compass.CompassFragment;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;

public final class CompassObserver extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Set by create from the invoke argument and read back as an Integer in invokeSuspend.
     */
    public Object value;
    public final int kind;
    public final CompassFragment fragment;

    public CompassObserver(CompassFragment compassFragment, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.fragment = compassFragment;
    }

    @Override // mg.Function2
    public final Object invoke(Object obj, Object completion) {
        int kind = this.kind;
        Integer num = (Integer) obj;
        Continuation continuation = (Continuation) completion;
        // Both branches do the same work; the two modes differ only in create and invokeSuspend.
        switch (kind) {
            case 0:
                CompassObserver compassObserver = (CompassObserver) create(num, continuation);
                Unit unit = Unit.INSTANCE;
                compassObserver.invokeSuspend(unit);
                return unit;
            default:
                CompassObserver compassObserver2 = (CompassObserver) create(num, continuation);
                Unit unit2 = Unit.INSTANCE;
                compassObserver2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Any kind other than 0 becomes 1 in the copy; both modes keep the same fragment.
        switch (this.kind) {
            case 0:
                CompassObserver compassObserver = new CompassObserver(this.fragment, continuation, 0);
                compassObserver.value = obj;
                return compassObserver;
            default:
                CompassObserver compassObserver2 = new CompassObserver(this.fragment, continuation, 1);
                compassObserver2.value = obj;
                return compassObserver2;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        CompassFragment compassFragment = this.fragment;
        switch (this.kind) {
            case 0:
                Integer num = (Integer) this.value;
                // Checks the resume value for a failure before the view is touched.
                ResultKt.throwOnFailure(obj);
                // A null angle becomes 0 here, while the destination branch passes null on
                // unchanged.
                compassFragment.getBinding().compassView.setCurrentOrientation(num != null ? num.intValue() : 0);
                return unit;
            default:
                Integer num2 = (Integer) this.value;
                ResultKt.throwOnFailure(obj);
                compassFragment.getBinding().compassView.setDestinationOrientation(num2);
                return unit;
        }
    }
}
