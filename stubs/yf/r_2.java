// Obfuscated name of kotlin.collections.EmptyList: C is the empty list (CollectionsKt.emptyList()).
package yf;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class r_2 {
    private r_2() {
    }

    public static final List C = CollectionsKt.emptyList();
}
