/*
 * Filter with two modes chosen by kind: kind 0 passes when the wrapped DelegatingFunction returns
 * 0 for the value, and any other kind passes when every FormatFilter in the wrapped list passes.
 */
package format.structure;

import app.ads.location.DelegatingFunction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import ng.Intrinsics;

public final class FormatPredicate implements FormatFilter {
    public final int kind;
    public final Serializable operand;

    public FormatPredicate(int i, Serializable serializable) {
        this.kind = i;
        this.operand = serializable;
    }

    @Override
    public final boolean test(Object obj) {
        // The operand must be a DelegatingFunction for kind 0 and an ArrayList of FormatFilter
        // otherwise, or the casts fail.
        switch (kind) {
            case 0:
                return Intrinsics.areEqual(((DelegatingFunction) operand).invoke(obj), 0);

            default:
                ArrayList predicates =
                        (ArrayList) this.operand;
                // An empty list accepts any value; otherwise checking stops at the first failing
                // filter.
                if (predicates.isEmpty()) {
                    return true;
                }
                Iterator predicatesIterator = predicates.iterator();
                while (predicatesIterator.hasNext()) {
                    if (!((FormatFilter)
                            predicatesIterator.next()).test(obj)) {
                        return false;
                    }
                }
                return true;
        }
    }
}
