/*
 * Filters a sorted set through a predicate: the backing set C and predicate D come from the
 * superclass, queries skip elements the predicate rejects, and each range method wraps the
 * matching backing range in a new filtered view with the same predicate.
 */
package com.google.android.gms.internal.ads;

import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;

public final class l11 extends k11 implements SortedSet {
    public l11(Set set, vy0 predicate) {
        super(set, predicate);
    }

    @Override
    public final Comparator comparator() {
        // The casts to SortedSet rely on the constructor having been given a sorted set; any other
        // set fails here with ClassCastException.
        return ((SortedSet) this.C).comparator();
    }

    @Override
    public final Object first() {
        Object next;
        Iterator it = this.C.iterator();
        it.getClass();
        vy0 predicate = this.D;
        predicate.getClass();
        // Returns the first accepted element in backing order and throws NoSuchElementException if
        // no element passes.
        do {
            if (!it.hasNext()) {
                throw new NoSuchElementException();
            }
            next = it.next();
        } while (!predicate.b(next));
        return next;
    }

    @Override
    public final SortedSet headSet(Object obj) {
        SortedSet sortedSetHeadSet = ((SortedSet) this.C).headSet(obj);
        vy0 predicate = this.D;
        return new l11(sortedSetHeadSet, predicate);
    }

    @Override
    public final Object last() {
        Object objLast;
        SortedSet sortedSetHeadSet = (SortedSet) this.C;
        // Each rejected last element shrinks the search to the head set before it; if nothing
        // passes, last on the emptied set throws NoSuchElementException.
        while (true) {
            objLast = sortedSetHeadSet.last();
            vy0 predicate = this.D;
            if (predicate.b(objLast)) {
                break;
            }
            sortedSetHeadSet = sortedSetHeadSet.headSet(objLast);
        }
        return objLast;
    }

    @Override
    public final SortedSet subSet(Object obj, Object obj2) {
        SortedSet sortedSetSubSet = ((SortedSet) this.C).subSet(obj, obj2);
        vy0 predicate = this.D;
        return new l11(sortedSetSubSet, predicate);
    }

    @Override
    public final SortedSet tailSet(Object obj) {
        SortedSet sortedSetTailSet = ((SortedSet) this.C).tailSet(obj);
        vy0 predicate = this.D;
        return new l11(sortedSetTailSet, predicate);
    }
}
