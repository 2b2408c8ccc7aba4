/*
 * Carries the state of a suspended LocationService.reverseGeocode call between resumptions.
 */
package app.location4;

import app.address.LatLng2;

public final class TimedLocationContinuation extends dg.c_2 {
    public LatLng2 L$0;
    public kotlin.time.e_2 L$1;
    public int label;
    public final LocationService owner;
    public Object result;

    public TimedLocationContinuation(LocationService owner, dg.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object m(Object $result) {
        // On resume, stores the result, sets the sign bit of label and re-enters reverseGeocode
        // with null, 0L and this object. Any value other than the suspended marker is wrapped in
        // xf.j_2.
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        $result = this.owner.reverseGeocode(null, 0L, this);
        return $result == cg.a_2.COROUTINE_SUSPENDED ? $result : new xf.j_2($result);
    }
}
