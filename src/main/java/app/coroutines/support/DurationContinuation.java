/*
 * Continuation for the static MultiHolder.downloadElevationTile call. It keeps a tile and a time
 * mark alongside label and result. On resume it records the result, flags label with the sign bit
 * and calls downloadElevationTile again, passing itself.
 */
package app.coroutines.support;

import app.address.TileCoordinate;
import app.appset.MultiHolder;
import cg.CoroutineSingletons;
import dg.ContinuationImpl;
import xf.Result;

import java.io.Serializable;

public final class DurationContinuation extends ContinuationImpl {
    public final MultiHolder holder;
    public TileCoordinate tile;
    public kotlin.time.e_2 timeMark;
    public int label;
    public Object result;

    public DurationContinuation(MultiHolder multiHolder, ContinuationImpl continuation) {
        super(continuation);
        this.holder = multiHolder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Serializable downloadElevationTile = MultiHolder.downloadElevationTile(this.holder, null, this);
        // Returns the suspension marker as it is, so the caller stays suspended, and wraps a
        // completed value in a Result.
        return downloadElevationTile == CoroutineSingletons.COROUTINE_SUSPENDED ? downloadElevationTile : new Result(downloadElevationTile);
    }
}
