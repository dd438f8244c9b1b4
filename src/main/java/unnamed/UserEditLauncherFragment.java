/*
 * Supplies intents that open TakuinUserEditActivity: a plain one for a new user, and one carrying
 * the person's id for an edit. It also posts the ids of deleted users to the server, catching and
 * logging any failure instead of passing it on.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.garbevo.takuin.app.activities.TakuinUserEditActivity;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuinsharedlib.model.PersonModel;

import java.util.ArrayList;

public class UserEditLauncherFragment extends BaseBrowserFragment {
    @Override
    public final Intent createNewUserIntent(FragmentActivity activity) {
        return new Intent(activity, TakuinUserEditActivity.class);
    }

    @Override
    public final Intent createEditUserIntent(FragmentActivity activity, Object user) {
        PersonModel selectedUser = (PersonModel) user;
        Intent intent = new Intent(activity, TakuinUserEditActivity.class);
        // The id travels under the extra key "personId"; the new-user intent has no extra, which
        // is how the two cases differ.
        intent.putExtra("personId", selectedUser.getId());
        return intent;
    }

    @Override
    public final void deleteUserDataOnServer(ArrayList userIds) {
        try {
            // The id list is converted to a JSON string and wrapped under "people" before posting
            // to deleteDeviceData.php. Any exception along the way is caught below, so the caller
            // never sees a failed delete.
            new HTTPService(requireContext())
                    .postDataToServer(null, "deleteDeviceData.php", UiUtils2.wrapJson(Logger4.toJsonString(userIds), "people"), null);
        } catch (Exception e) {
            Log.e("TakuinUsersBrowser_Fragment", "deleteDataOnServer: ", e);
        }
    }
}
