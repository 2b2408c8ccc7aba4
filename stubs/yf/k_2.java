// Obfuscated name of kotlin.collections.CollectionsKt: hands on to throwIndexOverflow.
package yf;

import kotlin.collections.CollectionsKt;

public final class k_2 {
    private k_2() {
    }

    public static void J() {
        CollectionsKt.throwIndexOverflow();
    }
}
