/*
 * Carries the state of a suspended LocationService.geocode call between resumptions.
 */
package app.location4;

public final class DataContinuation extends dg.c_2 {
    public String L$0;
    public kotlin.time.e_2 L$1;
    public int label;
    public final LocationService owner;
    public Object result;

    public DataContinuation(LocationService owner, dg.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object m(Object $result) {
        // On resume, stores the result, sets the sign bit of label and calls geocode again with
        // null and this object. cg.a_2.COROUTINE_SUSPENDED passes through unchanged; any other
        // value is wrapped in xf.j_2.
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        $result = this.owner.geocode(null, this);
        return $result == cg.a_2.COROUTINE_SUSPENDED ? $result : new xf.j_2($result);
    }
}
