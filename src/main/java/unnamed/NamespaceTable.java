/*
 * The type field, fixed by the constructor, picks one of three roles. Type 0 is a stack of
 * prefix/URI pairs, with prefixes at even indices and each URI at the next odd index. Type 1 is a
 * grid of byte flags. Type 2 wraps a Context. The int fields and table mean different things for
 * each type, and most methods cast table to the form their type expects.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

/**
 * Holds either a namespace prefix table, a byte matrix or a Play services
 * metadata lookup, depending on the constructor used.
 */
public class NamespaceTable {

    /**
     * Start of the local namespaces, the matrix width, or the cached version code
     */
    public int localStart;
    /**
     * Number of namespace entries, the matrix height, or the cached GCM mode
     */
    public int length;
    /**
     * A String[] for type 0, a byte[][] for type 1, and a Context for type 2.
     */
    public Object table;
    public final byte type;

    public NamespaceTable(Context context) {
        length = 0;
        table = context;
        this.type = 2;
    }

    /**
     * localStart equals size, so none of the given entries counts as local.
     */
    public NamespaceTable(int size, String[] entries) {
        this.type = 0;
        localStart = size;
        length = size;
        table = entries;
    }

    /**
     * Seeds two pairs in 32 slots: xml to the XML namespace URI, and the empty prefix. length 4
     * covers both pairs, and neither one is local.
     */
    public static NamespaceTable createDefault() {
        String[] table = new String[32];
        table[0] = "xml";
        table[1] = "http://www.w3.org/XML/1998/namespace";
        table[2] = "";
        table[3] = "";
        return new NamespaceTable(4, table);
    }

    /**
     * Scans URI slots from the newest pair backward and returns the prefix of the first match,
     * unless an inherited prefix is redeclared by a later pair; then the search goes on. Example:
     * pairs a→u1 and a→u2 with localStart 4. A lookup for u1 matches at index 1, finds a again at
     * index 2, and returns null. namespace must be non-null.
     */
    public String getPrefix(String namespace) {
        String[] table = (String[]) this.table;
        int flen = length;
        int idx = namespace.hashCode();
        Next:
        for (int ix = flen - 1; ix > 0; ix -= 2) {
            String key = table[ix];
            if (key == namespace || (key.hashCode() == idx && key.equals(namespace))) {
                String pref = table[ix - 1];
                if (ix >= localStart)
                    return pref;
                int pidx = pref.hashCode();
                for (int j = ix + 1; j < flen; j += 2) {
                    String previous = table[j];
                    if (previous == pref || (previous.hashCode() == pidx && previous.equals(pref))) {
                        continue Next;
                    }
                }
                return pref;
            }
        }
        return null;
    }

    /**
     * Scans prefix slots from the newest pair down, so the latest binding of a prefix wins. With
     * the default table, xml matches at index 0 and returns the URI at index 1; an unknown prefix
     * gives null.
     */
    public String getNamespaceUri(String prefix) {
        final String[] table = (String[]) this.table;
        final int hash = prefix.hashCode();
        for (int i = length - 2; i >= 0; i -= 2) {
            String key = table[i];
            if (key == prefix) {
                return table[i + 1];
            }
            if (key.hashCode() == hash && key.equals(prefix)) {
                return table[i + 1];
            }
        }
        return null;
    }

    /**
     * The row is position and the column is namespaceIndex, matching the byte[stackSize][size]
     * grid.
     */
    public byte getFlag(int namespaceIndex, int position) {
        return ((byte[][]) table)[position][namespaceIndex];
    }

    public void setFlag(int namespaceIndex, int position, int flag) {
        ((byte[][]) table)[position][namespaceIndex] = (byte) flag;
    }

    public NamespaceTable(int size, int stackSize) {
        this.type = 1;
        table = new byte[stackSize][size];
        localStart = size;
        length = stackSize;
    }

    /**
     * Type 0 reports pair counts; the default table gives 2 entries, of which 0 are local, since
     * (4 - 4) >> 1 is 0. Type 1 prints one line per row, showing 0, 1 or a blank for other values.
     * Type 2 falls back to Object.toString.
     */
    @Override
    public String toString() {
        switch (type) {
            default:
                return super.toString();
            case 1:
                break;
            case 0:
                return StringUtils2.appendValueAndSuffix(new StringBuffer("[").append(NamespaceTable.class.toString()).append("; ").append(length >> 1).append(" entries; of which "), " local]", length - localStart >> 1);
        }
        int nsCount = this.localStart;
        int nsLen = this.length;
        StringBuilder sb = new StringBuilder(nsCount * 2 * nsLen + 2);
        for (int j = 0; j < nsLen; j++) {
            byte[] arr = ((byte[][]) this.table)[j];
            for (int i = 0; i < nsCount; i++) {
                byte ent = arr[i];
                switch (ent) {
                    case 0:
                        sb.append(" 0");
                        break;
                    case 1:
                        sb.append(" 1");
                        break;
                    default:
                        sb.append("  ");
                        break;
                }
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    /**
     * Determines and caches which GCM implementation is available (1 or 2),
     * or returns 0 without Play services.
     */
    public synchronized int resolveGcmMode() {
        // length caches the mode, with 0 meaning unresolved. A result of 0 is therefore never
        // cached, and the checks run again on the next call.
        if (length != 0) {
            return length;
        }
        Context context = (Context) table;
        PackageManager packageManager = context.getPackageManager();
        // -1 is PackageManager.PERMISSION_DENIED.
        if (PackageHelper.of(context).context.getPackageManager().checkPermission("com.google.android.c2dm.permission.SEND",
                "com.google.android.gms") == -1) {
            Log.e("Metadata", "Google Play services missing or without correct permission.");
            return 0;
        }
        if (!Broadcaster.isNewPlatform()) {
            Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
            intent.setPackage("com.google.android.gms");
            List<ResolveInfo> resolveInfo = packageManager.queryIntentServices(intent, 0);
            if (resolveInfo != null && !resolveInfo.isEmpty()) {
                length = 1;
                return 1;
            }
        }
        Intent intent2 = new Intent("com.google.iid.TOKEN_REQUEST");
        intent2.setPackage("com.google.android.gms");
        List<ResolveInfo> resolveInfo2 = packageManager.queryBroadcastReceivers(intent2, 0);
        // When Broadcaster.isNewPlatform is false, a REGISTER service that resolves has already
        // settled mode 1. Without a TOKEN_REQUEST receiver, the mode falls back to 2 or 1
        // depending on isNewPlatform; a receiver that resolves gives 2.
        if (resolveInfo2 == null || resolveInfo2.isEmpty()) {
            Log.w("Metadata", "Failed to resolve IID implementation package, falling back");
            if (true == Broadcaster.isNewPlatform()) {
                length = 2;
                return 2;
            }
            length = 1;
            return 1;
        }
        length = 2;
        return 2;
    }

    public synchronized int getVersionCode() {
        // localStart caches versionCode, with 0 meaning unresolved. A failed lookup leaves it at
        // 0, so the lookup runs again on the next call.
        if (localStart == 0) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = PackageHelper.of((Context) table).getPackageInfo(0, "com.google.android.gms");
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("Metadata", "Failed to find package ".concat(e.toString()));
            }
            if (packageInfo != null) {
                localStart = packageInfo.versionCode;
            }
        }
        return localStart;
    }
}
