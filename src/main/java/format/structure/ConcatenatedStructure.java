/*
 * Sequence of format parts: the document joins the parts' documents in order through
 * BundleBuilder.build, and the range is kept only when there is exactly one part.
 */
package format.structure;

import com.google.android.gms.internal.ads.tb1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lh.Range;
import mh.Document;
import p2.BundleBuilder;
import ng.Intrinsics;
import yf.CollectionsKt;
import yf.ListUtils;

public class ConcatenatedStructure implements FormatStructure {
    public final List formats;

    public ConcatenatedStructure(List formats) {
        Intrinsics.checkNotNullParameter(formats, "formats");
        this.formats = formats;
    }

    @Override
    public Range getRange() {
        Iterable formats = this.formats;
        ArrayList ranges = new ArrayList(CollectionsKt.collectionSizeOrDefault(formats, 10));
        Iterator iterator = formats.iterator();
        while (iterator.hasNext()) {
            // Each element must implement ParsedStructure, or the cast fails.
            ParsedStructure it = (ParsedStructure) iterator.next();
            ranges.add(it.getRange());
        }
        // A single part passes its own range through; zero or several parts yield a fresh Range.
        return ranges.size() == 1 ? (Range) ListUtils.single(ranges) : new Range();
    }

    @Override
    public Document getDocument() {
        Iterable formats = this.formats;
        ArrayList docs = new ArrayList(CollectionsKt.collectionSizeOrDefault(formats, 10));
        Iterator iterator = formats.iterator();
        while (iterator.hasNext()) {
            ParsedStructure it = (ParsedStructure) iterator.next();
            docs.add(it.getDocument());
        }
        return BundleBuilder.build(docs);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality is by the formats list alone, so a CachedStructure equals a plain
        // ConcatenatedStructure with an equal list. equals and hashCode are final, so subclasses
        // keep this rule.
        if (!(obj instanceof ConcatenatedStructure)) {
            return false;
        }
        List formats = ((ConcatenatedStructure) obj).formats;
        return Intrinsics.areEqual(this.formats, formats);
    }

    @Override
    public final int hashCode() {
        return this.formats.hashCode();
    }

    @Override
    public final String toString() {
        return tb1.n(new StringBuilder("ConcatenatedFormatStructure("), ListUtils.joinToString(this.formats, ", ", null, null, null, 62), ')');
    }
}
