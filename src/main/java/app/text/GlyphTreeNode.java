/*
 * Builds a trie keyed by codepoints, with one level per codepoint of the provider, creating
 * missing children and storing the provider at the last level.
 */
package app.text;

import android.util.SparseArray;

public final class GlyphTreeNode {
    public final SparseArray children;
    public ResultProvider data;

    public GlyphTreeNode(int sizeHint) {
        this.children = new SparseArray(sizeHint);
    }

    public final void insertNode(ResultProvider data, int depth, int maxDepth) {
        int index = data.getCodepointAt(depth);
        SparseArray map = this.children;
        GlyphTreeNode child = (map == null) ? null : (GlyphTreeNode) map.get(index);
        if (child == null) {
            child = new GlyphTreeNode(1);
            map.put(data.getCodepointAt(depth), child);
        }
        // E.g. depth 0 and maxDepth 1 key two levels by codepoints 0 and 1 and store data on the
        // second.
        if (maxDepth > depth) {
            child.insertNode(data, depth + 1, maxDepth);
        } else {
            child.data = data;
        }
    }
}
