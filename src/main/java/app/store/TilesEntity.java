/*
 * Immutable value pairing a non-null token string with a non-null s0_2 tile. equals and hashCode
 * both use the two fields, so instances work as map keys and set members.
 */
package app.store;

import androidx.core.location.altitude.impl.proto.s0_2;

public final class TilesEntity {
    public final String token;
    public final s0_2 tile;

    public TilesEntity(String token, s0_2 tile) {
        // Nulls are rejected up front, which lets equals and hashCode dereference both fields
        // without checks.
        if (token == null) {
            throw new NullPointerException("Null token");
        }
        this.token = token;
        if (tile == null) {
            throw new NullPointerException("Null tile");
        }
        this.tile = tile;
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TilesEntity)) {
            return false;
        }
        TilesEntity other = (TilesEntity) o;
        return this.token.equals(other.token) && this.tile.equals(other.tile);
    }

    public final int hashCode() {
        // XORs the token's hash with 1000003, multiplies by 1000003, then XORs in the tile's hash,
        // so equal token and tile give equal hashes.
        return (this.token.hashCode() ^ 1000003) * 1000003 ^ this.tile.hashCode();
    }

    public final String toString() {
        return "TilesEntity{token=" + this.token + ", tile=" + this.tile + "}";
    }
}
