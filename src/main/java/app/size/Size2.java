/*
 * Immutable width and height pair of Dimension values with value equality. UNDEFINED uses
 * LocationListener.INSTANCE for both sides, and RealSizeResolver returns it.
 */
package app.size;

import ng.Intrinsics;

public final class Size2 {

    public static final Size2 UNDEFINED = new Size2(LocationListener.INSTANCE, LocationListener.INSTANCE);
    public final Dimension width;
    public final Dimension height;

    public Size2(Dimension width, Dimension height) {
        this.width = width;
        this.height = height;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Size2)) {
            return false;
        }
        Size2 size = (Size2) obj;
        return Intrinsics.areEqual(this.width, size.width) && Intrinsics.areEqual(this.height, size.height);
    }

    public int hashCode() {
        // Computed as width*31 + height, in line with equals; hashing needs both dimensions
        // non-null.
        return this.height.hashCode() + (this.width.hashCode() * 31);
    }

    public String toString() {
        return "Size(width=" + this.width + ", height=" + this.height + ')';
    }
}
