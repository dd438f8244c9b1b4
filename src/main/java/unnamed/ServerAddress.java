/*
 * Value type for a host, a secure flag and a path, compared and hashed on all three, while
 * toString shows only scheme and host.
 */
package unnamed;

public final class ServerAddress {
    public String host;
    public boolean secure;
    public String path;

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null) {
            Class cls = object.getClass();
            Class cls2 = ServerAddress.class;
            Class cls3 = cls2;
            // host and path are used without null checks, so both must be set before equals or
            // hashCode runs.
            if (cls3 == cls) {
                ServerAddress serverAddress = (ServerAddress) object;
                if (secure != serverAddress.secure) {
                    return false;
                }
                if (!host.equals(serverAddress.host)) {
                    return false;
                }
                return path.equals(serverAddress.path);
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = host.hashCode();
        int i = hashCode * 31;
        int i2 = secure ? 1 : 0;
        int sum = i + i2;
        int i3 = sum * 31;
        int i4 = path.hashCode();
        // Host "a", secure true and path "b" give (97 * 31 + 1) * 31 + 98 = 93346.
        int result = i3 + i4;
        return result;
    }

    @Override
    public final String toString() {
        String str = "http";
        String suffix = secure ? "s" : "";
        String str2 = "://";
        return new StringBuilder(str).append(suffix).append(str2).append(this.host).toString();
    }
}
