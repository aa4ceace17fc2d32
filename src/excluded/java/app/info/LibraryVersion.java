/*
 * Immutable value that pairs a library name with a version string. It is compared and hashed by
 * both fields, so it can serve as a set element. toString builds "LibraryVersion{libraryName=…,
 * version=" and passes the builder, the version and "}" to qC.q.
 */
package app.info;

import com.google.android.gms.internal.ads.qC;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        // A null version fails at construction with NullPointerException("Null version").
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
            if (libraryName.equals(other.libraryName) && version.equals(other.version)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The name hash is XORed with a fixed constant and multiplied by 1000003 before the
        // version hash is XORed in, so equal pairs always hash alike.
        return (libraryName.hashCode() ^ 0xf4243) * 1000003 ^ version.hashCode();
    }

    @Override
    public final String toString() {
        return qC.q(new StringBuilder("LibraryVersion{libraryName=").append(libraryName).append(", version="), version, "}");
    }
}
