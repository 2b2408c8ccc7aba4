package collections;

import kotlin.collections.CollectionsKt;

/** Obfuscated name of the stdlib's collectionSizeOrDefault: hands on to it. */
public final class IterableSizes {

    public static int sizeOrDefault(Iterable<?> iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
