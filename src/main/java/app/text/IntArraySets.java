/*
 * Factory for a set of int arrays, obtained from a library helper.
 */
package app.text;

import com.google.android.gms.internal.measurement.z3_2;

import java.util.Set;

public abstract class IntArraySets {
    public static Set<int[]> createIntArraySet() {
        return z3_2.l();
    }
}
