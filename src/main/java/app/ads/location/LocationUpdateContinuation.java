/*
 * Holds the resume state for LocationTracker.fetchLocation. On resume it stores the incoming
 * value, sets the sign bit of label, and calls fetchLocation again with itself.
 */
package app.ads.location;

import android.location.Location;

public final class LocationUpdateContinuation extends dg.c_2 {

    public LocationTracker source;

    public Location location;

    public Object result;

    public final LocationTracker owner;

    public int label;

    public LocationUpdateContinuation(LocationTracker locationTracker, dg.c_2 completion) {
        super(completion);
        this.owner = locationTracker;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only the sign bit, so a label of 2 becomes 0x80000002 and
        // the low 31 bits keep their value.
        this.label |= Integer.MIN_VALUE;
        return LocationTracker.fetchLocation(this.owner, this);
    }
}
