/*
 * Immutable radius and centre geometry that PathDrawer hands to CompassContentView.pointAt, with
 * value equality, hashing and a debug string over the three floats.
 */
package app.compass2;

public final class LayoutParams {

    public final float radius;
    public final float centerX;
    public final float centerY;

    public LayoutParams(float radius, float centerX, float centerY) {
        this.radius = radius;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LayoutParams)) return false;
        LayoutParams layoutParams = (LayoutParams) obj;
        // Float.compare counts NaN as equal to itself and keeps 0.0f apart from -0.0f, in line
        // with the bit hash.
        return Float.compare(this.radius, layoutParams.radius) == 0 && Float.compare(this.centerX, layoutParams.centerX) == 0 && Float.compare(this.centerY, layoutParams.centerY) == 0;
    }

    public final int hashCode() {
        // Computed as (bits(radius)*31 + bits(centerX))*31 + bits(centerY).
        return Float.floatToIntBits(this.centerY) + ((Float.floatToIntBits(this.centerX) + (Float.floatToIntBits(this.radius) * 31)) * 31);
    }

    public final String toString() {
        return "LayoutParams(r=" + this.radius + ", centerX=" + this.centerX + ", centerY=" + this.centerY + ')';
    }
}
