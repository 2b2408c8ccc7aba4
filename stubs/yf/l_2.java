// Obfuscated name of kotlin.collections.CollectionsKt: hands on to collectionSizeOrDefault.
package yf;

import kotlin.collections.CollectionsKt;

public final class l_2 {
    private l_2() {
    }

    public static int K(Iterable iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
