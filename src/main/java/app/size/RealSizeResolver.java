/*
 * Size resolver that always returns Size2.UNDEFINED and ignores its argument; it holds no state,
 * so all instances are equal and share one hash.
 */
package app.size;

import tiles.TileFetchBlock;

public final class RealSizeResolver implements SizeResolver {

    @Override
    public final Object resolve(TileFetchBlock p) {
        return Size2.UNDEFINED;
    }

    @Override
    public final boolean equals(Object obj) {
        // The Size2 comparison is always true, so any RealSizeResolver equals any other.
        return this == obj || (obj instanceof RealSizeResolver && Size2.UNDEFINED.equals(Size2.UNDEFINED));
    }

    @Override
    public final int hashCode() {
        return Size2.UNDEFINED.hashCode();
    }

    @Override
    public final String toString() {
        return "RealSizeResolver(size=" + Size2.UNDEFINED + ')';
    }
}
