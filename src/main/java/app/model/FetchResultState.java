/*
 * Continuation state for RecommendationRepository.fetchRecommendations. On resumption it records
 * the value, flags re-entry in label's high bit, and calls fetchRecommendations again with itself.
 * It wraps any return other than the suspension marker in a Result.
 */
package app.model;

import suspension.CoroutineSingletons;

import coroutines.BaseContinuation;

import core.Result;

public final class FetchResultState extends BaseContinuation {
    public final RecommendationRepository block;
    public Object result;
    public int label;

    public FetchResultState(RecommendationRepository repository, BaseContinuation continuation) {
        super(continuation);
        this.block = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object obj2 = this.block.fetchRecommendations(this);
        if (obj2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
            obj2 = new Result(obj2);
        }
        return obj2;
    }
}
