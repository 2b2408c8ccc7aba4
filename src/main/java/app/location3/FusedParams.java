/*
 * Parameter type without fields: every instance equals every other, and its hash and text both
 * come from Accuracy.High.
 */
package app.location3;

public final class FusedParams {
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof FusedParams;
    }

    public final int hashCode() {
        return Accuracy.High.hashCode();
    }

    public final String toString() {
        return "Fused(accuracy=" + Accuracy.High + ")";
    }
}
