package unnamed;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.garbevo.takuin.app.activities.TakuinRoleEditActivity;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuinsharedlib.model.RoleModel;

import java.util.ArrayList;

/**
 * Roles page of the user editor: adding and editing open TakuinRoleEditActivity, and deleted roles
 * are also deleted on the server, as UserEditLauncherFragment does for people.
 */
public class UserRolesFragment extends RolesBrowseFragment {
    @Override
    public final Intent createAddIntent(FragmentActivity activity) {
        return new Intent(activity, TakuinRoleEditActivity.class);
    }

    @Override
    public final Intent createEditIntent(FragmentActivity activity, Object item) {
        Intent intent = new Intent(activity, TakuinRoleEditActivity.class);
        // RoleEditActivity and loadItem read the role's id under "roleId".
        intent.putExtra("roleId", ((RoleModel) item).getId());
        return intent;
    }

    @Override
    public final void onItemsDeleted(ArrayList<RoleModel> deletedItems) {
        ArrayList<String> ids = new ArrayList<>();
        for (RoleModel role : deletedItems) {
            ids.add(role.getId());
        }
        try {
            new HTTPService(requireContext())
                    .postDataToServer(null, "deleteDeviceData.php", UiUtils2.wrapJson(Logger4.toJsonString(ids), "roles"), null);
        } catch (Exception e) {
            Log.e("UserRolesFragment", "onItemsDeleted: ", e);
        }
    }
}
