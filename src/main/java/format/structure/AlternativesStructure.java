/*
 * Format structure holding a main concatenated format plus alternative formats. Its range is the
 * main format's, and its document lists the main document first, then each alternative's document
 * in order.
 */
package format.structure;

import com.google.android.gms.internal.measurement.d5_2;

import java.util.ArrayList;
import java.util.Iterator;

import lh.Range;
import mh.Document;
import yf.EmptyList;
import zf.ListBuilder;

public final class AlternativesStructure implements ParsedStructure {
    public final ConcatenatedStructure format;
    public final ArrayList alternatives;

    public AlternativesStructure(ConcatenatedStructure format, ArrayList alternatives) {
        this.format = format;
        this.alternatives = alternatives;
    }

    @Override
    public Range getRange() {
        return this.format.getRange();
    }

    @Override
    public Document getDocument() {
        // The list is filled main-first, and each alternative must be a FormatStructure or the
        // cast fails.
        ListBuilder elements = d5_2.l();
        elements.add(format.getDocument());
        Iterable iterable = alternatives;
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            elements.add(((FormatStructure) it.next()).getDocument());
        }
        ListBuilder build = d5_2.c(elements);
        return new Document(EmptyList.INSTANCE, build);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AlternativesStructure) {
            AlternativesStructure that = (AlternativesStructure) o;
            if (format.equals(that.format) && alternatives.equals(that.alternatives)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes format.formats, the same list that ConcatenatedStructure.equals compares, so
        // equal objects hash alike; the result is 31 times the list hash plus the alternatives
        // hash.
        int result = format.formats.hashCode() * 31;
        return alternatives.hashCode() + result;
    }

    @Override
    public String toString() {
        // Only the alternatives are printed; the main format is left out.
        return "AlternativesParsing(" + alternatives + ")";
    }
}
