package ng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/** Obfuscated name of kotlin.jvm.internal.SpreadBuilder as R8 left it (a: add, c: addSpread, list): the elements of a vararg call. */
public final class SpreadBuilder {
    public final ArrayList list;

    public SpreadBuilder(int size) {
        list = new ArrayList(size);
    }

    public void a(Object element) {
        list.add(element);
    }

    /**
     * A null array throws here, while Kotlin's addSpread skips null.
     */
    public void c(Object[] elements) {
        if (elements.length > 0) {
            list.ensureCapacity(list.size() + elements.length);
            Collections.addAll((Collection) list, elements);
        }
    }
}
