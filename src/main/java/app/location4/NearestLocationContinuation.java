/*
 * Carries the state of a suspended LocationService.fetchUrl call between resumptions.
 */
package app.location4;

public final class NearestLocationContinuation extends dg.c_2 {
    public int label;
    public Object result;
    public final LocationService owner;

    public NearestLocationContinuation(LocationService owner, dg.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object m(Object $result) {
        // On resume, stores the result, sets the sign bit of label and re-enters fetchUrl with
        // null and this object. Any value other than the suspended marker is wrapped in xf.j_2.
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        $result = this.owner.fetchUrl(null, this);
        return $result == cg.a_2.COROUTINE_SUSPENDED ? $result : new xf.j_2($result);
    }
}
