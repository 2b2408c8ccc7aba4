// Obfuscated name of kotlin.collections.CollectionsKt: hands on to getOrNull, toList, toSet.
package yf;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class j_2 {
    private j_2() {
    }

    public static Object V(int index, List list) {
        return CollectionsKt.getOrNull(list, index);
    }

    public static List n0(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }

    public static Set r0(Iterable iterable) {
        return CollectionsKt.toSet(iterable);
    }
}
