/*
 * Continuation for the suspending LocaleStore.showLanguageChangeResult: on resume it records the
 * result and calls back into that method with itself, which continues from the saved stateLabel.
 */
package app.language;

import android.content.IntentSender;

import continuation.BaseContinuation;

public final class ChangeLanguageContinuation extends BaseContinuation {
    public Object savedValue;
    public Throwable savedError;
    public int stateLabel;
    public Object rawResult;
    public final LocaleStore repository;
    public ChangeLanguageContinuation(LocaleStore store, BaseContinuation continuation) {
        super(continuation);
        this.repository = store;
    }

    @Override
    public final Object invokeSuspend(Object result) throws IntentSender.SendIntentException {
        this.rawResult = result;
        // Setting the sign bit marks the call as a resumption, so the callee reuses this object
        // instead of starting a fresh one.
        this.stateLabel |= Integer.MIN_VALUE;
        return LocaleStore.showLanguageChangeResult(this.repository, null, this);
    }
}
