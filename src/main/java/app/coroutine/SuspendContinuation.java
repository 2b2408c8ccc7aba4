package app.coroutine;

import app.browser.DiskTileCache;

import intrinsics.CoroutineSingletons;

import continuation.BaseContinuation;

import result.Result;

/**
 * Continuation frame for {@link DiskTileCache#saveBitmap}; a completed call is
 * returned wrapped in a {@link Result}.
 */
public final class SuspendContinuation extends BaseContinuation {
	public int label;
	public Object result;
	public final DiskTileCache suspendFunction;

	public SuspendContinuation(DiskTileCache diskTileCache, BaseContinuation baseContinuation) {
		super(baseContinuation);
		this.suspendFunction = diskTileCache;
	}

	@Override
	public final Object invokeSuspend(Object resumingValue) {
		this.result = resumingValue;
		// Marks the frame as resumed before calling back into the suspend function.
		this.label |= Integer.MIN_VALUE;
		// Re-enters saveBitmap with this frame, so it continues from the label stored here instead
		// of starting over.
		Object saveBitmapResult = this.suspendFunction.saveBitmap(null, this);
		// The suspension marker is passed up unwrapped. Only a finished value is wrapped in a
		// Result.
		if (saveBitmapResult == CoroutineSingletons.COROUTINE_SUSPENDED) {
			return saveBitmapResult;
		}
		return new Result(saveBitmapResult);
	}
}
