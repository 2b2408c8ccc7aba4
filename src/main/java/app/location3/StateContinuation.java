/*
 * Resumption state for LocationReader.whenStarted: m saves the resume value, sets label's sign bit
 * and returns whenStarted's result without wrapping it.
 */
package app.location3;

public final class StateContinuation extends dg.c_2 {
    public dg.j_2 job;
    public Object result;
    public int label;
    public final LocationReader owner;

    public StateContinuation(LocationReader locationReader, dg.c_2 continuation) {
        super(continuation);
        this.owner = locationReader;
    }

    @Override // dg.c_2
    public final Object m(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.whenStarted(null, this);
    }
}
