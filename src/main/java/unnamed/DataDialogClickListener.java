package unnamed;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.preferences_fragments.DataFragment;

/**
 * Yes button of the data settings dialogs. Kind 0 starts the new business year, 1 sends the data
 * to the server, and any other value restores the data from the server.
 */
public final class DataDialogClickListener implements DialogInterface.OnClickListener {
    public final DataFragment fragment;
    public final byte kind;

    public DataDialogClickListener(DataFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DataFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                startNewYear(fragment);
                return;
            case 1:
                fragment.uploadData();
                return;
            default:
                HTTPService.restoreDataFromServer(fragment.activity, fragment.userPreferences, null);
        }
    }

    /**
     * Runs the year transfer (SaleTransaction mode 0) in one unit of work. It is refused while the
     * open session holds receipts; a failed commit rolls everything back.
     */
    private static void startNewYear(DataFragment fragment) {
        boolean[] refused = {false};
        String[] transferResult = {null};
        String[] newSessionId = {null};
        boolean success;
        try (TakuinDatabaseHandler db = new TakuinDatabaseHandler(fragment.activity)) {
            SqliteUnitOfWork unitOfWork = new SqliteUnitOfWork(db);
            unitOfWork.startTransaction(new SaleTransaction(unitOfWork, refused, transferResult, newSessionId));
            success = unitOfWork.commit();
            if (!success) {
                Log.e("DataFragment", "New year transfer failed: " + unitOfWork.errorMessage);
            }
        } catch (Exception e) {
            Log.e("DataFragment", "New year transfer failed", e);
            success = false;
        }
        if (refused[0]) {
            UiUtils2.makeToast(fragment.activity, R.string.new_year_refused, Toast.LENGTH_LONG, 2).show();
        } else if (success && newSessionId[0] != null) {
            UiUtils2.makeToast(fragment.activity, R.string.new_year_done, Toast.LENGTH_LONG, 0).show();
        } else {
            UiUtils2.makeToast(fragment.activity, R.string.new_year_failed, Toast.LENGTH_LONG, 3).show();
        }
    }
}
