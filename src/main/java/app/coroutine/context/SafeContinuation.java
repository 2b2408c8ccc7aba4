/*
 * Hands one result from a callback to the code that started the work, whichever side arrives
 * first. result starts as UNDECIDED. If resumeWith runs first, result holds the value itself. If
 * getOrThrow runs first, result becomes COROUTINE_SUSPENDED, and a later resumeWith switches it to
 * RESUMED and forwards the value to delegate. Every change goes through compare-and-set on
 * RESULT_UPDATER, so the two sides can race without losing the result.
 */
package app.coroutine.context;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import coroutinestates.CoroutineSingletons;
import results.Failure;
import stackframes.CallerFrame;

public final class SafeContinuation implements Continuation, CallerFrame {
    /**
     * newUpdater binds to the field by name and requires it to be volatile, so renaming result or
     * dropping volatile makes class initialization fail.
     */
    public static final AtomicReferenceFieldUpdater<SafeContinuation, Object> RESULT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeContinuation.class, Object.class, "result");
    public final Continuation delegate;
    private volatile Object result;

    public SafeContinuation(Continuation delegate) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.UNDECIDED;
        this.delegate = delegate;
        this.result = coroutineSingletons;
    }

    /**
     * Example: if resumeWith(5) comes first, 5 is stored and this returns 5. If this comes first,
     * it stores and returns COROUTINE_SUSPENDED, and the later 5 goes to delegate. A stored
     * Failure is thrown instead of returned.
     */
    public final Object getOrThrow() throws Throwable {
        Object obj = this.result;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.UNDECIDED;
        if (obj == coroutineSingletons) {
            AtomicReferenceFieldUpdater<SafeContinuation, Object> atomicReferenceFieldUpdater = RESULT_UPDATER;
            CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
            do {
                if (atomicReferenceFieldUpdater.compareAndSet(this, coroutineSingletons, coroutineSingletons2)) {
                    return coroutineSingletons2;
                }
            } while (atomicReferenceFieldUpdater.get(this) == coroutineSingletons);
            obj = this.result;
        }
        // RESUMED means the result already went to delegate, so the caller still sees the
        // suspension marker.
        if (obj == CoroutineSingletons.RESUMED) {
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        if (obj instanceof Failure) {
            throw ((Failure) obj).exception;
        }
        return obj;
    }

    @Override
    public final CallerFrame getCallerFrame() {
        Continuation continuation = this.delegate;
        if (continuation instanceof CallerFrame) {
            return (CallerFrame) continuation;
        }
        return null;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.delegate.getContext();
    }

    @Override
    public final void resumeWith(Object result) {
        // The outer loop rereads result whenever a compare-and-set loses to a concurrent change,
        // then takes the branch for the new state.
        while (true) {
            Object obj = this.result;
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.UNDECIDED;
            if (obj != coroutineSingletons) {
                // Only a suspended continuation may be resumed, and only once.
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (obj != coroutineSingletons2) {
                    throw new IllegalStateException("Already resumed");
                }
                AtomicReferenceFieldUpdater<SafeContinuation, Object> atomicReferenceFieldUpdater = RESULT_UPDATER;
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.RESUMED;
                do {
                    if (atomicReferenceFieldUpdater.compareAndSet(this, coroutineSingletons2, coroutineSingletons3)) {
                        this.delegate.resumeWith(result);
                        return;
                    }
                } while (atomicReferenceFieldUpdater.get(this) == coroutineSingletons2);
            } else {
                // Not suspended yet: store the result for getOrThrow.
                AtomicReferenceFieldUpdater<SafeContinuation, Object> atomicReferenceFieldUpdater2 = RESULT_UPDATER;
                do {
                    if (atomicReferenceFieldUpdater2.compareAndSet(this, coroutineSingletons, result)) {
                        return;
                    }
                } while (atomicReferenceFieldUpdater2.get(this) == coroutineSingletons);
            }
        }
    }

    @Override
    public final String toString() {
        return "SafeContinuation for " + this.delegate;
    }
}
