/*
 * Scans a role's permission rows, keyed by module name, and collects every module whose row has
 * available set to false. It wraps those names with the role name in a Finding. The Finding
 * exposes the sorted names, their count and a single log line listing them separated by commas.
 */
package com.garbevo.takuinsharedlib.model;

import com.garbevo.takuinsharedlib.db.PermissionRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Diagnostika za ovlasti uloge.
 */
public final class RoleAccessAudit {

    /**
     * Private constructor: the class is used only through its static method.
     */
    private RoleAccessAudit() {
    }

    /**
     * Pronalazi module koji su eksplicitno označeni kao `available=false` u tabeli pristupa.
     */
    public static Finding findNoAccessButReachable(String roleName, Map<String, PermissionRow> rawPermissions) {

        // A null map yields an empty Finding rather than an exception.
        List<String> names = new ArrayList<>();
        if (rawPermissions != null) {
            for (Map.Entry<String, PermissionRow> entry : rawPermissions.entrySet()) {
                String module = entry.getKey();
                PermissionRow row = entry.getValue();
                // Entries with a null key or a null row are skipped rather than dereferenced.
                if (module == null || row == null)
                    continue;
                if (!row.available) {
                    names.add(module);
                }
            }
        }
        // Sorting gives an alphabetical order that does not depend on the map's iteration order.
        Collections.sort(names);
        return new Finding(roleName, names);
    }

    /**
     * Rezultat analize - čitljiva rečenica za log i lista imena modula za eventualno dalje procesiranje.
     */
    public static final class Finding {
        private final String roleName;
        private final List<String> moduleNames;

        /**
         * Private, so instances come only from findNoAccessButReachable, which passes a list it
         * built itself.
         */
        private Finding(String roleName, List<String> moduleNames) {
            this.roleName = roleName;
            this.moduleNames = moduleNames;
        }

        public boolean isEmpty() {
            return moduleNames.isEmpty();
        }

        public int getCount() {
            return moduleNames.size();
        }

        /**
         * Returns the finding's own list, not a copy, so a caller's changes show up in isEmpty,
         * getCount and toLogLine.
         */
        public List<String> getModuleNames() {
            return moduleNames;
        }

        public String getRoleName() {
            return roleName;
        }

        /** Jedan log red. */
        public String toLogLine() {
            // Joins names with ", " and adds no trailing separator. Modules A and B give "A, B",
            // and an empty list leaves nothing after the final colon.
            StringBuilder joined = new StringBuilder();
            Iterator<String> iterator = moduleNames.iterator();
            while (iterator.hasNext()) {
                joined.append(iterator.next());
                if (iterator.hasNext()) {
                    joined.append(", ");
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append("Rola '").append(roleName).append("': ")
                    .append(getCount())
                    .append(" modul(a) označeno kao nedostupno u ovlastima i sada ")
                    .append("blokirano preko hasPermission(): ")
                    .append(joined.toString());
            return sb.toString();
        }

    }
}
