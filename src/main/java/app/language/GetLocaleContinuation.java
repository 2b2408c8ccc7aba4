/*
 * Continuation for the suspending LocaleStore.installLocale. Its fields keep the locale, a time
 * mark, the store, a session id and a counter across suspension points, and resuming calls
 * installLocale again with this object.
 */
package app.language;

import coroutines.CoroutineSingletons;

import continuation.BaseContinuation;

import base.Result;

import java.io.Serializable;
import java.util.Locale;

import kotlin.time.e_2;

public final class GetLocaleContinuation extends BaseContinuation {
    public Locale locale;
    public e_2 timeMark;
    public LocaleStore currentStore;
    public Integer sessionId;
    public int counter;
    public int stateLabel;
    public Object result;
    public final LocaleStore repository;
    public GetLocaleContinuation(LocaleStore localeStore, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.repository = localeStore;
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this call as a resumption of an existing state machine.
        this.stateLabel |= Integer.MIN_VALUE;
        Serializable serializable = LocaleStore.installLocale(this.repository, null, this);
        // The suspension marker is passed up unchanged; any finished value is wrapped in Result
        // before it is returned.
        return serializable == CoroutineSingletons.COROUTINE_SUSPENDED ? serializable : new Result(serializable);
    }
}
