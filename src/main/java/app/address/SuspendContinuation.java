/*
 * Resumption state for AddressString.resolveLocation. m stores the resumed value, sets the sign
 * bit of label and calls resolveLocation again with this same object.
 */
package app.address;

public final class SuspendContinuation extends dg.c_2 {
    public Object result;
    public int label;
    public final AddressString owner;

    public SuspendContinuation(AddressString addressString, dg.c_2 completion) {
        this.owner = addressString;
        super(completion);
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object resolveLocation = this.owner.resolveLocation(this);
        // The suspension marker is returned unchanged, and any other value is wrapped.
        return resolveLocation == cg.a_2.COROUTINE_SUSPENDED ? resolveLocation : new xf.j_2(resolveLocation);
    }
}
