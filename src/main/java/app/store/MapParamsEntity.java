/*
 * Immutable value pairing an integer id with a non-null parsed h0_2 value, compared by both
 * fields. getLatestMapParams in TaggedDispatcher builds one from the newest MapParams row.
 */
package app.store;

import androidx.core.location.altitude.impl.proto.h0_2;

public final class MapParamsEntity {
    public final int id;
    public final h0_2 value;

    public MapParamsEntity(int id, h0_2 value) {
        this.id = id;
        // A null value is rejected here, so equals and hashCode can dereference it without checks.
        if (value == null) {
            throw new NullPointerException("Null value");
        }
        this.value = value;
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MapParamsEntity)) {
            return false;
        }
        MapParamsEntity other = (MapParamsEntity) o;
        return this.id == other.id && this.value.equals(other.value);
    }

    public final int hashCode() {
        // XORs the id with 1000003, multiplies by 1000003, then XORs in the value's hash, so
        // entities with the same id and equal values hash alike.
        return (this.id ^ 1000003) * 1000003 ^ this.value.hashCode();
    }

    public final String toString() {
        return "MapParamsEntity{id=" + this.id + ", value=" + this.value + "}";
    }
}
