/*
 * Single-method callback through which a LocationResult is handed to a listener.
 */
package app.callback;

import results.LocationResult;

public interface ResultCallback {
    void onResult(LocationResult result);
}
