package yf;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

/** Obfuscated name of the stdlib's MutableCollection.addAll(Iterable): hands on to it. */
public final class p_2 {

    public static boolean M(Collection collection, Iterable elements) {
        return CollectionsKt.addAll(collection, elements);
    }
}
