package com.garbevo.takuinsharedlib.model;

import com.garbevo.takuinsharedlib.db.PermissionRow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the module list shown when editing a role: all modules from the user's role plus
 * any module only available via the role being edited.
 */
public final class RolePermissionMerge {

    private RolePermissionMerge() {
    }

    /**
     * Linear scan by equals. A row with a null module never matches, even when searching for null.
     */
    private static boolean containsModule(Set<PermissionRow> rows, String module) {
        if (rows == null) {
            return false;
        }
        for (PermissionRow row : rows) {
            if (row.module != null && row.module.equals(module)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Merges user permissions with edited-role permissions. For modules on the user's role,
     * applies edited-role availability and edit. For modules
     * only on the edited role, adds them as not visible in the list.
     */
    public static List<PermissionRow> merge(Set<PermissionRow> userPermissions,
                                            Map<String, PermissionRow> editedRolePermissions) {
        // Rows from userPermissions are changed in place and returned in the list. available and
        // edit are overwritten from the edited role.
        List<PermissionRow> merged = new ArrayList<>();
        if (userPermissions != null) {
            for (PermissionRow pr : userPermissions) {
                PermissionRow edited = (editedRolePermissions == null)
                        ? null
                        : editedRolePermissions.get(pr.module);
                // Modules the edited role lacks become unavailable and not editable.
                if (edited == null) {
                    pr.available = false;
                    pr.edit = false;
                } else {
                    pr.available = edited.available;
                    pr.edit = edited.edit;
                }
                merged.add(pr);
            }
        }
        if (editedRolePermissions != null) {
            for (Map.Entry<String, PermissionRow> e : editedRolePermissions.entrySet()) {
                // Skips modules already added by the first loop, so each module appears once.
                if (containsModule(userPermissions, e.getKey())) {
                    continue;
                }
                PermissionRow from = e.getValue();
                if (from == null || e.getKey() == null) {
                    continue;
                }
                PermissionRow extra = new PermissionRow();
                extra.module = e.getKey();
                extra.name = from.name;
                String nid = from.resourceNameId;
                // The label id falls back to name, then to an empty string, so added rows never
                // carry a null resourceNameId.
                if (nid == null) {
                    nid = from.name;
                }
                if (nid == null) {
                    nid = "";
                }
                extra.resourceNameId = nid;
                extra.edit = from.edit;
                extra.available = from.available;
                // Modules outside the user's own role are included but hidden.
                extra.visible = false;
                merged.add(extra);
            }
        }
        return merged;
    }
}
