package yf;

import kotlin.collections.CollectionsKt;

/** Obfuscated name of the stdlib's collectionSizeOrDefault: hands on to it. */
public final class l_2 {

    public static int K(Iterable<?> iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
