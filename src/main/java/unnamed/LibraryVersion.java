/*
 * Immutable pair of a library name and a non-null version, with value-based equality, hashing and
 * a readable string form.
 */
package unnamed;

public final class LibraryVersion {
  public final String libraryName;
  public final String version;

  public LibraryVersion(String name, String ver) {
    libraryName = name;
    // A null version is rejected here, so equals and hashCode can dereference version directly.
    if (ver == null) {
      AppLog.throwNullPointer("Null version");
      throw null;
    }
    version = ver;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;

    if (!(other instanceof LibraryVersion)) return false;

    LibraryVersion o = (LibraryVersion) other;

    return libraryName.equals(o.libraryName) && version.equals(o.version);
  }

  @Override
  public int hashCode() {
    // The name hash is XORed with 1000003, multiplied by 1000003, then XORed with the version
    // hash.
    return (((libraryName.hashCode() ^ 1000003) * 1000003) ^ version.hashCode());
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("LibraryVersion{libraryName=");
    sb.append(libraryName);
    sb.append(", version=");
    return StringUtils2.buildString(sb, version, "}");
  }
}
