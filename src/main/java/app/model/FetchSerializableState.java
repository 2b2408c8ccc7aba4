package app.model;

import suspension.CoroutineSingletons;

import coroutines.BaseContinuation;

import java.io.Serializable;

import core.Result;

/**
 * Continuation state for the suspending RecommendationRepository#loadRecommendations call.
 */
public final class FetchSerializableState extends BaseContinuation {
    /** Repository whose suspending call is resumed. */
    public final RecommendationRepository block;
    /** Raw result passed on resumption. */
    public Object result;
    /** Current execution step in the suspend machine. */
    public int label;
    /** Repository instance reference. */
    public RecommendationRepository source;
    /** Time value kept across suspension points. */
    public kotlin.time.e_2 timeout;

    public FetchSerializableState(RecommendationRepository repo, BaseContinuation cont) {
        super(cont);
        this.block = repo;
    }

    /** Resumes the coroutine and invokes the underlying repository call. */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption, so loadRecommendations continues from the saved label
        // instead of restarting.
        this.label |= Integer.MIN_VALUE;
        Object serializable = this.block.loadRecommendations(this);
        // Only a completed value is wrapped in Result. The suspension marker must be returned
        // unchanged, or the caller would treat it as a result.
        if (serializable != CoroutineSingletons.COROUTINE_SUSPENDED) {
            serializable = new Result(serializable);
        }
        return serializable;
    }
}
