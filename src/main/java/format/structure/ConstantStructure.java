/*
 * Turns fixed text into a document split into leading whitespace, the literal core and trailing
 * whitespace, as judged by DialogHelper.isWhitespace. Each whitespace run becomes a Spacing
 * wrapped in a Group, and the core becomes a Literal. The parts go into the document's first list,
 * with an empty second list.
 */
package format.structure;

import com.google.android.gms.internal.measurement.d5_2;

import java.util.List;

import lh.Range;
import mh.Document;
import mh.Group;
import mh.Literal;
import mh.Spacing;
import t4.DialogHelper;
import vg.StringsKt;
import yf.EmptyList;
import zf.ListBuilder;
import ng.Intrinsics;

public final class ConstantStructure implements ParsedStructure {
    public final String text;

    public ConstantStructure(String text) {
        Intrinsics.checkNotNullParameter(text, "string");
        this.text = text;
    }

    @Override
    public final Range getRange() {
        // The range does not depend on the text; every constant gets a fresh Range.
        Intrinsics.checkNotNullParameter(text, "string");
        return new Range();
    }

    @Override
    public final mh.Document getDocument() {
        List parts;
        String string = text;
        // Empty text produces a document with no parts at all.
        if (string.length() == 0) {
            parts = EmptyList.INSTANCE;
        } else {
            ListBuilder elements = d5_2.l();
            String unprocessed = string;
            // Example: "  ab " becomes Group(Spacing("  ")), Literal("ab"), Group(Spacing(" ")),
            // while "ab" alone becomes just Literal("ab").
            if (DialogHelper.isWhitespace(unprocessed.charAt(0))) {
                // Leading whitespace, or the whole text if it is all whitespace
                String leading = unprocessed;
                int length = unprocessed.length();
                for (int i2 = 0; i2 < length; i2++) {
                    if (!DialogHelper.isWhitespace(unprocessed.charAt(i2))) {
                        String substring = unprocessed.substring(0, i2);
                        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                        leading = substring;
                        break;
                    }
                }
                List innerParts = d5_2.s(new mh.Spacing(leading));
                elements.add(new mh.Group(innerParts));
                // rest stays empty when no non-whitespace character exists, so an all-whitespace
                // text ends with its single Spacing group.
                String rest = "";
                int length2 = unprocessed.length();
                for (int i4 = 0; i4 < length2; i4++) {
                    if (!DialogHelper.isWhitespace(unprocessed.charAt(i4))) {
                        String substring2 = unprocessed.substring(i4);
                        Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
                        rest = substring2;
                        break;
                    }
                }
                unprocessed = rest;
            }
            // If non-empty, unprocessed now starts with a non-whitespace character, so both
            // backward scans below find one and content is never empty.
            if (unprocessed.length() > 0) {
                if (DialogHelper.isWhitespace(unprocessed.charAt(unprocessed.length() - 1))) {
                    String content = "";
                    for (int i3 = StringsKt.getLastIndex(unprocessed); -1 < i3; i3--) {
                        if (!DialogHelper.isWhitespace(unprocessed.charAt(i3))) {
                            String substring3 = unprocessed.substring(0, i3 + 1);
                            Intrinsics.checkNotNullExpressionValue(substring3, "substring(...)");
                            content = substring3;
                            break;
                        }
                    }
                    elements.add(new Literal(content));
                    // This second scan keeps only the trailing whitespace run after the last
                    // non-whitespace character.
                    for (int i5 = StringsKt.getLastIndex(unprocessed); -1 < i5; i5--) {
                        if (!DialogHelper.isWhitespace(unprocessed.charAt(i5))) {
                            String substring4 = unprocessed.substring(i5 + 1);
                            Intrinsics.checkNotNullExpressionValue(substring4, "substring(...)");
                            unprocessed = substring4;
                            break;
                        }
                    }
                    List inner2 = d5_2.s(new mh.Spacing(unprocessed));
                    elements.add(new mh.Group(inner2));
                } else {
                    elements.add(new Literal(unprocessed));
                }
            }
            parts = d5_2.c(elements);
        }
        return new mh.Document(parts, EmptyList.INSTANCE);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ConstantStructure) {
            return Intrinsics.areEqual(text, ((ConstantStructure) obj).text);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return text.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder append = new StringBuilder("ConstantFormatStructure(");
        StringBuilder append2 = append.append(text).append(')');
        return append2.toString();
    }
}
