package com.garbevo.takuinsharedlib.model;

/**
 * Prevents the current user from editing a role in a way that would remove their own
 * access to role management (view + edit).
 */
public final class RoleSelfLockoutGuard {

    private RoleSelfLockoutGuard() {
    }

    /**
     * @param isCurrentUsersRole user is in the role being saved
     * @param newRoleCanView     new role keeps view permission
     * @param newRoleCanEdit     new role keeps edit permission
     * @param isOwnerAccount     current user is the owner, who is never locked out
     */
    public static boolean wouldLockOutCurrentUser(boolean isCurrentUsersRole,
                                                    boolean newRoleCanView,
                                                    boolean newRoleCanEdit,
                                                    boolean isOwnerAccount) {
        // Only a non-owner saving their own role can be locked out.
        if (!isCurrentUsersRole || isOwnerAccount) {
            return false;
        }
        // Losing either right is enough: view=true with edit=false returns true.
        return !newRoleCanView || !newRoleCanEdit;
    }
}
