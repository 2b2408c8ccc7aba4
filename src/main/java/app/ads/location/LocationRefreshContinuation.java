/*
 * Holds the resume state for LocationTracker.getLastLocation2. On resume it stores the incoming
 * value, sets the sign bit of label, and calls getLastLocation2 again with itself as the
 * continuation.
 */
package app.ads.location;

public final class LocationRefreshContinuation extends dg.c_2 {

    public final LocationTracker owner;
    public Object result;
    public int label;

    public LocationRefreshContinuation(LocationTracker locationTracker, dg.c_2 completion) {
        super(completion);
        this.owner = locationTracker;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getLastLocation2(this);
    }
}
