/*
 * Contract for resolving a size from a TileFetchBlock. DEFAULT is a RealSizeResolver, which always
 * yields Size2.UNDEFINED.
 */
package app.size;

import tiles.TileFetchBlock;

public interface SizeResolver {

    public final RealSizeResolver DEFAULT = createDefault();

    public static RealSizeResolver createDefault() {
        Size2 size = Size2.UNDEFINED;
        return new RealSizeResolver();
    }

    Object resolve(TileFetchBlock tileFetchBlock);
}
