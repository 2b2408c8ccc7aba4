/*
 * Remote call that runs a continuation taken from a LocationRequestBuilder against a connected
 * client and settles a TaskCompletionSource with the outcome. The builder supplies the required
 * features and the auto-resolve flag. A status result becomes an ApiException or
 * ResolvableApiException, while other exceptions reach the task as they are. On success, the task
 * is entered in the holder's pending map and given a completion listener.
 */
package app.cache;

import api.ApiException;
import api.ClientConnectionHolder;
import api.ResolvableApiException;

import app.browser.CallbackExecutor;

import status.StatusExceptionMapper;

import android.os.DeadObjectException;
import android.os.RemoteException;

import client.ApiHolder;

import com.google.android.gms.common.api.Status;

import connection.Feature;

import db.Task;
import db.TaskCompletion;
import db.TaskCompletionSource;
import db.TaskExecutors;

import tasks.CompletionListener;

import java.util.Map;

public final class RemoteCallOperation extends RemoteCall {
	public final TaskCompletionSource taskSource;
	public final StatusExceptionMapper exceptionMapper;
	public final LocationRequestBuilder builder;

	public RemoteCallOperation(int method, LocationRequestBuilder locationRequestBuilder, TaskCompletionSource taskCompletionSource, StatusExceptionMapper statusExceptionMapper) {
		super(method);

		this.taskSource = taskCompletionSource;
		this.builder = locationRequestBuilder;
		this.exceptionMapper = statusExceptionMapper;

		// Method 2 is a best-effort write, and combining it with auto-resolve fails at
		// construction.
		if (method == 2 && locationRequestBuilder.autoResolve) {
			throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
		}
	}

	@Override
	public final Feature[] getRequiredFeatures(LocationReader locationReader) {
		return (Feature[]) builder.features;
	}

	@Override
	public final boolean shouldAutoResolve(LocationReader locationReader) {
		return builder.autoResolve;
	}

	@Override
	public final void onResult(Status status) {
		StatusExceptionMapper mapper = this.exceptionMapper;
		mapper.getClass();

		// A non-null E on the status selects ResolvableApiException, otherwise a plain
		// ApiException; the mapper is only touched through getClass, which throws if it is null.
		ApiException commonStatusCodeException = status.E != null ? new ResolvableApiException (status) : new ApiException (status);
		taskSource.setException(commonStatusCodeException);
	}

	@Override
	public final void onFailure(Exception e) {
		taskSource.setException(e);
	}

	@Override
	public final void onSuccess(ApiHolder apiHolder, boolean z) {
		Map map = (Map) apiHolder.pendingTasks;
		TaskCompletionSource taskCompletionSource = this.taskSource;

		// The flag is stored per task source in the holder's pending map; CompletionListener
		// receives the same holder and source.
		map.put(taskCompletionSource, Boolean.valueOf(z));
		Task task = taskCompletionSource.task;
		task.getClass();

		CompletionListener completionListener = new CompletionListener(apiHolder, taskCompletionSource);
		CallbackExecutor callbackExecutor = TaskExecutors.DEFAULT;

		TaskCompletion taskCompletion = new TaskCompletion(callbackExecutor, completionListener);
		task.listeners.add(taskCompletion);

		task.notifyListeners();
	}

	@Override
	public final void doExecute(LocationReader locationReader) throws DeadObjectException {
		try {
			LocationRequestBuilder locationRequestBuilder = this.builder;
			ClientConnectionHolder clientConnectionHolder = locationReader.client;
			TaskCompletionSource taskCompletionSource = this.taskSource;

			// The continuation sits two delegates deep: the builder's delegate is itself a builder
			// whose delegate is the continuation. Any other type fails the cast with
			// ClassCastException, which is caught below as a RuntimeException.
			RefreshMapContinuation continuation = (RefreshMapContinuation) ((LocationRequestBuilder) locationRequestBuilder.delegate).delegate;
			continuation.accept(clientConnectionHolder, taskCompletionSource);
		} catch (DeadObjectException e) {
			throw e;
		} catch (RemoteException e) {
			onResult(RemoteCall.toStatus(e));
		} catch (RuntimeException e) {
			// Runtime failures complete the task exceptionally rather than propagating to the
			// caller.
			RuntimeException exception = e;
			TaskCompletionSource taskCompletionSource = this.taskSource;
			taskCompletionSource.setException(exception);
		}
	}
}
