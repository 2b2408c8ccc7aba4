/*
 * Builds the document for a numeric field described by a Spec, using the minimum, maximum and
 * optional digit counts read from it. getRange only validates the minimum count. getDocument
 * either returns one digitsDocument for the whole span or nests exact-length digit documents, each
 * beside a space followed by the shorter choices.
 */
package format.structure;

import com.google.android.gms.internal.measurement.d5_2;

import java.util.List;

import p2.BundleBuilder;

import lh.Range;
import mh.Document;
import mh.Literal;
import t4.DialogHelper;
import vg.StringRegionMatchesKt;
import yf.ArrayHelper;
import yf.EmptyList;
import ng.Intrinsics;

public final class BasicStructure implements ParsedStructure {
    public final Spec spec;

    public BasicStructure(Spec spec) {
        this.spec = spec;
    }

    @Override
    public final Range getRange() {
        Spec spec = this.spec;
        TileLookup lookup = spec.tile.lookup;
        int minDigits = spec.minDigits;
        Range range = new Range();
        // minDigits must lie between 0 and 9, since ten digits exceed an Int; a value outside that
        // range throws IllegalArgumentException.
        if (minDigits < 0) {
            throw new IllegalArgumentException(
                    ("The minimum number of digits (" + minDigits + ") is negative").toString());
        }
        if (minDigits > 9) {
            throw new IllegalArgumentException(
                    ("The minimum number of digits (" + minDigits + ") exceeds the length of an Int").toString());
        }
        return spec.optionalDigits != null ? new Range() : range;
    }

    @Override
    public final Document getDocument() {
        Spec spec = this.spec;
        int minDigits = spec.minDigits;
        int maxDigits = spec.maxDigits;
        Integer optionalDigits = spec.optionalDigits;
        TileHolder source = spec.tile;
        TileLookup tileLookup = source.lookup;
        String sourceName = source.key;
        // A null optionalDigits counts as 0, which makes upperBound at most 0, so any non-negative
        // minDigits takes the early return.
        int optionalDigitsValue = optionalDigits != null ? optionalDigits : 0;
        int upperBound = Math.min(maxDigits, optionalDigitsValue);
        // Example: min 1, max 4 and optional 3 give upperBound 3, so the loop below nests choices
        // for 1, 2 and 3 digits.
        if (minDigits >= upperBound) {
            return DialogHelper.digitsDocument(tileLookup, sourceName, minDigits, maxDigits);
        }

        Document nextPart = DialogHelper.digitsDocument(tileLookup, sourceName, minDigits, minDigits);
        Document maxSoFar = nextPart;
        int nextMaxDigits = minDigits;

        // Each step: exactly n digits, or a space followed by the previous alternatives
        while (nextMaxDigits < upperBound) {
            nextMaxDigits += 1;
            Document part = DialogHelper.digitsDocument(tileLookup, sourceName, nextMaxDigits, nextMaxDigits);
            List spacingParts = d5_2.s(new Literal(" "));
            List innerList = ArrayHelper.asList(new Document[]{part, BundleBuilder.build(ArrayHelper.asList(new Document[]{new Document(spacingParts, EmptyList.INSTANCE), maxSoFar}))});
            maxSoFar = new Document(EmptyList.INSTANCE, innerList);
        }

        // Continuing the example, 3 minus 4 gives -1, so the last branch adds a 4-digit choice.
        // With optional 5 and max 4 the result is 1, so one space is prefixed instead.
        int additionalOptionalDigits = optionalDigitsValue - maxDigits;
        if (additionalOptionalDigits > 0) {
            String spaces = StringRegionMatchesKt.repeat(additionalOptionalDigits, " ");
            List phantomParts = d5_2.s(new Literal(spaces));
            List innerList = ArrayHelper.asList(new Document[]{new Document(phantomParts, EmptyList.INSTANCE), maxSoFar});
            return BundleBuilder.build(innerList);
        }

        if (additionalOptionalDigits == 0) {
            return maxSoFar;
        }

        // Covers lengths from optionalDigits plus one up to maxDigits as one digitsDocument,
        // placed beside the nested choices in the same list form the loop uses.
        Document decreasingPart = DialogHelper.digitsDocument(tileLookup, sourceName, optionalDigitsValue + 1, maxDigits);
        List parts = ArrayHelper.asList(new Document[]{decreasingPart, maxSoFar});
        return new Document(EmptyList.INSTANCE, parts);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof BasicStructure) {
            return Intrinsics.areEqual(this.spec, ((BasicStructure) obj).spec);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.spec.hashCode();
    }

    @Override
    public final String toString() {
        return "BasicFormatStructure(" + this.spec + ')';
    }
}
