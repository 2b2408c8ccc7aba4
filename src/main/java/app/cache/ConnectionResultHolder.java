package app.cache;

import connection.ConnectionResult;

import checks.Preconditions;

/**
 * A simple object to store an {@link ConnectionResult} and an integer encoding for which client failed.
 * See {@link LifecycleFragment#onActivityResult} and {@link LifecycleCallback#onResolutionFailed}.
 */
public final class ConnectionResultHolder {
	public final int clientId;
	public final ConnectionResult connectionResult;

	public ConnectionResultHolder(ConnectionResult connectionResult, int i) {
		// A null result fails here, so readers of connectionResult never see null.
		Preconditions.checkNotNull(connectionResult);
		this.connectionResult = connectionResult;
		this.clientId = i;
	}
}
