/*
 * Common contract: each format piece reports a Range and builds a Document.
 */
package format.structure;

import lh.Range;
import mh.Document;

public interface FormatStructure {
    Range getRange();

    Document getDocument();
}
