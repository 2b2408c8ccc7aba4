/*
 * Immutable radius and centre point held as three floats, with value-based equality, hashing and a
 * debug string over those floats.
 */
package app.compass2;

public final class CircleParams {

    public final float radius;
    public final float centerX;
    public final float centerY;

    public CircleParams(float radius, float centerX, float centerY) {
        this.radius = radius;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CircleParams)) return false;
        CircleParams layoutParams = (CircleParams) obj;
        // Float.compare treats NaN as equal to NaN and tells 0.0f apart from -0.0f, which matches
        // the bit-based hash below.
        return Float.compare(this.radius, layoutParams.radius) == 0 && Float.compare(this.centerX, layoutParams.centerX) == 0 && Float.compare(this.centerY, layoutParams.centerY) == 0;
    }

    public final int hashCode() {
        // Folds the raw float bits as (radius*31 + centerX)*31 + centerY.
        return Float.floatToIntBits(this.centerY) + ((Float.floatToIntBits(this.centerX) + (Float.floatToIntBits(this.radius) * 31)) * 31);
    }

    public final String toString() {
        return "LayoutParams(r=" + this.radius + ", centerX=" + this.centerX + ", centerY=" + this.centerY + ')';
    }
}
