package unnamed;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.garbevo.takuin.app.activities.SalesActivity;

/**
 * Result of an activity the sales screen launched. Kind 0 is an invoice browser or cash report
 * opened for another app, 1 the settings, 2 a browser and 3 the unsigned receipts browser.
 */
public final class SalesResultCallback implements ActivityResultCallback<ActivityResult> {
    public final SalesActivity activity;
    public final byte kind;

    public SalesResultCallback(SalesActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        SalesActivity activity = this.activity;
        switch (kind) {
            case 0:
                // The calling app gets the launched screen's result; the replaced user comes back.
                WorkspaceHolder.getScriptInstance().popPending();
                Intent data = result.getData() != null ? result.getData() : new Intent();
                activity.setResult(result.getResultCode(), data);
                activity.finishing = true;
                activity.finish();
                break;
            case 1:
            case 2:
                // Products, prices or permissions may have changed there.
                activity.refreshProducts();
                activity.invalidateOptionsMenu();
                break;
            default:
                // The receipts chosen in the unsigned list are signed again, delayed.
                if (result.getData() != null && result.getData().hasExtra("selected")) {
                    activity.viewModel.setReceiptsToSign(result.getData().getStringArrayListExtra("selected"), activity, activity);
                }
                activity.updateMenuItems();
        }
    }
}
