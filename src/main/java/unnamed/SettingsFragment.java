/*
 * A menu page of buttons that each open another screen, gated by the permissions of the logged-in
 * role. onViewCreated looks up every button and icon, makes this fragment their click listener,
 * and runs canAdd. onResume runs canAdd again, so a change of user or role shows up when the page
 * returns. canAdd reads the current role and person from the WorkspaceHolder instance, enables or
 * disables each gated button, and tints or clears its icon to match. onClick maps the clicked
 * view's id to a screen to start. The product browser goes through the launcher registered in
 * onCreate. The print spooler tries an external action and then a fallback. Logout restarts the
 * sales screen in a cleared task.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.garbevo.takuin.app.activities.DepositActivity;
import com.garbevo.takuin.app.activities.FiskalizationActivity;
import com.garbevo.takuin.app.activities.InsuranceDepositActivity;
import com.garbevo.takuin.app.activities.ProductBrowseActivity;
import com.garbevo.takuin.app.activities.RegisterReportActivity;
import com.garbevo.takuin.app.activities.ReportActivity;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.activities.StockActivity;
import com.garbevo.takuin.app.activities.TakuinInvoiceBrowseActivity;
import com.garbevo.takuin.app.activities.TakuinSyncViewActivity;
import com.garbevo.takuin.app.activities.TakuinUsersBrowseActivity;
import com.garbevo.takuin.app.activities.TaxCategoriesBrowseActivity;
import com.garbevo.takuinsharedlib.interfaces.PageSwitchListener;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.model.RoleModel;

public class SettingsFragment extends androidx.fragment.app.Fragment implements View.OnClickListener, PageSwitchListener {
    /**
     * Found in onCreateOptionsMenu, so it stays null until the menu exists. onResume checks it for
     * that reason.
     */
    public MenuItem orderMenuItem;
    public Button percentButton;
    public Button priceButton;
    public Button moneyButton;
    public Button depositsButton;
    public Button stockButton;
    /**
     * Besides being gated, it supplies the window token that OnPageSwitch uses. It is null until
     * onViewCreated runs.
     */
    public Button endButton;

    public Button invoicesButton;
    public Button usersButton;

    public Button fiskalizationButton;
    /**
     * Registered in onCreate, before the fragment starts, as the Activity Result API requires.
     * Only the product browser is launched through it.
     */
    public ActivityResultLauncher<Intent> activityLauncher;
    /**
     * Each icon pairs with the button of the same prefix. canAdd tints an icon whenever its button
     * is disabled.
     */
    public ImageView percentImage;
    public ImageView priceImage;
    public ImageView moneyImage;
    public ImageView depositsImage;
    public ImageView stockImage;
    public ImageView endImage;
    public ImageView invoicesImage;
    public ImageView usersImage;
    public ImageView fiskalizationImage;

    /**
     * One helper is shared by all icons, to apply the grey filter or remove it.
     */
    public final ColorFilterHelper tintHelper = new ColorFilterHelper();

    // Enables each button and greys out its icon according to the logged-in role's permissions.
    public final void canAdd() {
        // The workspace's point field is cast to RoleModel and its paint field to PersonModel,
        // both without a type check.
        WorkspaceHolder loggedResource = WorkspaceHolder.getScriptInstance();
        final RoleModel role = (RoleModel) loggedResource.point;
        // Permission keys are activity class names. Most are fully qualified; the invoice and
        // users checks below use short names.
        final boolean canBrowse = RoleModel.hasPermission(role, "com.garbevo.takuin.app.activities.TaxBrowseActivity");
        percentButton.setEnabled(canBrowse);
        // The filter is also cleared in the enabled case, so rerunning after a permission change
        // restores an icon that was tinted before.
        if (!canBrowse) tintHelper.applyColorFilter(percentImage.getDrawable());
        else tintHelper.clearColorFilter(percentImage.getDrawable());
        final boolean canBrowse2 = RoleModel.hasPermission(role, "com.garbevo.takuin.app.activities.ProductBrowseActivity");
        priceButton.setEnabled(canBrowse2);
        if (!canBrowse2) tintHelper.applyColorFilter(priceImage.getDrawable());
        else tintHelper.clearColorFilter(priceImage.getDrawable());
        final boolean canAdd = RoleModel.hasPermission(role, "com.garbevo.takuin.app.activities.DepositActivity");
        moneyButton.setEnabled(canAdd);
        if (!canAdd) tintHelper.applyColorFilter(moneyImage.getDrawable());
        else tintHelper.clearColorFilter(moneyImage.getDrawable());
        final boolean canAdd2 = RoleModel.hasPermission(role, "com.garbevo.takuin.app.activities.InsuranceDepositActivity");
        depositsButton.setEnabled(canAdd2);
        if (!canAdd2) tintHelper.applyColorFilter(depositsImage.getDrawable());
        else tintHelper.clearColorFilter(depositsImage.getDrawable());
        final boolean canBrowse3 = RoleModel.hasPermission(role, "com.garbevo.takuin.app.activities.StockActivity");
        stockButton.setEnabled(canBrowse3);
        if (!canBrowse3) tintHelper.applyColorFilter(stockImage.getDrawable());
        else tintHelper.clearColorFilter(stockImage.getDrawable());
        final boolean canAdd3 = RoleModel.hasPermission(role, "com.garbevo.takuin.app.activities.RegisterReportActivity");
        endButton.setEnabled(canAdd3);
        if (!canAdd3) tintHelper.applyColorFilter(endImage.getDrawable());
        else tintHelper.clearColorFilter(endImage.getDrawable());
        // Uses the short class name as its key, unlike the fully qualified keys above.
        final boolean canBrowse4 = RoleModel.hasPermission(role, "InvoiceBrowserActivity");
        invoicesButton.setEnabled(canBrowse4);
        if (!canBrowse4) tintHelper.applyColorFilter(invoicesImage.getDrawable());
        else tintHelper.clearColorFilter(invoicesImage.getDrawable());
        // The non-short-circuit | evaluates all three checks. The users button is enabled if the
        // role can browse users or roles, or if the person is built in. For example, a built-in
        // person whose role has neither permission still gets the button.
        final boolean canUsers = RoleModel.hasPermission(role, "UsersBrowseActivity")
                | RoleModel.hasPermission(role, "RolesBrowseActivity")
                | PersonModel.isBuiltIn((PersonModel) loggedResource.paint);
        usersButton.setEnabled(canUsers);
        if (!canUsers) tintHelper.applyColorFilter(usersImage.getDrawable());
        else tintHelper.clearColorFilter(usersImage.getDrawable());
        // Fiscalization is the last gated button. Reports, settings, print spooler and logout are
        // never passed through canAdd.
        final boolean canAdd4 = RoleModel.hasPermission(role, "com.garbevo.takuin.app.activities.FiskalizationActivity");
        fiskalizationButton.setEnabled(canAdd4);
        if (!canAdd4) tintHelper.applyColorFilter(fiskalizationImage.getDrawable());
        else tintHelper.clearColorFilter(fiskalizationImage.getDrawable());
    }

    public void onClick(final View view) {
        final int id = view.getId();
        // Throws IllegalStateException if the fragment is not attached to an activity.
        final Context activity = requireActivity();
        if (id == com.garbevo.takuin.app.R.id.btnPercent) {
            startActivity(new Intent(activity, TaxCategoriesBrowseActivity.class));
        } else if (id == com.garbevo.takuin.app.R.id.btnPrice) {
            // Only the product browser is started for a result, which goes to the
            // ActivityResultHandler set up in onCreate. The other screens are started with plain
            // startActivity.
            activityLauncher.launch(new Intent(activity, ProductBrowseActivity.class));
        } else if (id == com.garbevo.takuin.app.R.id.btnMoney) {
            startActivity(new Intent(activity, DepositActivity.class));
        } else if (id == com.garbevo.takuin.app.R.id.btnDeposits) {
            startActivity(new Intent(activity, InsuranceDepositActivity.class));
        } else if (id == com.garbevo.takuin.app.R.id.btnStock) {
            startActivity(new Intent(activity, StockActivity.class));
        } else if (id == com.garbevo.takuin.app.R.id.btnEnd) {
            startActivity(new Intent(activity, RegisterReportActivity.class));
        } else if (id == com.garbevo.takuin.app.R.id.btnInvoices) {
            final Intent browseIntent = new Intent(activity, TakuinInvoiceBrowseActivity.class);
            // The invoice browser receives the app's package name as its path extra.
            browseIntent.putExtra("path", activity.getPackageName());
            startActivity(browseIntent);
        } else if (id == com.garbevo.takuin.app.R.id.btnUsers) {
            startActivity(new Intent(activity, TakuinUsersBrowseActivity.class));
        } else if (id == com.garbevo.takuin.app.R.id.btnReports) {
            startActivity(new Intent(activity, ReportActivity.class));
        } else if (id == com.garbevo.takuin.app.R.id.btnSettings) {
            startActivity(new Intent(activity, TakuinSyncViewActivity.class));
        } else if (id == com.garbevo.takuin.app.R.id.btnPrintSpooler) {
            // Opens the spool view of an external print service by action. NEW_TASK starts it in
            // its own task.
            final Intent intent = new Intent("com.garbevo.printservice.action.VIEW_SPOOL");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (final ActivityNotFoundException e) {
                // If nothing handles the spool action, a toast reports the print service as not
                // installed, and the service's main action is tried next. If that fails as well,
                // only a log line is written.
                UiUtils.createToast(activity, com.garbevo.takuin.app.R.string.print_service_not_installed, 1, 2).show();
                final Intent intent2 = new Intent("com.garbevo.printservice.action.MAIN");
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent2);
                } catch (final ActivityNotFoundException e2) {
                    Log.e("PARK", e2.getLocalizedMessage(), e2);
                }
            }
        } else if (id == com.garbevo.takuin.app.R.id.btnLogout) {
            // logOff runs on the workspace before SalesActivity starts. NEW_TASK together with
            // CLEAR_TASK empties the back stack, so Back cannot return to this page.
            WorkspaceHolder.getScriptInstance().logOff();
            final Intent intent = new Intent(activity, SalesActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (id == com.garbevo.takuin.app.R.id.btnFiskalization) {
            startActivity(new Intent(activity, FiskalizationActivity.class));
        }
    }

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
        // The result handler receives this fragment and a type byte of 3.
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, (byte) 3));
    }

    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        // Nothing is inflated here, so this relies on an action_order item already being in the
        // menu.
        orderMenuItem = menu.findItem(com.garbevo.takuin.app.R.id.action_order);
        orderMenuItem.setVisible(false);
    }

    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Inflated without a parent and returned for the fragment framework to attach.
        return layoutInflater.inflate(com.garbevo.takuin.app.R.layout.fragment_setings, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-gates the buttons on every return to the page, then hides the order item again once
        // the menu exists.
        canAdd();
        if (orderMenuItem != null) {
            orderMenuItem.setVisible(false);
        }
    }

    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Every gated button and icon has to be assigned before the canAdd call at the end,
        // because canAdd dereferences all of them.
        percentButton = view.findViewById(com.garbevo.takuin.app.R.id.btnPercent);
        percentButton.setOnClickListener(this);
        priceButton = view.findViewById(com.garbevo.takuin.app.R.id.btnPrice);
        priceButton.setOnClickListener(this);
        moneyButton = view.findViewById(com.garbevo.takuin.app.R.id.btnMoney);
        moneyButton.setOnClickListener(this);
        depositsButton = view.findViewById(com.garbevo.takuin.app.R.id.btnDeposits);
        depositsButton.setOnClickListener(this);
        stockButton = view.findViewById(com.garbevo.takuin.app.R.id.btnStock);
        stockButton.setOnClickListener(this);
        endButton = view.findViewById(com.garbevo.takuin.app.R.id.btnEnd);
        endButton.setOnClickListener(this);
        invoicesButton = view.findViewById(com.garbevo.takuin.app.R.id.btnInvoices);
        invoicesButton.setOnClickListener(this);
        usersButton = view.findViewById(com.garbevo.takuin.app.R.id.btnUsers);
        usersButton.setOnClickListener(this);
        // Reports, settings, print spooler and logout stay local variables. They are wired to
        // onClick but never disabled.
        final Button reportsButton = view.findViewById(com.garbevo.takuin.app.R.id.btnReports);
        reportsButton.setOnClickListener(this);
        final Button settingsButton = view.findViewById(com.garbevo.takuin.app.R.id.btnSettings);
        settingsButton.setOnClickListener(this);
        final Button printSpoolerButton = view.findViewById(com.garbevo.takuin.app.R.id.btnPrintSpooler);
        printSpoolerButton.setOnClickListener(this);
        final Button logoutButton = view.findViewById(com.garbevo.takuin.app.R.id.btnLogout);
        logoutButton.setOnClickListener(this);
        fiskalizationButton = view.findViewById(com.garbevo.takuin.app.R.id.btnFiskalization);
        fiskalizationButton.setOnClickListener(this);
        percentImage = view.findViewById(com.garbevo.takuin.app.R.id.image_view_percent);
        priceImage = view.findViewById(com.garbevo.takuin.app.R.id.image_view_price);
        moneyImage = view.findViewById(com.garbevo.takuin.app.R.id.image_view_money);
        depositsImage = view.findViewById(com.garbevo.takuin.app.R.id.image_view_deposits);
        stockImage = view.findViewById(com.garbevo.takuin.app.R.id.image_view_stock);
        endImage = view.findViewById(com.garbevo.takuin.app.R.id.image_view_end);
        invoicesImage = view.findViewById(com.garbevo.takuin.app.R.id.image_view_invoices);
        usersImage = view.findViewById(com.garbevo.takuin.app.R.id.image_view_users);
        fiskalizationImage= view.findViewById(com.garbevo.takuin.app.R.id.image_view_fiskallization);
        // First gating pass, run as soon as all views have been found.
        canAdd();
    }

    @Override
    public void OnPageSwitch() {
        // OnPageSwitch can arrive before onViewCreated. The null check skips hiding the keyboard
        // until endButton provides a window token.
        if (endButton != null) {
            final InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(endButton.getWindowToken(), 0);
        }
    }
}
