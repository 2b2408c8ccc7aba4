package yf;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/** Obfuscated name of a merged group of stdlib collection helpers: hands on to the stdlib. */
public final class k_2 {

    /** mapOf(pairs) */
    public static Map G(Pair... pairs) {
        return MapsKt.mapOf(pairs);
    }

    /** throwIndexOverflow() */
    public static void J() {
        CollectionsKt.throwIndexOverflow();
    }
}
