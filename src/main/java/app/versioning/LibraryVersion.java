/*
 * Value pair of library name and version, compared by both fields. The name may be null, but the
 * constructor rejects a null version with a NullPointerException.
 */
package app.versioning;

import java.util.Objects;

import text.Strings;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LibraryVersion) {
            LibraryVersion other = (LibraryVersion) o;
            // Names are compared null-safely, while the version can use plain equals because it is
            // never null.
            if (Objects.equals(libraryName, other.libraryName) && version.equals(other.version)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes both hashes with the multiplier 1000003, so equal objects hash alike. A null name
        // contributes 0.
        return (Objects.hashCode(libraryName) ^ 1000003) * 1000003 ^ version.hashCode();
    }

    @Override
    public final String toString() {
        return Strings.finish(new StringBuilder("LibraryVersion{libraryName=").append(libraryName).append(", version="), version, "}");
    }
}
