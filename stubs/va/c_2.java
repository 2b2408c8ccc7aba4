package va;

import kotlin.comparisons.ComparisonsKt;
import kotlin.math.MathKt;

/** Obfuscated name of merged kotlin stdlib statics (compareValues, roundToInt): hands on to the stdlib. */
public final class c_2 {

    public static int c(Comparable first, Comparable second) {
        return ComparisonsKt.compareValues(first, second);
    }

    public static int v(double value) {
        return MathKt.roundToInt(value);
    }
}
