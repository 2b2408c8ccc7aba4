/*
 * Resumption state for LocationReader.requestLocation. m saves the resume value, sets label's sign
 * bit and re-enters requestLocation with null, false and itself, and any result other than
 * COROUTINE_SUSPENDED is wrapped in xf.j_2.
 */
package app.location3;

public final class StartLocationContinuation extends dg.c_2 {
    public Object result;
    public int label;
    public final LocationReader owner;

    public StartLocationContinuation(LocationReader locationReader, dg.c_2 continuation) {
        super(continuation);
        this.owner = locationReader;
    }

    @Override // dg.c_2
    public final Object m(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.requestLocation(null, false, this);
        if (value != cg.a_2.COROUTINE_SUSPENDED) {
            return new xf.j_2(value);
        }
        return cg.a_2.COROUTINE_SUSPENDED;
    }
}
