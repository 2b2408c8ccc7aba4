/*
 * Pairs a list of values with one boolean flag and gives the pair value-based equality, hashing
 * and text output.
 */
package app.elevation2;

import java.util.ArrayList;

// Elevation data class
public final class ElevationData {
    public final ArrayList data;
    public final boolean missingTile;

    public ElevationData(ArrayList data, boolean missingTile) {
        this.data = data;
        this.missingTile = missingTile;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ElevationData) {
                ElevationData elevationData = (ElevationData) obj;
                // The list comparison is element by element in order, so the same values in a
                // different order make the objects unequal.
                return this.data.equals(elevationData.data) &&
                        this.missingTile == elevationData.missingTile;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so this equals
        // data.hashCode()*31 + Boolean.hashCode(missingTile).
        return (this.data.hashCode() * 31) + (this.missingTile ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        Object obj = this.data;
        boolean z = this.missingTile;
        StringBuilder sb = new StringBuilder(
                "ElevationData(data=");
        sb.append(obj);
        sb.append(", missingTile=");
        sb.append(z);
        sb.append(")");
        return sb.toString();
    }
}
