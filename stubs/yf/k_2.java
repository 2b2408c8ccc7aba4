// Obfuscated name of kotlin.collections.CollectionsKt: hands on to throwIndexOverflow.
package yf;

import kotlin.collections.CollectionsKt;

public final class k_2 {
    private k_2() {
    }

    public static void J() {
        CollectionsKt.throwIndexOverflow();
    }

    /** mapOf(pairs) (MapsKt) */
    public static java.util.Map G(kotlin.Pair... pairs) {
        return kotlin.collections.MapsKt.mapOf(pairs);
    }
}
