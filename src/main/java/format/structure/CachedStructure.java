/*
 * Concatenated structure that computes its range and document once, at construction, and returns
 * those stored results afterwards.
 */
package format.structure;

import java.util.List;

import lh.Range;
import mh.Document;
import ng.Intrinsics;

public final class CachedStructure extends ConcatenatedStructure {
    public final Range cachedRange;
    public final mh.Document cachedDocument;

    public CachedStructure(List formats) {
        super(formats);
        Intrinsics.checkNotNullParameter(formats, "formats");
        // The super. calls are required because the overrides here would return the still-null
        // fields. Later changes to the formats list are not reflected.
        this.cachedRange = super.getRange();
        this.cachedDocument = super.getDocument();
    }

    @Override
    public final Range getRange() {
        return this.cachedRange;
    }

    @Override
    public final Document getDocument() {
        return this.cachedDocument;
    }
}
