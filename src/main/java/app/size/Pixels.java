/*
 * A Dimension measured in whole pixels and compared and hashed by px alone, so equal counts give
 * equal objects whose hash is px itself.
 */
package app.size;

public final class Pixels implements Dimension {

    public final int px;

    public Pixels(int px) {
        this.px = px;
    }

    public boolean equals(Object obj) {
        if (obj instanceof Pixels) {
            return this.px == ((Pixels) obj).px;
        }
        return false;
    }

    public int hashCode() {
        return this.px;
    }

    public String toString() {
        return "Pixels(px=" + this.px + ')';
    }
}
