/*
 * Walks a glyph tree from its root, tracking the current node, a state, a pending count and the
 * last variation selector. Reset returns to the root with state 1 and a zero pending count.
 */
package app.text;

import metadata.MetadataTable;

import java.nio.ByteBuffer;

public final class GlyphCursor {
    public GlyphTreeNode matchedNode;
    public int variationSelector;
    public int state = 1;
    public int pendingCount;
    public final GlyphTreeNode root;
    public GlyphTreeNode node;

    public GlyphCursor(GlyphTreeNode metadata) {
        this.root = metadata;
        this.node = root;
    }

    public final void reset() {
        this.state = 1;
        this.node  = root;
        this.pendingCount  = 0;
    }

    // True when the current node's metadata flag at field 6 is set, or the last codepoint is U+FE0F.
    public final boolean isVariationSelectorNext() {
        GlyphTreeNode current = this.node;
        MetadataTable table = current.data.getMetadataItem();
        // An offset of 0 is treated as absent, so the buffer is read only for a nonzero offset, at
        // that offset plus the table position.
        int next = table.fieldOffset(6);
        boolean bVarSelector = next != 0 && ((ByteBuffer) table.buffer).get(next + table.position) != 0;
        boolean zIsVariationSelectorNext = bVarSelector;
        if (!bVarSelector) {
            zIsVariationSelectorNext = this.variationSelector == 65039;
        }
        return zIsVariationSelectorNext;
    }
}
