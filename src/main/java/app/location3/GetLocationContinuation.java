/*
 * Resumption state for LocationReader.removeElevations. m saves the resume value, sets label's
 * sign bit and re-enters removeElevations with itself, and a result other than COROUTINE_SUSPENDED
 * is wrapped in xf.j_2.
 */
package app.location3;

public final class GetLocationContinuation extends dg.c_2 {
    public Object result;
    public int label;
    public final LocationReader owner;

    public GetLocationContinuation(LocationReader locationReader, dg.c_2 continuation) {
        super(continuation);
        this.owner = locationReader;
    }

    @Override // dg.c_2
    public final Object m(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.removeElevations(null, this);
        if (value != cg.a_2.COROUTINE_SUSPENDED) {
            return new xf.j_2(value);
        }
        return cg.a_2.COROUTINE_SUSPENDED;
    }
}
