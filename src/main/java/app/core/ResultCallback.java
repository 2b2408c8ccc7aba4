/*
 * Contract for handing a result to the given LocationListener.
 */
package app.core;

import app.location.LocationListener;

public interface ResultCallback {
    void deliver(LocationListener listener);
}
