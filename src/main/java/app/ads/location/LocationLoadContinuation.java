/*
 * Holds the resume state for LocationTracker.processLocation. On resume it stores the incoming
 * value, sets the sign bit of label, and calls processLocation again with a null first argument
 * and itself.
 */
package app.ads.location;

public final class LocationLoadContinuation extends dg.c_2 {

    public final LocationTracker owner;
    public Object result;
    public int label;

    public LocationLoadContinuation(LocationTracker locationTracker, dg.c_2 completion) {
        super(completion);
        this.owner = locationTracker;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.processLocation(null, this);
    }
}
