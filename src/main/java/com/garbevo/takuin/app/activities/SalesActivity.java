/*
 * Runs the point-of-sale sales screen: it opens the database, composes sales or offers from
 * launching intents sent by another app, logs a user in and hosts a three-page pager for the cash
 * register, payment and maintenance. onCreate gates on the database and storage, registers result
 * launchers and a signing job, then either dispatches the intent action or shows the login dialog;
 * onLoginSuccess builds the pager, runs the license, version, certificate and year checks and
 * registers receivers. SignMessageReceiver handles signing outcomes and, for caller-driven sales,
 * returns the result through finishWithResult. The flags calledFromOtherApp, finishAfterPrint,
 * serviceModeReturnPending, activeSaleReceipt and finishing are shared by these paths and survive
 * recreation via onSaveInstanceState. Switching to a caller's user pushes the previous user and
 * role on the WorkspaceHolder stack, which is popped before returning.
 */
package com.garbevo.takuin.app.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.ToolbarWidgetWrapper;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.OfferModel;
import com.garbevo.takuin.app.model.PartnerModel;
import com.garbevo.takuin.app.model.ProductModel;
import com.garbevo.takuin.app.model.ReceiptModel;
import com.garbevo.takuin.app.model.TakuinViewModel;
import com.garbevo.takuin.app.model.TaxLineModel;
import com.garbevo.takuin.app.model.TicketLineModel;
import com.garbevo.takuin.app.model.TicketModel;
import com.garbevo.takuin.app.sales.TicketInfo;
import com.garbevo.takuin.app.sales.TicketTaxInfo;
import com.garbevo.takuin.app.services.SignService;
import com.garbevo.takuin.app.services.TicketPrintService;
import com.garbevo.takuinsharedlib.activities.HelperActivity;
import com.garbevo.takuinsharedlib.crash.CrashReporting;
import com.garbevo.takuinsharedlib.model.InvoicePrintFormatModel;
import com.garbevo.takuinsharedlib.model.PaymentModel;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.model.ResourceModel;
import com.garbevo.takuinsharedlib.model.RoleModel;
import com.garbevo.takuinsharedlib.model.SessionModel;
import com.garbevo.takuinsharedlib.services.NetworkChangeReceiver;
import com.garbevo.takuinsharedlib.sqlite.PersonSqlite;
import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;
import com.garbevo.takuinsharedlib.sqlite.SessionSqlite;
import com.garbevo.takuinsharedlib.util.ScriptEngine;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.activity.result.ActivityResultLauncher;
import unnamed.ValueFormatter;
import com.google.android.gms.common.GoogleApiAvailability;
import unnamed.SetPageRunnable;
import unnamed.RateFormats;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.LoginKeyListener;
import androidx.lifecycle.ViewModelProvider;
import unnamed.DialogClickListener;
import unnamed.ScriptSpoolThread;
import unnamed.SalesContext;
import unnamed.AutoCompleteAdapter;
import unnamed.IgnoreUpdateClickListener;
import unnamed.PageChangeCallback;
import unnamed.StringResources;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import unnamed.TicketPrintClickListener;
import unnamed.NotificationHelper;
import unnamed.AppHolder;
import unnamed.SalesResultCallback;
import unnamed.ScriptEvalException;
import unnamed.SalesScreen;
import unnamed.SalesFragment;
import com.google.gson.JsonObject;
import unnamed.ReceiptXmlParser;
import unnamed.PersonRole;
import unnamed.Creator;
import unnamed.ReceiptException;
import unnamed.SpinnerSelectionDispatcher;
import unnamed.UserSpinnerAdapter;
import unnamed.StockPageFactory;
import unnamed.SqliteUnitOfWork;
import unnamed.SilentSaleHelper;
import unnamed.LoginClickListener;
import unnamed.SaleActionClickListener;
import unnamed.ServiceRegistry;
import unnamed.UiUtils2;
import unnamed.ItemClickListener;
import unnamed.ConnectionFailedListenerWrapper;
import unnamed.StringUtils;
import unnamed.TabPagerAdapter;
import unnamed.ItemComparator;
import unnamed.FiscalizationChangesSqlite;
import unnamed.TableSqlite;
import unnamed.LinearPreviewer;
import unnamed.StringUtils2;
import unnamed.WorkspaceHolder;
import unnamed.ActivityTransaction;
import unnamed.DialogCancelClickListener;
import unnamed.VersionCheckResponseHandler;
import unnamed.ProductSqlite;
import unnamed.FiscalWaitWatchdog;
import unnamed.HttpClientHelper;
import unnamed.Logger4;
import unnamed.SalesDialogClickListener;
import unnamed.StorageCriticalDialogRunnable;
import unnamed.DatabaseUpgradeException;

public class SalesActivity extends HelperActivity implements SalesScreen {

	/**
	 * Shared price formatter with two fixed decimals and at least one integer digit, so 7.5
	 * becomes "7.50" and 0.456 becomes "0.46"; the order preview uses it for the ticket totals.
	 */
	public static final DecimalFormat PRICE_FORMAT = new DecimalFormat("#0.00");

    /**
     * True while this activity serves an external caller (a composed sale, invoice browsing or
     * cash closing); setCallerResult only sets a result while it is set.
     */
    public boolean calledFromOtherApp;
    /**
     * Once true, setCallerResult does nothing, so a result already set by finishWithResult,
     * abortLauncherSale or the database gate is not replaced when onDestroy runs.
     */
    public boolean finishing = false;

    // When true, the result is returned once the signing outcome of this sale's receipt arrives.
    public boolean finishAfterPrint;

    // Set while a service-mode sale waits for the signing broadcast of its own receipt
    // before returning the result.
    public boolean serviceModeReturnPending;

    /**
     * Maps the view model's last inserted id to the caller result: a non-null JSON object gives
     * RESULT_OK with its string form under "result", and null gives RESULT_CANCELED with error
     * "no_receipt". Both finishWithResult and setCallerResult go through this.
     */
    public static Pair<Integer, Intent> buildResult(JSONObject lastInsertedId) {
        Integer result;
        Intent intent = new Intent();
        if (lastInsertedId != null) {
            result = Activity.RESULT_OK;
            intent.putExtra("result", lastInsertedId.toString());
        } else {
            result = Activity.RESULT_CANCELED;
            intent.putExtra("error", "no_receipt");
        }
        return new Pair<>(result, intent);
    }

    /**
     * Id compared against the "receipt" extra of signing broadcasts, so SignMessageReceiver can
     * tell this sale's outcome from broadcasts for other receipts; it is saved and restored with
     * the instance state.
     */
    public String activeSaleReceipt;

    // Receipt whose lines were loaded for cancellation
    public String lastReceiptId;
    
    /**
     * Result launchers are registered in onCreate, before the activity is started, as the activity
     * result API requires; each forwards to SalesResultCallback with its own selector.
     */
    public ActivityResultLauncher<Intent> settingsLauncher;
    public ActivityResultLauncher<Intent> browseLauncher;
    public ActivityResultLauncher<Intent> jirLauncher;
    public TakuinViewModel viewModel;

    /**
     * Fragments whose productAdapter refreshProducts refills; the list is replaced by a fresh one
     * each time onLoginSuccess rebuilds the layout.
     */
    public ArrayList<SalesFragment> pageFragments = new ArrayList<SalesFragment>();
    /**
     * Progress indicator inflated in onLoginSuccess and shown as the action view of the signing
     * menu item while setJirProgress(true) is in effect.
     */
    public View progressView;

    /**
     * Stays null until onLoginSuccess runs, which is how onBackPressed and setPage tell that the
     * sales layout was never built.
     */
    public ViewPager2 pager;
    /**
     * Page shown after login: 0 on a fresh start, otherwise restored from saved state; menu
     * visibility in updateMenuItems and onPrepareOptionsMenu depends on whether it is 0.
     */
    public int activePage;

    public AutoCompleteTextView searchField;
    public View searchView;

    /**
     * Receivers are created only in registerReceivers, so they stay null when login never
     * completed, and onDestroy unregisters only the non-null ones.
     */
    public PrintingReceiver printingReceiver;
    public SignMessageReceiver jirReceiver;
    public SignMessageReceiver messageReceiver;
    public NetworkChangeReceiver networkReceiver;
    /**
     * Main-thread handler that runs the signing-wait watchdog posted by showLoginTimeout.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Wait dialog wrapper, created on first use by showLoginTimeout and reused afterwards.
     */
    public ConnectionFailedListenerWrapper timeoutDialog;
    /**
     * The one watchdog instance that is both posted and removed, so removeCallbacks matches the
     * same object and a new wait cancels the old timer.
     */
    public final FiscalWaitWatchdog timeoutRunnable = new FiscalWaitWatchdog(this, (byte) 0);
    /**
     * Cleared when the logged-in role lacks the "SettingsActivity" permission; updateMenuItems
     * uses it for the settings item's visibility.
     */
    public boolean canOpenSettings = true;

    /**
     * onCreate calls onLoginSuccess directly only while this is still zero.
     */
    public int loginAttempts = 0;
	public AlertDialog loginDialog;
	public Button loginButton;
	public EditText passwordField;
	public Button cancelButton;
	public UserSpinnerAdapter userSpinnerAdapter;
	/**
	 * Holds only the most recently shown alert, which onDestroy dismisses; an earlier alert
	 * replaced here is no longer tracked.
	 */
	public AlertDialog currentDialog;

    /**
     * Icons by tab index, matching the order in which onLoginSuccess adds the three pages.
     */
    public final int[] tabIcons = {
            R.drawable.basket,
            R.drawable.target,
            R.drawable.menu_settings,
    };

    /**
     * Whether the external caller allows an offer; true by default and set false by processSale
     * when the payload has "preventOffer": true.
     */
    public boolean hasOffer;
    public MenuItem searchMenuItem;
    public MenuItem nextReceiptTextItem;
    public MenuItem nextReceiptNrItem;
    public MenuItem jirMenuItem;
    public MenuItem settingsMenuItem;
    
	/**
	 * Turns lines into refund lines in place: a positive count is negated and non-positive counts
	 * are left, then each line's revert runs. Counts 3, -2 and 0 become -3, -2 and 0. A null or
	 * empty list is left untouched.
	 */
	public static void revertTicketLines(ArrayList<TicketLineModel> ticketLines) {
		if (ticketLines != null && !ticketLines.isEmpty()) {
			for (int i = 0; i < ticketLines.size(); i++) {
				TicketLineModel line = ticketLines.get(i);
				// Negating only positive counts keeps an already negative line from flipping back
				// to a sale when the method runs twice.
				line.setCount(line.getCount() > 0 ? line.getCount() * -1 : line.getCount());
				line.revert();
			}
		}
	}

	/**
	 * Assembles the data needed to sign a receipt: ticket number, date, payment total and code,
	 * the issuer OIB, device and office ids, an optional recipient tax id and one tax entry per
	 * tax line. Each database lookup opens its own helper, closed by try-with-resources.
	 */
	public static TicketInfo buildTicketInfo(Context context, ReceiptModel receipt, TicketModel ticket,
			PaymentModel payment) {
		String paymentCode = UiUtils2.toPaymentCode(payment.getType());
		Timestamp date = receipt.getDate();
		String oib;
		// A receipt without a person uses the logged-in user's OIB; otherwise the stored person's
		// OIB is used, and an unknown person id leaves the OIB null.
		if (receipt.getPerson().isEmpty()) {
			oib = ((PersonModel) WorkspaceHolder.getScriptInstance().user).getOib();
		} else {
			try (SQLiteOpenHelper helper = new TakuinDatabaseHandler(context)) {
				SQLiteDatabase database = helper.getReadableDatabase();
				PersonModel person = new PersonSqlite(database).get(receipt.getPerson());
				oib = person != null ? person.getOib() : null;
			}
		}
		TicketInfo info = new TicketInfo(ticket.getNumber().intValue(), date, payment.getTotal(), paymentCode, oib);
		UserPreferences preferences = new UserPreferences(context);
		info.setDeviceId(preferences.getDeviceNumber());
		info.setOfficeId(preferences.getOfficeName());
		// The recipient tax id is added only when the payment code is not "T", the receipt names a
		// customer and that partner has a non-empty tax id; otherwise TicketInfo keeps its
		// default.
		if (!"T".equals(UiUtils2.toPaymentCode(payment.getType())) && receipt.getCustomer() != null
				&& !receipt.getCustomer().isEmpty()) {
			try (SQLiteOpenHelper helper = new TakuinDatabaseHandler(context)) {
				SQLiteDatabase database = helper.getReadableDatabase();
				PartnerModel partner = new TableSqlite(database, (byte) 1).getPartner(receipt.getCustomer());
				if (partner != null && partner.getTaxId() != null && !partner.getTaxId().isEmpty()) {
					info.setRecipientOib(partner.getTaxId());
				}
			}
		}
		List<TaxLineModel> taxLines = ticket.getTaxLines();
		List<TicketTaxInfo> taxes;
		// Null tax lines give an empty list, so the loop below adds no taxes; each present line is
		// passed as fiscal code, amount, rate and base.
		if (taxLines == null) {
			taxes = Collections.emptyList();
		} else {
			taxes = new ArrayList<>();
			for (TaxLineModel taxLine : taxLines) {
				taxes.add(new TicketTaxInfo(taxLine.fiscalCode(), taxLine.getAmount().doubleValue(),
						taxLine.getTax().getRate(), taxLine.getBase().doubleValue()));
			}
		}
		for (TicketTaxInfo tax : taxes) {
			info.addTax(tax);
		}
		return info;
	}
	
	/**
	 * Back is handled in stages: without the sales layout the caller result is set and the
	 * activity finishes; off the first page it goes back to page 0; with items in the ticket a
	 * confirmation is shown; only an empty ticket on page 0 exits.
	 */
	@Override
	public final void onBackPressed() {
        if (pager == null) {
            setCallerResult();
            finish();
        } else if (pager.getCurrentItem() != 0) {
			setPage(0);
		} else if (!viewModel.getTicket().isEmpty()) {
			// Not cancelable, so the user must answer yes or no before the ticket is dropped.
			AlertDialog.Builder builder;
				builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Dialog);
			builder.setTitle(getString(R.string.alert_exit_title));
			builder.setMessage(getString(R.string.alert_exit_message));
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.yes, new SalesDialogClickListener(this, (byte) 0));
			builder.setNegativeButton(R.string.no, new DialogCancelClickListener((byte) 12));
			currentDialog = builder.create();
			currentDialog.show();
		} else {
			exitApp();
		}
	}
	
	/**
	 * Exits the sales session: all notifications of the app are cancelled, including the
	 * printer-disconnect one, a backup is requested, the user is logged off and the caller result
	 * is set before the activity closes.
	 */
	public final void exitApp() {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
		BackupManager bkpManager = new BackupManager(getApplicationContext());
		bkpManager.dataChanged();
		WorkspaceHolder.getScriptInstance().logOff();
		setCallerResult();
		super.onBackPressed();
		finish();
	}

    /**
     * Creation first checks the database, storage and intent, and only then either builds the sale
     * from the intent or prepares login; several branches finish early and return before the login
     * part runs.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
    	// A service-mode sale with fiscalization off uses the transparent theme.
    	if ("com.garbevo.takuin.action.START_SALE".equals(
    			getIntent() == null ? null : getIntent().getAction())) {
    		// setTheme has to happen before super.onCreate creates the window, otherwise the
    		// transparent theme would not apply.
    		UserPreferences themePrefs = new UserPreferences(this);
    		if (themePrefs.isServiceMode() && themePrefs.isFiscalizationEffectivelyOff()) {
    			setTheme(R.style.Theme_Takuin_Transparent);
    		}
    	}
        super.onCreate(savedInstanceState);

		// Probe the database up front; a failure hands off to DatabaseUnavailableActivity.
		FiscalizationChangesSqlite startupGate;
		// Opening a writable database here surfaces open or upgrade failures at once; the result
		// is wrapped with selector 9, and its value field carries the caught exception or null.
		try (SQLiteOpenHelper probe = new TakuinDatabaseHandler(this)) {
			probe.getWritableDatabase();
			startupGate = new FiscalizationChangesSqlite(null, (byte) 9);
		} catch (RuntimeException e) {
			Log.e("DatabaseStartupGate", "the database could not be opened", e);
			// Upgrade failures are logged but not sent to crash reporting; every other runtime
			// failure is reported.
			if (!(e instanceof DatabaseUpgradeException)) {
				CrashReporting.reportDatabaseUnavailable(e);
			}
			startupGate = new FiscalizationChangesSqlite(e, (byte) 9);
		}
		// On failure the screen hands over to DatabaseUnavailableActivity and returns before the
		// view model, launchers or receivers are set up.
		Throwable failure = (Throwable) startupGate.value;
		if (failure != null) {
			Intent gate = new Intent(this, DatabaseUnavailableActivity.class);
			// The detail joins the failure and its cause with " - " when the cause describes to a
			// non-empty text, giving "A - B"; otherwise only "A".
			StringBuilder detail = new StringBuilder(FiscalizationChangesSqlite.describe(failure));
			Throwable cause = failure.getCause();
			if (cause != null && !FiscalizationChangesSqlite.describe(cause).isEmpty()) {
				detail.append(" - ");
				detail.append(FiscalizationChangesSqlite.describe(cause));
			}
			gate.putExtra("detail", detail.toString());
			gate.putExtra("upgrade_incomplete", failure instanceof DatabaseUpgradeException);
			startActivity(gate);
			// The caller sees RESULT_CANCELED with error "no_database", and finishing stops
			// onDestroy from replacing it.
			Intent abort = new Intent();
			abort.putExtra("error", "no_database");
			setResult(Activity.RESULT_CANCELED, abort);
			finishing = true;
			finish();
			return;
		}

    	// Defaults are set before any saved state is restored, so a fresh start never inherits
    	// values from an earlier instance.
    	calledFromOtherApp = false;
        finishAfterPrint = false;
        serviceModeReturnPending = false;
        activeSaleReceipt = null;
        hasOffer = true;

		// Check storage on launch, warning at most once an hour unless suppressed
		ServiceRegistry storageMonitor = new ServiceRegistry(this);
		Context monitorContext = (Context) storageMonitor.context;
		long now = System.currentTimeMillis();
		SharedPreferences monitorPrefs = (SharedPreferences) storageMonitor.preferences;
		// With no stored values both defaults are 0, so the first launch always checks.
		if (now >= monitorPrefs.getLong("suppress_until", 0L)
				&& now - monitorPrefs.getLong("last_warning_time", 0L) > 3600000L) {
			long availableMb = ServiceRegistry.getAvailableStorageMb();
			// Available megabytes map to a level: negative gives 5, up to 50 gives 1, up to 100
			// gives 2, up to 200 gives 3, above 200 gives 4. For example 150 MB gives level 3.
			int level = availableMb < 0L ? 5 : availableMb <= 50L ? 1 : availableMb <= 100L ? 2 : availableMb <= 200L ? 3 : 4;
			// Storage is read a second time for the message, so the shown figure can differ
			// slightly from the one that chose the level.
			long currentMb = ServiceRegistry.getAvailableStorageMb();
			int levelOrdinal = StringUtils2.ordinalOf(level);
			// Ordinal 0 shows the critical dialog, ordinal 1 a long toast and ordinal 4 only a log
			// line; other ordinals do nothing here. Only the first two record last_warning_time,
			// so the others are checked again on the next launch.
			if (levelOrdinal == 0) {
				// From an Activity context the dialog is posted to the UI thread, and skipped when
				// that activity is already finishing.
				if (!(monitorContext instanceof Activity)) {
					storageMonitor.showStorageCriticalDialog(currentMb);
				} else {
					Activity monitorActivity = (Activity) monitorContext;
					if (!monitorActivity.isFinishing()) {
						monitorActivity.runOnUiThread(new StorageCriticalDialogRunnable(storageMonitor, monitorActivity, currentMb));
					}
				}
				((SharedPreferences) storageMonitor.preferences).edit()
						.putLong("last_warning_time", System.currentTimeMillis()).apply();
			} else if (levelOrdinal == 1) {
				// A failure to show the toast is logged, and the warning time is still recorded
				// afterwards.
				try {
					UiUtils2.makeToast(monitorContext,
							monitorContext.getString(StringResources.storage_low_warning, Long.valueOf(currentMb)),
							Toast.LENGTH_LONG, 2).show();
				} catch (Exception e) {
					Log.e("StorageMonitor", "Error showing storage warning", e);
				}
				((SharedPreferences) storageMonitor.preferences).edit()
						.putLong("last_warning_time", System.currentTimeMillis()).apply();
			} else if (levelOrdinal == 4) {
				Log.w("StorageMonitor", "Unable to determine storage status");
			}
		}

        // The VM policy is built with no checks enabled and replaces whatever VM policy was set
        // before.
        StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(policy);

        UserPreferences preferences = new UserPreferences(this);

        // Saved state restores the page and every caller flag that SignMessageReceiver and
        // setCallerResult depend on.
        if (savedInstanceState == null) {
            activePage = 0;
        } else {
            activePage = savedInstanceState.getInt("activeFragment");
            calledFromOtherApp = savedInstanceState.getBoolean("calledFromOtherApp");
            finishAfterPrint = savedInstanceState.getBoolean("finishAfterPrint");
            serviceModeReturnPending = savedInstanceState.getBoolean("serviceModeReturnPending");
            activeSaleReceipt = savedInstanceState.getString("activeSaleReceipt");
            // Re-arm the signing wait for a sale still in flight
            if (finishAfterPrint && activeSaleReceipt != null) {
                // A caller sale still waiting for its receipt's signing after recreation gets its
                // wait dialog back and a fresh 60 s watchdog.
                showLoginTimeout();
            }
        }

        // The provider returns the same view model across configuration changes, so the ticket
        // survives rotation.
        viewModel = new ViewModelProvider(this).get(TakuinViewModel.class);

        // A negative stored customer is reset to 0 together with a fixed OIB value.
        if (preferences.getCustomer() < 0) {
            preferences.setCustomer(0);
            preferences.setOIB("12345678903");
        }

		// This launcher is kept local because only the browse and close-cash branches below use
		// it.
		ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SalesResultCallback(this, (byte) 0));
		settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SalesResultCallback(this, (byte) 1));
		browseLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SalesResultCallback(this, (byte) 2));
		jirLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SalesResultCallback(this, (byte) 3));

		ServiceRegistry signRegistry = SignService.signRequestGuard;
		// A REGISTER request is queued to SignService on every creation, before the intent is
		// handled.
		Intent signIntent = new Intent(this, SignService.class);
		signIntent.setAction("services.action.REGISTER");
		SignService.enqueueSignJob(this, signIntent);

		// The handler is closed when this block ends, including on the early returns inside it.
		try (TakuinDatabaseHandler db = new TakuinDatabaseHandler(this)) {
			Intent intent = getIntent();
			// Check FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY to detect if started from recent apps history
			boolean fromHistory = (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
			Log.i("SalesActivity", "onCreate called. fromHistory=" + fromHistory);

			// A relaunch from recents, or a recreation that restored caller mode, skips the intent
			// action, so a sale, offer or browse request is not carried out a second time.
			if (fromHistory || calledFromOtherApp) {
				loadUsers(db.getReadableDatabase());
			} else {
				String action = intent.getAction();
				CrashReporting.setIntentAction(action);
				// The sale is built by ActivityTransaction with selector 0; bindFailed is an array
				// so that callback can report a failure back to this method.
				if ("com.garbevo.takuin.action.START_SALE".equals(action)) {
					// The whole sale is composed inside one transaction
					viewModel.resetLastInsertedId();
					final boolean[] bindFailed = {false};
					SqliteUnitOfWork txn = new SqliteUnitOfWork(db);
					txn.startTransaction(new ActivityTransaction(this, txn, bindFailed, this, intent, (byte) 0));
					// A failed commit or a failure reported by the callback abandons the sale with
					// a "sale_setup_failed" result.
					if (!txn.commit() || bindFailed[0]) {
						abortLauncherSale();
						return;
					}
					// With fiscalization effectively off in service mode, try a silent sale;
					// otherwise continue with the normal sales screen.
					UserPreferences prefs = new UserPreferences(this);
					// A silent sale is tried only for a non-refund payload that canSellSilently
					// accepts against the ticket's resolved product codes, and only if sell()
					// returns true; otherwise the normal sales screen follows.
					if (prefs.isServiceMode() && prefs.isFiscalizationEffectivelyOff()) {
						try {
							Set<String> resolved = viewModel.getTicket().getResolvedProductCodes();
							// Reparses the same "data" extra used to build the sale, to read the
							// refund flag.
							JSONObject payload = new JSONObject(intent.getStringExtra("data"));
							if (!payload.optBoolean("refund", false)
									&& SilentSaleHelper.canSellSilently(payload, resolved)
									&& new SilentSaleHelper(this, viewModel).sell()) {
								// The result is returned right away, so no signing broadcast is
								// awaited.
								serviceModeReturnPending = false;
								finishWithResult();
								return;
							}
						} catch (Exception e) {
							Log.e("SalesActivity", "Service mode silent sale failed; falling back", e);
						}
						// Reached after a refused silent sale or an exception; the screen then
						// continues as an ordinary sale.
						serviceModeReturnPending = false;
					}
				} else if ("com.garbevo.takuin.action.CANCEL_OFFER".equals(action)) {
					// An offer is built the same way as a sale, with ActivityTransaction selector
					// 1.
					viewModel.resetLastInsertedId();
					final boolean[] bindFailed = {false};
					SqliteUnitOfWork txn = new SqliteUnitOfWork(db);
					txn.startTransaction(new ActivityTransaction(this, txn, bindFailed, this, intent, (byte) 1));
					if (!txn.commit() || bindFailed[0]) {
						abortLauncherSale();
						return;
					}
					TicketModel offerTicket = viewModel.getTicket();
					String res = TicketPrintService.sendOffer(this, offerTicket.getTicketLines());
					// The total is read before resetTicket clears the ticket; it is stored with
					// the sendOffer result under id -2 as the result returned to the caller.
					double offerTotal = offerTicket.getTotal();
					viewModel.setLastInsertedId(-2, res, offerTotal);
					resetTicket();
					refreshProducts();
					new ScriptSpoolThread(new Creator((byte) 21), this).start();
					// When the composition marked a caller-driven sale, the offer result is
					// returned immediately, since an offer has no signing to wait for.
					if (finishAfterPrint) {
						finishAfterPrint = false;
						finishWithResult();
					}
				} else if ("com.garbevo.takuin.action.BROWSE_INVOICES".equals(action)) {
					// Caller mode is set before launching, so setCallerResult answers the caller
					// when this screen closes.
					calledFromOtherApp = true;
					Intent browse = new Intent(this, TakuinInvoiceBrowseActivity.class);
					// The requested user is switched in (and the previous one pushed) before the
					// child activity starts; an unknown id only shows a not-found message.
					selectUser(intent.getStringExtra("id"));
					browse.putExtra("path", "com.garbevo.takuin.app");
					// Returning here skips the login dialog: the child activity and its result
					// callback take over.
					launcher.launch(browse);
					new ScriptSpoolThread(new Creator((byte) 21), this).start();
					return;
				} else if ("com.garbevo.takuin.action.CLOSE_CASH".equals(action)) {
					// Same flow as invoice browsing, but opens the register report.
					calledFromOtherApp = true;
					Intent reportIntent = new Intent(this, RegisterReportActivity.class);
					selectUser(intent.getStringExtra("id"));
					launcher.launch(reportIntent);
					new ScriptSpoolThread(new Creator((byte) 21), this).start();
					return;
				} else {
					// Any other action, or none, loads the users for the login spinner.
					loadUsers(db.getReadableDatabase());
				}
			}
		}
    	// After the intent is handled, a logged-in user goes straight to the sales layout; with no
    	// user, a version check starts and the login dialog is shown.
    	WorkspaceHolder sis = WorkspaceHolder.getScriptInstance();
    	if ((PersonModel) sis.user != null) {
    		// onLoginSuccess runs here only while no login attempt has been counted.
    		if (loginAttempts == 0) {
    			onLoginSuccess(sis, preferences);
    		}
    	} else {
			// Check the server for a newer app version
			FiscalizationChangesSqlite versionCallback = new FiscalizationChangesSqlite(this, (byte) 23);

			// The version URL is the service server address followed by the script name kept in
			// preferences.
			String serverPrefsUrl                   = getString(R.string.APP_SERVICE_SERVER) + preferences.getVersionScriptName();
			AsyncHttpClient httpClient              = HttpClientHelper.getHttpClient();

			Log.i("getServerAppVersion - ", serverPrefsUrl);
			httpClient.get(serverPrefsUrl, new VersionCheckResponseHandler(versionCallback, Looper.getMainLooper(), preferences));

	    	// The login dialog cannot be cancelled by touch or back; leaving is only possible
	    	// through its key listener and buttons.
	    	LayoutInflater inflater  = this.getLayoutInflater();
	    	View loginDialogView     = inflater.inflate(R.layout.log_in_dialog, null);
			AlertDialog.Builder bld  = new AlertDialog.Builder(this);
						bld.setTitle(getString(R.string.login));
						bld.setIcon(R.drawable.ic_launcher);
						bld.setView(loginDialogView);
						bld.setCancelable(false);
			loginDialog 			 = bld.show();
			loginDialog.setOnKeyListener(new LoginKeyListener(this));

			loginButton  = (Button) loginDialogView.findViewById(R.id.btn_login);
			cancelButton = (Button) loginDialogView.findViewById(R.id.btn_cancel);
			passwordField = (EditText) loginDialogView.findViewById(R.id.etPassword);
			Spinner usersSpinner = (Spinner) loginDialogView.findViewById(R.id.usersSpinner);
			// The adapter comes from loadUsers; the spinner selection is handled by
			// SpinnerSelectionDispatcher.
			usersSpinner.setAdapter(userSpinnerAdapter);
			usersSpinner.setOnItemSelectedListener(new SpinnerSelectionDispatcher(this, (byte) 5));
			loginButton.setOnClickListener(new LoginClickListener(this, preferences, this, (byte) 1));
			cancelButton.setOnClickListener(new DialogClickListener(this, (byte) 0));
    	}
    }

	/**
	 * Builds the sales screen for the logged-in user, then runs the startup checks and registers
	 * receivers. Everything runs inside one try, so an exception at any step is reported and the
	 * later steps, including receiver registration, are skipped.
	 */
	public final void onLoginSuccess(WorkspaceHolder sis, UserPreferences preferences) {
		Log.d("SalesActivity", "loginSuccess ");

		// Without the SettingsActivity permission the settings entry stays hidden for this
		// session.
		if (!RoleModel.hasPermission((RoleModel) sis.role, "SettingsActivity")) {
			canOpenSettings = false;
		}

		try {
			//TRY TO BIND THE PRINTING SERVICE
			preferences.testPrintServiceAvailability();

			// Setting the content view here replaces any earlier layout, so the fragment list is
			// started fresh to match.
			setContentView(R.layout.activity_sales);
			pageFragments = new ArrayList<SalesFragment>();

	        ActionBar actionBar = getSupportActionBar();
	        if (actionBar != null) {
                // The action bar shows the app icon as logo and the user's name as title.
                actionBar.setDisplayOptions(10);
                ActionBar logoToolbar = actionBar;
                logoToolbar.setLogo(AppCompatResources.getDrawable(logoToolbar.getThemedContext(), R.drawable.ic_launcher));
                String name = ((PersonModel) sis.user).getName();
                ActionBar titleToolbar = actionBar;
                titleToolbar.setTitle(name);
	        }

			LayoutInflater inflator    = (LayoutInflater) this.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v 					   = inflator.inflate(R.layout.progress_icon, null);
			progressView = v;

			// Pages are added in a fixed order (cash register, payment, maintenance) with icons
			// taken from tabIcons by the same index.
			pager = (ViewPager2) findViewById(R.id.pager);
			TabPagerAdapter adapter = new TabPagerAdapter(this);
            adapter.addPage(new StockPageFactory((byte) 2), this.getString(R.string.cash_register), tabIcons[0]);
            adapter.addPage(new StockPageFactory((byte) 3), this.getString(R.string.title_fragment_payment), tabIcons[1]);
            adapter.addPage(new StockPageFactory((byte) 4), this.getString(R.string.maintenance), tabIcons[2]);
			pager.setAdapter(adapter);

			TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
			UiUtils2.attachTabs(tabs, pager, adapter, this);

			// activePage is 0 on a fresh start or the restored page after recreation.
			pager.setCurrentItem(activePage);
			pager.registerOnPageChangeCallback(new PageChangeCallback(this, adapter));

			// The certificate and new-year checks are skipped in demo mode; license and version
			// checks always run.
			checkLicense(preferences);
			checkAppVersion(preferences);
			if (!preferences.isDemoActive()){
	            checkCertExpiry(preferences);
	            checkNewYear();
	        }
			registerReceivers(preferences);
		} catch (Exception e) {
			// Errors anywhere in the setup are only reported, leaving the screen in whatever state
			// it reached.
			Logger4.report("takuin.SalesActivity", "loginSuccess()", e, 6, this);
		}
	}

    /**
     * Registers four receivers and keeps references so onDestroy can unregister them: printer
     * disconnect, signing results, server messages and connectivity changes.
     */
    public final void registerReceivers(UserPreferences preferences) {
        printingReceiver = new PrintingReceiver();
        IntentFilter printingFilter = new IntentFilter();
            printingFilter.addAction("services.intent.action.PRINTER_DISCONNECTED");
        registerReceiver(printingReceiver, printingFilter);

        // Signing results and server messages share SignMessageReceiver, registered as not
        // exported under two actions.
        jirReceiver = new SignMessageReceiver();
        IntentFilter jirFilter = new IntentFilter("com.garbevo.takuin.intent.action.JIR_RECEIVED");
            jirFilter.addCategory(Intent.CATEGORY_DEFAULT);
        ContextCompat.registerReceiver(this, jirReceiver, jirFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        messageReceiver = new SignMessageReceiver();
        IntentFilter messageFilter = new IntentFilter("com.garbevo.takuin.intent.action.MESSAGE_RECEIVED");
        ContextCompat.registerReceiver(this, messageReceiver, messageFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // The SalesContext added to pending carries this activity and the preferences for the
        // network receiver's use on a connectivity change.
        networkReceiver  = new NetworkChangeReceiver(preferences, new Creator((byte) 21));
        SalesContext ctx = new SalesContext(this, preferences);
        networkReceiver.pending.add(ctx);
        IntentFilter networkFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        this.registerReceiver(networkReceiver, networkFilter);
    }

    /**
     * Shows the signing wait dialog and arms a 60000 ms (one minute) watchdog; removing before
     * posting means repeated calls restart the one-minute timer instead of queueing several.
     */
    public final void showLoginTimeout() {
        // The wrapper is created once and reused, with its own watchdog built on selector 1.
        if (timeoutDialog == null) {
            timeoutDialog = new ConnectionFailedListenerWrapper(this, new FiscalWaitWatchdog(this, (byte) 1));
        }

        Dialog dialog = (AlertDialog) timeoutDialog.dialog;
        if (!dialog.isShowing()) {
            dialog.show();
        }

        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, 60000L);
    }

    /**
     * Stops the watchdog and hides the wait dialog; when the dialog was never created, only the
     * watchdog is cancelled.
     */
    public final void dismissDialogs() {
        handler.removeCallbacks(timeoutRunnable);

        if (timeoutDialog != null) {
            Dialog dialog = (AlertDialog) timeoutDialog.dialog;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Swaps the signing menu item between the progress view and its icon, then refreshes the menu
     * so the unsigned-receipt state is current.
     */
    public final void setJirProgress(boolean inProgress) {
        MenuItem item = jirMenuItem;
        if (item != null) {
            item.setActionView(inProgress ? progressView : null);
        }
        updateMenuItems();
    }

    /**
     * Switches pages after a 100 ms delay posted on the pager; before the pager exists nothing
     * happens.
     */
    public final void setPage(int page) {
        View view = pager;
        if (view != null) {
            view.postDelayed(new SetPageRunnable(this, page), 100L);
        }
    }
    
	/**
	 * Teardown dismisses every dialog and stops the watchdog, unregisters the receivers that
	 * exist, then sets the caller result before the superclass finishes.
	 */
	@Override
	public final void onDestroy() {
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}

		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();
		}

        dismissDialogs();

		if (printingReceiver != null) {
			unregisterReceiver(printingReceiver);
		}

		if (jirReceiver != null) {
			unregisterReceiver(jirReceiver);
		}

		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
		}

		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}

		// Called before super.onDestroy so a caller still receives a result when the screen is
		// closed without a normal return.
		setCallerResult();

		super.onDestroy();
	}

	/**
	 * Sets the result for an external caller once, and only when the activity is really going
	 * away: a configuration change is skipped, since the activity comes back. A saved last
	 * inserted id gives RESULT_OK; otherwise RESULT_CANCELED with "destroyed_before_result".
	 */
	private void setCallerResult() {
    	if (calledFromOtherApp && !finishing && !isChangingConfigurations()) {
            // Restores the user that was active before the caller's user was selected, if one was
            // pushed.
            if (!((ArrayDeque) ((AppHolder) WorkspaceHolder.getScriptInstance().userStack).stack).isEmpty()) {
                WorkspaceHolder.getScriptInstance().popPending();
            }

            JSONObject lastInsertedId = viewModel.getLastInsertedId();
            Pair<Integer, Intent> pair;
            if (lastInsertedId != null) {
                pair = buildResult(lastInsertedId);
            } else {
                Intent intent = new Intent();
                intent.putExtra("error", "destroyed_before_result");
                pair = new Pair<>(Activity.RESULT_CANCELED, intent);
            }
            setResult(pair.first, pair.second);

            // Marks the result as final so a later call, such as the one in onDestroy after
            // exitApp, does not override it.
            finishing = true;
        }
	}

    /**
     * Shows a new-year dialog unless the open session started in the current calendar year; with
     * no open session sameYear stays false, so the dialog is shown as well. A session started in
     * one year checked after the year changes also shows it.
     */
    public final void checkNewYear() {
        boolean sameYear = false;
        try (TakuinDatabaseHandler db = new TakuinDatabaseHandler(this)) {
            SQLiteDatabase database = db.getReadableDatabase();
            SessionModel openSession = new SessionSqlite(database).getOpenSession();
            if (openSession != null) {
                Calendar cal = new GregorianCalendar();
                    cal.setTime(new Date());
                int nowYear = cal.get(Calendar.YEAR);
                    cal.setTime(openSession.getDateStart());
                int sessionYear = cal.get(Calendar.YEAR);
                sameYear = nowYear == sessionYear;
            }
        }

        if (!sameYear) {
            AlertDialog.Builder bld = new AlertDialog.Builder(this);
            bld.setTitle(R.string.pref_title_newYear);
            bld.setMessage(R.string.msg_new_year_detected)
                    .setTitle(R.string.title_new_year_detected)
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(R.string.yes, new SalesDialogClickListener(this, (byte) 2))
                    .setNegativeButton(R.string.no, new DialogCancelClickListener((byte) 13));
            currentDialog = bld.create();
            currentDialog.show();
        }

    }

    /**
     * Refreshes the next receipt number, the unsigned-receipt and settings items and the search
     * item. Database errors are logged, and the search part still runs.
     */
    public final void updateMenuItems() {
        try (TakuinDatabaseHandler db = new TakuinDatabaseHandler(this)) {
            SQLiteDatabase database = db.getReadableDatabase();
            // The number shown is the current value of the "ticket_seq" sequence.
            if (nextReceiptNrItem != null) {
                int nextNumber = Logger4.getSequence(database, "ticket_seq");
                nextReceiptNrItem.setTitle(String.valueOf(nextNumber));
            }
            // The signing item is visible only while receipts without a JIR exist; the settings
            // item's visibility is updated in the same branch, so it changes only once the signing
            // item exists.
            if (jirMenuItem != null) {
                jirMenuItem.setVisible(new TableSqlite(database, (byte) 4).hasReceiptsWithoutJir());
                settingsMenuItem.setVisible(canOpenSettings);
            }
        } catch (Exception e) {
            Log.e("SalesActivity", "updateMenuItems", e);
        }
        // On phones the search item appears on page 0 and a new search view is inflated on every
        // refresh; on tablets it is hidden. On other pages a phone leaves it as it was, and
        // onPrepareOptionsMenu hides it.
        if (!HelperActivity.isTablet(this)) {
            if (activePage == 0 && searchMenuItem != null) {
                searchMenuItem.setVisible(true);
                searchView = getLayoutInflater().inflate(R.layout.autocomplete_actionbar, null);
            }
        } else if (searchMenuItem != null) {
            searchMenuItem.setVisible(false);
        }
    }

    /**
     * Reports this build's version to the server and offers updates, with the constant 157
     * compared as this build's version. The two parts sit in separate try blocks, so a failed
     * report does not stop the update check.
     */
    public final void checkAppVersion(UserPreferences preferences) {
        try {
            int reported = preferences.getReportedAppVersion();
            // The report is attempted only while the stored reported version is below 157 and the
            // device is active and not in demo mode; it is recorded only when the post succeeds,
            // so a failed upload is retried on a later login.
            if (reported < 157) {
                UserPreferences prefs = new UserPreferences(this);
                boolean versionReported = false;
                if (!prefs.isDemoActive() && prefs.isDeviceActive()) {
                    HTTPService http = new HTTPService(this);
                    JsonObject jsonParams = new JsonObject();
                    jsonParams.addProperty("app_version", 157);
                    versionReported = http
                            .postDataToServer(null, "uploadAppVersion.php", jsonParams, null);
                }
                if (versionReported) {
                    preferences.setReportedAppVersion(157);
                }
            }
        } catch (Exception e) {
            Logger4.report("takuin.SalesActivity", "reportAppVersion()", e, 6, this);
        }

        try {
            int serverAppVersion = preferences.getServerAppVersion();
            // A newer server version is offered unless the user chose to ignore that exact
            // version; the "no" button receives the checkbox to record that choice.
            if (serverAppVersion > 157 && !preferences.shouldIgnoreVersionUpdate(serverAppVersion)) {
                View view = View.inflate(this, R.layout.checkbox_view, null);
                final CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
                                cb.setText(R.string.ignore_this_update);

                AlertDialog.Builder bld = new AlertDialog.Builder(this);
                                bld.setTitle(R.string.new_version_title);
                                bld.setMessage(R.string.new_version_message)
                                   .setView(view)
                                   .setCancelable(false)
                                   .setIcon(R.drawable.ui_questionmark)
                                   .setPositiveButton(R.string.yes, new SalesDialogClickListener(this, (byte) 1))
                                   .setNegativeButton(R.string.no, new IgnoreUpdateClickListener(cb, preferences, serverAppVersion));
                currentDialog = bld.create();
                currentDialog.show();
            } else {
                // The database migration and data upload run only when no update is offered and
                // the stored app version is below 157; storing 157 makes them run once.
                if (preferences.getAppVersion() < 157){
                    UiUtils2.migrateDatabase(this, "com.garbevo.takuin.app.db.TakuinDatabaseHandler");
                    preferences.setAppVersion(157);
                    HTTPService http = new HTTPService(this);
                    http.sendDataToServer();
                }
            }
        } catch (Exception e) {
            Logger4.report("takuin.SalesActivity", "checkNewVersion()", e, 6, this);
        }
    }

    /**
     * Warns when the signing certificate expires within 15 days and keeps the expired flag in
     * preferences. For example 10 days left gives the expiring toast, -1 sets the flag and gives
     * the expired toast, 30 clears the flag; from 0 to 15 days the flag is left as it is.
     */
    public final void checkCertExpiry(UserPreferences preferences) {
        if (preferences.hasFiskalization()) {
            try {
                Date expirationDate = UiUtils2.getCertificateExpiration(preferences);
                Date now = new Date();
                long daysLeft = UiUtils2.differenceIn(now, expirationDate, TimeUnit.DAYS);

                if (daysLeft <= 15) {
                    int resource;
                    if (daysLeft < 0) {
                        preferences.setCertificateExpired(true);
                        resource = R.string.certificate_expired;
                    } else {
                        resource = R.string.certificate_expire;
                    }
                    // The expiry date is shown in dotted date form inside the chosen message.
                    String date = ValueFormatter.DOTTED_DATE.format(expirationDate);
                    String msg = MessageFormat.format(getString(resource), date);
                    UiUtils2.makeToast(this, msg, Toast.LENGTH_LONG, 2).show();
                } else {
                    preferences.setCertificateExpired(false);
                }
            } catch (Exception e) {
                Logger4.report("SalesActivity", "testCertExpirations()", e, 6, this);
            }
        }
    }

    /**
     * Reloads all products: the ticket's lines are refreshed against them first, then the list is
     * sorted and copied into every page's adapter. An empty product list leaves the ticket and
     * adapters untouched.
     */
    public final void refreshProducts() {
        try (TakuinDatabaseHandler db = new TakuinDatabaseHandler(this)) {
            SQLiteDatabase database      = db.getReadableDatabase();
            ProductSqlite productDAO        = new ProductSqlite(database);
            ArrayList<ProductModel> products = productDAO.getAll();
            if (!products.isEmpty()){
                TicketModel tck = viewModel.getTicket();
                // Ticket lines are refreshed before sorting, so the ticket sees the list in load
                // order.
                tck.refreshTicketLines(products);
                Collections.sort(products, new ItemComparator((byte) 12));
                for (SalesFragment frag : pageFragments) {
                    frag.productAdapter.clear();
                    frag.productAdapter.addAll(products);
                }
            }
        } catch (Exception e) {
            Logger4.report("SalesActivity", "refreshProducts()", e, 6, this);
        }
    }
    
	/**
	 * Menu items are cached before updateMenuItems runs, because it works only on items that are
	 * non-null.
	 */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_sales, menu);

        nextReceiptTextItem = menu.findItem(R.id.text_next_receipt_nr);
        nextReceiptNrItem = menu.findItem(R.id.action_next_receipt_nr);
        jirMenuItem = menu.findItem(R.id.action_jir);
        settingsMenuItem = menu.findItem(R.id.action_settings);
        searchMenuItem = menu.findItem(R.id.action_search_product);
        updateMenuItems();

		return true;
	}
	
	/**
	 * Off page 0 the receipt number and search items and the search view are hidden; on page 0
	 * this leaves their state to updateMenuItems.
	 */
	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
        if (activePage != 0) {
            MenuItem nextReceiptTxt = menu.findItem(R.id.text_next_receipt_nr);
            MenuItem nextReceiptNr = menu.findItem(R.id.action_next_receipt_nr);
            MenuItem prodSearch = menu.findItem(R.id.action_search_product);
            nextReceiptTxt.setVisible(false);
            nextReceiptNr.setVisible(false);
            prodSearch.setVisible(false);
            if (searchView != null){
                searchView.setVisibility(View.GONE);
            }
        }
		return true;
	}
	
	/**
	 * Dispatches menu actions. Settings, signing and info open other activities; the order action
	 * builds a preview dialog and search installs the search view in the action bar. Info falls
	 * through to the superclass instead of returning true.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			Intent intent = new Intent(this, SettingsActivity.class);
			settingsLauncher.launch(intent);
			return true;
		} else if (id == R.id.action_order) {
            // Builds an order preview by filling the "print_order" template with the script engine
            // and rendering the result into the dialog's canvas.
            View layout = View.inflate(this, R.layout.fragment_invoice_preview, null);
            
            LinearLayout container = (LinearLayout) layout.findViewById(R.id.canvas);
            UserPreferences prefs = new UserPreferences(this);
            
            try (TakuinDatabaseHandler db = new TakuinDatabaseHandler(this)) {
                SQLiteDatabase database = db.getReadableDatabase();
                InvoicePrintFormatModel parent = new InvoicePrintFormatModel(database, prefs.isDemoActive());
                try {
                    ResourceModel printTemplate = new ResourceSqlite(database).get("print_order");
                    // A missing template only shows a toast; the dialog below still opens, with an
                    // empty canvas.
                    if (printTemplate == null) {
                        StringUtils.styleToast(Toast.makeText(this, R.string.no_order_print_template, Toast.LENGTH_LONG)).show();
                    } else {
                        String template = printTemplate.getContent();
                        OfferModel offer = new OfferModel(viewModel.getTicket().getTicketLines(), prefs.getCalculateVAT(), prefs.getOfferTitle());
                        ScriptEngine __engine = new ScriptEngine();
                        __engine.put("order", offer);
                        __engine.put("header", parent);
                        __engine.put("date", ValueFormatter.DOTTED_DATE_TIME.format(new Date()));
                        __engine.put("total", PRICE_FORMAT.format(viewModel.getTicket().getTotal()));
                        // totalHRK is the ticket total multiplied by the same rate passed as
                        // conversionRate; a total of 20 gives "150.69".
                        __engine.put("totalHRK", PRICE_FORMAT.format(viewModel.getTicket().getTotal() * 7.5345));
                        __engine.put("conversionRate", RateFormats.RATE_FORMAT.format(7.5345));
                        LinearPreviewer lp = new LinearPreviewer(getLayoutInflater(), container);
                        // The evaluated template is trimmed before ReceiptXmlParser renders it
                        // into the preview layout.
                        String parsedTemplate = __engine.eval(template).trim();
                        ReceiptXmlParser __parser = new ReceiptXmlParser(lp, getApplicationContext());
                        __parser.parse(lp, parsedTemplate);
                    }
                } catch (ScriptEvalException | ReceiptException e) {
                    // Template evaluation and parsing errors get the parsing message; any other
                    // failure, such as loading the resource, gets the fetch message.
                    StringUtils.styleToast(Toast.makeText(this, R.string.order_parsing_error, Toast.LENGTH_LONG)).show();
                    Log.e("ORDER PREVIEW", "buildOrderPreview", e);
                } catch (Exception e) {
                    Log.e("ORDER PREVIEW", "buildOrderPreview", e);
                    StringUtils.styleToast(Toast.makeText(this, R.string.resource_fetch_error, Toast.LENGTH_LONG)).show();
                }
            }
            
            AlertDialog.Builder bld = new AlertDialog.Builder(this);
            TicketModel ticket = viewModel.getTicket();
				// The offer type follows the sign of the ticket total: a total of -5.00 gives -2,
				// a positive or zero total gives 2. The print button and the close button receive
				// the same ticket and type.
				int offerType = ticket.getTotal() < 0 ? -2 : 2;
                bld.setCancelable(true)
                    .setView(layout)
                    .setPositiveButton(R.string.print, new TicketPrintClickListener(this, ticket, offerType, prefs))
                    .setNegativeButton(R.string.cancel, new DialogCancelClickListener((byte) 13));

            currentDialog = bld.create();

            ImageButton btnClose = (ImageButton) layout.findViewById(R.id.ibClose);
            btnClose.setVisibility(View.VISIBLE);
                btnClose.setOnClickListener(new SaleActionClickListener(this, ticket, offerType, (byte) 2));
            
            currentDialog.show();

            return true;
		} else if (id == R.id.action_jir) {
            // Unsigned receipts are browsed through jirLauncher so its result callback can act on
            // return.
            Intent browseIntent = new Intent(this, UnsignedBrowseActivity.class);
            jirLauncher.launch(browseIntent);
            return true;
        } else if (id == R.id.action_info) {
            Intent infoIntent = new Intent(this, InfoActivity.class);
            startActivity(infoIntent);
		} else if (id == R.id.action_search_product) {
			// The search view becomes a custom view aligned to the end of the action bar; it is
			// the view last inflated by updateMenuItems.
			ActionBar actionBar = getSupportActionBar();
			Objects.requireNonNull(actionBar);
			actionBar.setDisplayOptions(4, 4);
			
			ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.END;
			searchView.setLayoutParams(layoutParams);
			
			actionBar.setCustomView(searchView);
			
			actionBar.setDisplayOptions(16, 16);
	        ImageView xClose = (ImageView) findViewById(R.id.x_close);
						
			// The autocomplete adapter is filled with every stored product; a lookup failure is
			// reported and the listeners below are still attached to searchField.
			try (TakuinDatabaseHandler db = new TakuinDatabaseHandler(this)) {
				SQLiteDatabase database = db.getReadableDatabase();
			
				ProductSqlite productDAO = new ProductSqlite(database);
				ArrayList<ProductModel> products = productDAO.getAll();

		        AutoCompleteAdapter autoCompleteAdapter = new AutoCompleteAdapter(this, R.layout.simple_autocomplete_line, products);
	        	searchField = (AutoCompleteTextView) findViewById(R.id.text_autocomplete);
	        	searchField.setAdapter(autoCompleteAdapter);

			} catch (Exception e) {
				Logger4.report("SalesActivity", "searchAutoCompleteProducts()", e, 6, this);
			}

			searchField.setOnItemClickListener(new ItemClickListener(this, (byte) 1));
			xClose.setOnClickListener(new DialogClickListener(this, (byte) 1));
			
			// While the search view is hidden it is shown and the search and receipt number items
			// are hidden, then the custom view is stretched to the full width.
			if (searchView.getVisibility() == View.GONE) {
				searchView.setVisibility(View.VISIBLE);
				searchMenuItem.setVisible(false);
				nextReceiptTextItem.setVisible(false);
				nextReceiptNrItem.setVisible(false);

				ActionBar currentBar = getSupportActionBar();
				Objects.requireNonNull(currentBar);
				currentBar.setDisplayOptions(0, 8);
				Toolbar.LayoutParams layoutParams_ = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT);
				layoutParams_.gravity = Gravity.END;
                getSupportActionBar().getCustomView().setLayoutParams(layoutParams_);
			}

			return true;
		}
		return super.onOptionsItemSelected(item);
	}

    /**
     * Each resume refreshes the settings permission and, when the intent carries a "receipt" id,
     * loads that receipt's lines as a cancellation ticket; a Play Services check follows.
     */
    @Override
    public final void onResume() {
        super.onResume();

        WorkspaceHolder sis = WorkspaceHolder.getScriptInstance();
        if ((PersonModel) sis.user != null) {
            canOpenSettings = RoleModel.hasPermission((RoleModel) sis.role, "SettingsActivity");

            if (getIntent() != null) {
                // An empty "receipt" extra counts as none, which is why the extra is blanked after
                // loading.
                String receiptId = getIntent().getStringExtra("receipt");
                if (receiptId != null && !receiptId.isEmpty()) {
                    try (TakuinDatabaseHandler db = new TakuinDatabaseHandler(this)) {
                        SQLiteDatabase database = db.getWritableDatabase();
                        TableSqlite tableSqlite = new TableSqlite(database, (byte) 9);
                        // The child lines are negated by revertTicketLines before they replace the
                        // ticket's lines.
                        ArrayList<TicketLineModel> ticketLines = tableSqlite.getChildLines(receiptId);
                        revertTicketLines(ticketLines);

                        viewModel.getTicket().setTicketLines(ticketLines);
                        // Blanking the extra keeps the next resume from loading the same lines
                        // again.
                        getIntent().putExtra("receipt", "");

                        // Remembers which receipt is being cancelled; resetTicket clears it.
                        lastReceiptId = receiptId;

                    } catch (Exception e) {
                        Log.e("STORNO RAČUNA", "loadReceiptForCancellation", e);
                    }
                }
            }
        }

        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int resultCode = api.isGooglePlayServicesAvailable(this, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        // Any result other than 0 either gets a resolution dialog with request code 9000 or ends
        // the activity.
        if (resultCode != 0) {
            int serviceVersion = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            // Only these result codes can be resolved by the user
            if (resultCode != 1 && resultCode != 2 && resultCode != 3 && resultCode != 9) {
		        Log.i("SalesActivity", "This device is not supported.");
		        finish();
	    	} else {
	    		Dialog dialog = api.getErrorDialog(this, resultCode, 9000, null);
	    		Objects.requireNonNull(dialog);
	    		dialog.show();
    		}
        }
    }

	/**
	 * Stores the page and caller flags under the same keys onCreate reads back.
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        outState.putInt("activeFragment", activePage);
        outState.putBoolean("calledFromOtherApp", calledFromOtherApp);
        outState.putBoolean("finishAfterPrint", finishAfterPrint);
        outState.putBoolean("serviceModeReturnPending", serviceModeReturnPending);
        outState.putString("activeSaleReceipt", activeSaleReceipt);
	}
	
	/**
	 * Selects the user named by the "user" extra, if any, then fills the login spinner adapter
	 * with every stored person.
	 */
	public final void loadUsers(SQLiteDatabase database) {
		WorkspaceHolder sis = WorkspaceHolder.getScriptInstance();
		PersonSqlite personDAO = new PersonSqlite(database);

		Bundle extras  = getIntent().getExtras();
		// An extra whose person cannot be loaded still calls selectUser, with a null person.
		if (extras != null && getIntent().getStringExtra("user") != null) {
			PersonModel person = null;
			String userToDB = getIntent().getStringExtra("user");
		    try {
				person = personDAO.get(userToDB);
			} catch (Exception e) {
				Log.e("Person", e.getLocalizedMessage(), e);
			}
		    sis.selectUser(database, person);
		}
		
		// When listing persons fails, the adapter is built with a null list.
		ArrayList<PersonModel> dbUsers = null;
		try {
			dbUsers = personDAO.getAll();
		} catch (Exception e) {
			Log.e("Person", e.getLocalizedMessage(), e);
		}
		UserSpinnerAdapter adapter = new UserSpinnerAdapter(this, R.layout.spinner_login_text_row, dbUsers);
		adapter.dropDownResource = R.layout.spinner_login_text_row;
		// The inflater is a static field of UserSpinnerAdapter, set here for every adapter.
		UserSpinnerAdapter.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		userSpinnerAdapter = adapter;
	}
	
	/**
	 * Adds each valid product entry to the ticket and returns how many were added. Null or empty
	 * input returns 0 without touching the database. For [known code, unknown code, entry without
	 * amount] it returns 1 and logs 2 skipped.
	 */
	public final int processProducts(SQLiteDatabase database, JSONArray products) {
		if (products == null) {
			Log.w("SalesActivity", "processProductsWithValidation: null products array");
			return 0;
		}
		
		if (products.length() == 0) {
			Log.w("SalesActivity", "processProductsWithValidation: empty products array");
			return 0;
		}
		
		Log.d("SalesActivity", "processProductsWithValidation: starting processing of " + products.length() + " products");
		
		ProductSqlite productDAO = new ProductSqlite(database);
		int processedCount = 0;
		int skippedCount = 0;

        // Entries are handled inside one database transaction; a per-entry error is caught inside
        // the loop, so the transaction is still marked successful and ended.
        database.beginTransaction();
        try {
			for (int i = 0; i < products.length(); i++) {
				JSONObject productObj;
				try {
					// An entry that is not a JSON object is skipped; a later entry is still
					// handled.
					productObj = products.getJSONObject(i);
				} catch (JSONException e) {
					Log.w("SalesActivity", "processProductsWithValidation: failed to get product at index " + i, e);
					skippedCount++;
					continue;
				}
					
				// Validate product structure
				if (!validateProduct(productObj, i)) {
					// validateProduct also shows a toast for each rejected entry.
					Log.w("SalesActivity", "processProductsWithValidation: skipping invalid product at index " + i);
					skippedCount++;
					continue;
				}

				try {
					String code = productObj.getString("code");
					double amount = productObj.getDouble("amount");
					
					Log.d("SalesActivity", "processProductsWithValidation: processing product " + code + " with amount " + amount);
					
					// Products are looked up by code, so a code not in the local catalogue only
					// logs and counts as skipped.
					ProductModel product = productDAO.getProductByCode(code);
					if (product != null) {
						Log.d("SalesActivity", "processProductsWithValidation: found product in database: " + product.getName());
						
						// Add product to ticket
						TicketModel tck = viewModel.getTicket();
						// The line is recalculated right after it is added, before any price
						// override.
						TicketLineModel line = tck.addProduct(product, amount);
						line.recalculate();
						
						// Only apply price override if the 'total' field exists
						if (productObj.has("total")) {
							// A supplied total replaces the line price after recalculation, so the
							// caller's price is what the line keeps.
							double totalPrice = productObj.getDouble("total");
							line.setPrice(totalPrice);
							Log.d("SalesActivity", "processProductsWithValidation: set custom price " + totalPrice + " for product " + code);
						}
						
						processedCount++;
						Log.d("SalesActivity", "processProductsWithValidation: successfully processed product " + code);
						continue;
					}
					Log.w("SalesActivity", "processProductsWithValidation: product not found in database: " + code);
					
				} catch (JSONException e) {
					Log.w("SalesActivity", "processProductsWithValidation: JSON error processing product at index " + i, e);
				} catch (Exception e) {
					Log.w("SalesActivity", "processProductsWithValidation: unexpected error processing product at index " + i, e);
				}
				skippedCount++;
			}
			database.setTransactionSuccessful();
			Log.d("SalesActivity", "processProductsWithValidation: transaction committed successfully");
		} catch (Exception e) {
			Log.e("SalesActivity", "processProductsWithValidation: transaction failed", e);
		} finally {
        	database.endTransaction();
        }
		
		Log.d("SalesActivity", "processProductsWithValidation: completed - processed: " + processedCount +
			  ", skipped: " + skippedCount);
		
		if (processedCount > 0) {
			Log.d("SalesActivity", "processProductsWithValidation: basket change notification sent");
		}
		
		// The count is the only result; callers add it up but do not reject a sale when it is 0.
		return processedCount;
	}
	
	/**
	 * Builds a caller-driven sale from the "data" extra. It returns false when the ticket and user
	 * are set up and true on any failure. Most failures also call finish(); empty data and an
	 * unknown user return true without finishing. On success the previous user is pushed, the
	 * caller's user selected and caller mode plus finishAfterPrint set.
	 */
	public final boolean processSale(SalesActivity activity, SQLiteDatabase database, Intent intent) {
		String jsonString = intent.getStringExtra("data");

		// Blank or missing data shows a toast and returns true without finish(), leaving the
		// caller's transaction logic to abort.
		if (jsonString == null || jsonString.trim().isEmpty()) {
			Log.w("SalesActivity", "processSaleFailed: intent data is null or empty");
			UiUtils2.makeToast(activity, getString(R.string.json_empty_data),
					Toast.LENGTH_LONG, 3).show();
			return true;
		}
		
		Log.d("SalesActivity", "processSaleFailed: received data: " + jsonString);
		
		// Parse JSON safely
		JSONObject tckObj;
		try {
			// Data that is not a JSON object fails with a parse toast and finishes.
			tckObj = new JSONObject(jsonString);
		} catch (JSONException e) {
			Log.e("SalesActivity", "processSaleFailed: failed to parse JSON data", e);
			UiUtils2.makeToast(activity, getString(R.string.json_parse_error),
					Toast.LENGTH_LONG, 3).show();
			finish();
			return true;
		}
		
		// Validate main JSON structure; any failure leaves this block
		validation:
		{
			// Each failed check shows its own toast and breaks out of the block, where a second,
			// generic invalid-structure toast follows before the activity finishes.
			if (!tckObj.has("user")) {
				Log.w("SalesActivity", "JSON validation failed: missing 'user' object");
				UiUtils2.makeToast(this, getString(R.string.json_missing_user),
						Toast.LENGTH_LONG, 3).show();
				break validation;
			}

			try {
				if (!validateUser(tckObj.getJSONObject("user"))) {
					break validation;
				}
			} catch (JSONException e) {
				Log.w("SalesActivity", "JSON validation failed: invalid 'user' object structure", e);
				UiUtils2.makeToast(this, getString(R.string.json_missing_user),
						Toast.LENGTH_LONG, 3).show();
				break validation;
			}

			// Check refund field
			if (!tckObj.has("refund")) {
				Log.w("SalesActivity", "JSON validation failed: missing 'refund' field");
				UiUtils2.makeToast(this, getString(R.string.json_missing_refund_flag),
						Toast.LENGTH_LONG, 3).show();
				break validation;
			}

			try {
				// The value is only read to prove it is a boolean; it is read again when the sale
				// is built.
				tckObj.getBoolean("refund");
			} catch (JSONException e) {
				Log.w("SalesActivity", "JSON validation failed: 'refund' field is not a boolean", e);
				UiUtils2.makeToast(this, getString(R.string.json_missing_refund_flag),
						Toast.LENGTH_LONG, 3).show();
				break validation;
			}

			// Exactly one of items or products is expected
			boolean hasItems = tckObj.has("items");
			boolean hasProducts = tckObj.has("products");

			// Exactly one of "items" or "products" is allowed: neither fails with the
			// missing-products message, both with the invalid-structure message.
			if (!hasItems && !hasProducts) {
				Log.w("SalesActivity", "JSON validation failed: missing both 'items' and 'products' fields");
				UiUtils2.makeToast(this, getString(R.string.json_missing_products),
						Toast.LENGTH_LONG, 3).show();
				break validation;
			}

			if (hasItems && hasProducts) {
				Log.w("SalesActivity", "JSON validation failed: both 'items' and 'products' fields present - expected only one");
				UiUtils2.makeToast(this, getString(R.string.json_invalid_structure),
						Toast.LENGTH_LONG, 3).show();
				break validation;
			}

			// Validate items array if present
			if (hasItems) {
				try {
					// Items are validated with their nested product arrays before anything is
					// added to the ticket.
					if (!validateItems(tckObj.getJSONArray("items"))) {
						break validation;
					}
				} catch (JSONException e) {
					Log.w("SalesActivity", "JSON validation failed: invalid 'items' array structure", e);
					UiUtils2.makeToast(this, getString(R.string.json_missing_products),
							Toast.LENGTH_LONG, 3).show();
					break validation;
				}
			}

			// Validate products array if present
			if (hasProducts) {
				try {
					if (!validateProducts(tckObj.getJSONArray("products"))) {
						break validation;
					}
				} catch (JSONException e) {
					Log.w("SalesActivity", "JSON validation failed: invalid 'products' array structure", e);
					UiUtils2.makeToast(this, getString(R.string.json_missing_products),
							Toast.LENGTH_LONG, 3).show();
					break validation;
				}
			}

			Log.d("SalesActivity", "JSON validation passed for main structure");

			try {
				// Extract user data
				JSONObject userObj = tckObj.getJSONObject("user");
				String userId = userObj.getString("id");
				Log.d("SalesActivity", "processSaleFailed: processing for user ID: " + userId);

				// Extract refund flag
				boolean refund = tckObj.getBoolean("refund");
				Log.d("SalesActivity", "processSaleFailed: refund flag: " + refund);

				// Optional "preventOffer" flag; absent or invalid means an offer is allowed
				if (tckObj.has("preventOffer")) {
					try {
						// "preventOffer": true turns hasOffer off; a non-boolean value or a
						// missing field leaves offers allowed.
						hasOffer = !tckObj.getBoolean("preventOffer");
						Log.d("SalesActivity", "processSaleFailed: preventOffer found, hasOffer set to: " + hasOffer);
					} catch (JSONException e) {
						Log.w("SalesActivity", "processSaleFailed: invalid preventOffer field, using default", e);
						hasOffer = true;
					}
				} else {
					hasOffer = true;
					Log.d("SalesActivity", "processSaleFailed: no preventOffer field, hasOffer set to default: " + hasOffer);
				}

				// Products go into the ticket before the user is looked up, so an unknown user
				// leaves them in the ticket.
				int totalProcessed = 0;
				if (tckObj.has("items")) {
					JSONArray items = tckObj.getJSONArray("items");
					Log.d("SalesActivity", "processSaleFailed: processing " + items.length() + " items");

					for (int i = 0; i < items.length(); i++) {
						JSONObject itemObj = items.getJSONObject(i);
						JSONArray products = itemObj.getJSONArray("products");
						// Each item's product array is handled in its own transaction by
						// processProducts, and the counts are summed.
						int processed = processProducts(database, products);
						totalProcessed += processed;
						Log.d("SalesActivity", "processSaleFailed: processed " + processed + " products from item " + i);
					}
				} else if (tckObj.has("products")) {
					JSONArray products = tckObj.getJSONArray("products");
					Log.d("SalesActivity", "processSaleFailed: processing " + products.length() + " direct products");
					totalProcessed = processProducts(database, products);
				}

				Log.d("SalesActivity", "processSaleFailed: total products processed: " + totalProcessed);

				// Get user and update workspace
				PersonModel user = new PersonSqlite(database).get(userId);
				// An unknown user shows a not-found message and fails without finish(), and
				// nothing is pushed onto the user stack.
				if (user == null) {
					Log.e("SalesActivity", "processSaleFailed: user not found in database: " + userId);
					UiUtils2.showUserNotFound(this, userId);
					return true;
				}

				Log.d("SalesActivity", "processSaleFailed: user found in database: " + user.getName());

				// Remember the current user and role so they can be restored afterwards
				WorkspaceHolder sis = WorkspaceHolder.getScriptInstance();
				((ArrayDeque) ((AppHolder) sis.userStack).stack).push(
						new PersonRole((PersonModel) sis.user, (RoleModel) sis.role));
				// The previous user, not the selected one, is given to the view model.
				viewModel.setUser((PersonModel) sis.user);

				sis.selectUser(database, user);

				// These flags make the receiver return the result once this sale's own receipt is
				// signed.
				calledFromOtherApp = true;
				finishAfterPrint = true;

				// Apply refund adjustments
				if (refund) {
					// A refund negates every line already in the ticket, after all products were
					// added.
					revertTicketLines(viewModel.getTicket().getTicketLines());
					Log.d("SalesActivity", "processSaleFailed: reverted ticket lines for refund");
				}

				Log.d("SalesActivity", "processSaleFailed: successfully processed sale for user: " + userId);
				return false;

			} catch (JSONException e) {
				Log.e("SalesActivity", "processSaleFailed: JSON parsing error during processing", e);
				String errorMsg = getString(R.string.json_parse_error);
				if (e.getMessage() != null && !e.getMessage().isEmpty()) {
					errorMsg += ": " + e.getMessage();
				}
				UiUtils2.makeToast(activity, errorMsg,
						Toast.LENGTH_LONG, 3).show();
				finish();
				return true;
			} catch (Exception e) {
				Log.e("SalesActivity", "processSaleFailed: unexpected error during processing", e);
				UiUtils2.makeToast(activity, getString(R.string.json_parse_error),
						Toast.LENGTH_LONG, 3).show();
				finish();
				return true;
			}
		}

		// Reached only by breaking out of the validation block.
		Log.e("SalesActivity", "processSaleFailed: JSON validation failed for main structure");
		UiUtils2.makeToast(activity, getString(R.string.json_invalid_structure),
				Toast.LENGTH_LONG, 3).show();
		finish();
		return true;
	}
	
	// Validate items array
	public final boolean validateItems(JSONArray items) {
		// Requires a non-empty array whose every element is an object with a valid "products"
		// array; the first failure stops the check and shows one message.
		if (items == null) {
			Log.w("SalesActivity", "Items validation failed: null items array");
			UiUtils2.makeToast(this, getString(R.string.json_missing_products),
					Toast.LENGTH_LONG, 3).show();
			return false;
		}
		
		if (items.length() == 0) {
			Log.w("SalesActivity", "Items validation failed: empty items array");
			UiUtils2.makeToast(this, getString(R.string.json_missing_products),
					Toast.LENGTH_LONG, 3).show();
			return false;
		}
		
		try {
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				if (!item.has("products")) {
					Log.w("SalesActivity", "Items validation failed: item at index " + i + " missing 'products' field");
					UiUtils2.makeToast(this, MessageFormat.format(getString(R.string.json_missing_key), "products"),
							Toast.LENGTH_LONG, 3).show();
					return false;
				}
				if (!validateProducts(item.getJSONArray("products"))) {
					Log.w("SalesActivity", "Items validation failed: item at index " + i + " has invalid products array");
					return false;
				}
			}
		} catch (JSONException e) {
			Log.w("SalesActivity", "Items validation failed: invalid array structure", e);
			UiUtils2.makeToast(this, getString(R.string.json_invalid_structure),
					Toast.LENGTH_LONG, 3).show();
			return false;
		}
		
		Log.d("SalesActivity", "Items validation passed");
		return true;
	}
	
	// Validate products array
	public final boolean validateProducts(JSONArray products) {
		// Requires a non-empty array and checks each element with validateProduct, stopping at the
		// first invalid one.
		if (products == null) {
			Log.w("SalesActivity", "Products validation failed: null products array");
			UiUtils2.makeToast(this, getString(R.string.json_missing_products),
					Toast.LENGTH_LONG, 3).show();
			return false;
		}
		
		if (products.length() == 0) {
			Log.w("SalesActivity", "Products validation failed: empty products array");
			UiUtils2.makeToast(this, getString(R.string.json_missing_products),
					Toast.LENGTH_LONG, 3).show();
			return false;
		}
		
		try {
			for (int i = 0; i < products.length(); i++) {
				JSONObject product = products.getJSONObject(i);
				if (!validateProduct(product, i)) {
					return false;
				}
			}
		} catch (JSONException e) {
			Log.w("SalesActivity", "Products validation failed: invalid array structure", e);
			UiUtils2.makeToast(this, getString(R.string.json_invalid_structure),
					Toast.LENGTH_LONG, 3).show();
			return false;
		}
		
		Log.d("SalesActivity", "Products validation passed for " + products.length() + " products");
		return true;
	}
	
	// Validate individual product; a zero amount is accepted with a warning
	public final boolean validateProduct(JSONObject product, int index) {
		// Accepts an entry with a non-blank "code" and a finite "amount"; zero and negative
		// amounts pass. An optional "total" must also be finite. Each rejection shows a toast with
		// the entry index or bad value.
		if (product == null) {
			Log.w("SalesActivity", "Product validation failed: null product object at index " + index);
			UiUtils2.makeToast(this, MessageFormat.format(getString(R.string.json_invalid_product), String.valueOf(index)),
					Toast.LENGTH_LONG, 3).show();
			return false;
		}
		
		if (!product.has("code")) {
			Log.w("SalesActivity", "Product validation failed: product at index " + index + " missing 'code' field");
			UiUtils2.makeToast(this, MessageFormat.format(getString(R.string.json_missing_product_code), String.valueOf(index)),
					Toast.LENGTH_LONG, 3).show();
			return false;
		}
		
		try {
			String code = product.getString("code");
			// A code made only of spaces counts as missing.
			if (code == null || code.trim().isEmpty()) {
				Log.w("SalesActivity", "Product validation failed: product at index " + index + " has null or empty 'code' field");
				UiUtils2.makeToast(this, MessageFormat.format(getString(R.string.json_missing_product_code), String.valueOf(index)),
						Toast.LENGTH_LONG, 3).show();
				return false;
			}
		} catch (JSONException e) {
			Log.w("SalesActivity", "Product validation failed: product at index " + index + " 'code' field is not a string", e);
			UiUtils2.makeToast(this, MessageFormat.format(getString(R.string.json_missing_product_code), String.valueOf(index)),
					Toast.LENGTH_LONG, 3).show();
			return false;
		}
		
		if (!product.has("amount")) {
			Log.w("SalesActivity", "Product validation failed: product at index " + index + " missing 'amount' field");
			UiUtils2.makeToast(this, MessageFormat.format(getString(R.string.json_missing_product_amount), String.valueOf(index)),
					Toast.LENGTH_LONG, 3).show();
			return false;
		}
		
		try {
			double amount = product.getDouble("amount");
			// NaN or infinite amounts are rejected; any finite value passes, including negatives.
			if (Double.isNaN(amount) || Double.isInfinite(amount)) {
				Log.w("SalesActivity", "Product validation failed: product at index " + index + " has invalid 'amount' value: " + amount);
				UiUtils2.makeToast(this, MessageFormat.format(getString(R.string.json_invalid_number), String.valueOf(amount)),
						Toast.LENGTH_LONG, 3).show();
				return false;
			}
			
			// Only log a warning if amount is zero, but don't reject it
			if (amount == 0) {
				Log.w("SalesActivity", "Product validation warning: product at index " + index + " has zero 'amount' value");
			}
		} catch (JSONException e) {
			Log.w("SalesActivity", "Product validation failed: product at index " + index + " 'amount' field is not a number", e);
			UiUtils2.makeToast(this, MessageFormat.format(getString(R.string.json_missing_product_amount), String.valueOf(index)),
					Toast.LENGTH_LONG, 3).show();
			return false;
		}
		
		// Validate optional total field if present (price field)
		if (product.has("total")) {
			try {
				// The total is optional but, when present, must be a finite number;
				// processProducts uses it as the line price.
				double total = product.getDouble("total");
				if (Double.isNaN(total) || Double.isInfinite(total)) {
					Log.w("SalesActivity", "Product validation failed: product at index " + index + " has invalid 'total' value: " + total);
					UiUtils2.makeToast(this, MessageFormat.format(getString(R.string.json_invalid_number), String.valueOf(total)),
							Toast.LENGTH_LONG, 3).show();
					return false;
				}
			} catch (JSONException e) {
				Log.w("SalesActivity", "Product validation failed: product at index " + index + " 'total' field is not a number", e);
				UiUtils2.makeToast(this, MessageFormat.format(getString(R.string.json_invalid_number), "total"),
						Toast.LENGTH_LONG, 3).show();
				return false;
			}
		}
		
		Log.d("SalesActivity", "Product validation passed for product at index " + index);
		return true;
	}
	
	// Validate user object
	public final boolean validateUser(JSONObject user) {
		// Accepts a user object with a non-blank "id"; "oib" is optional and an empty one only
		// logs a warning.
		if (user == null) {
			Log.w("SalesActivity", "User validation failed: null user object");
			UiUtils2.makeToast(this, getString(R.string.json_missing_user),
					Toast.LENGTH_LONG, 3).show();
			return false;
		}
		
		if (!user.has("id")) {
			Log.w("SalesActivity", "User validation failed: missing 'id' field");
			UiUtils2.makeToast(this, getString(R.string.json_missing_user_id),
					Toast.LENGTH_LONG, 3).show();
			return false;
		}
		
		try {
			String id = user.getString("id");
			if (id == null || id.trim().isEmpty()) {
				Log.w("SalesActivity", "User validation failed: 'id' field is null or empty");
				UiUtils2.makeToast(this, getString(R.string.json_missing_user_id),
						Toast.LENGTH_LONG, 3).show();
				return false;
			}
		} catch (JSONException e) {
			Log.w("SalesActivity", "User validation failed: 'id' field is not a string", e);
			UiUtils2.makeToast(this, getString(R.string.json_missing_user_id),
					Toast.LENGTH_LONG, 3).show();
			return false;
		}
		
		// Optional: Validate OIB if present
		if (user.has("oib")) {
			try {
				// An "oib" that cannot be read as a string fails validation without a toast of its
				// own.
				String oib = user.getString("oib");
				if (oib == null || oib.trim().isEmpty()) {
					Log.w("SalesActivity", "User validation warning: 'oib' field is empty string");
					// Don't return false for empty OIB, just log warning
				}
			} catch (JSONException e) {
				Log.w("SalesActivity", "User validation failed: 'oib' field is not a string", e);
				return false;
			}
		}
		
		Log.d("SalesActivity", "User validation passed");
		return true;
	}

    /**
     * Switches the workspace to the person with this id, pushing the current user and role so
     * popPending can restore them; an unknown id shows a message and changes nothing.
     */
    public final void selectUser(String id) {
        try (TakuinDatabaseHandler db = new TakuinDatabaseHandler(this)) {
            SQLiteDatabase database = db.getReadableDatabase();
            PersonSqlite personDAO = new PersonSqlite(database);
            PersonModel person = personDAO.get(id);

            if (person != null) {
                WorkspaceHolder sis = WorkspaceHolder.getScriptInstance();
                ((ArrayDeque) ((AppHolder) sis.userStack).stack).push(
                        new PersonRole((PersonModel) sis.user, (RoleModel) sis.role));
                // The view model gets the user that was active before the switch.
                viewModel.setUser((PersonModel) sis.user);
                sis.selectUser(database, person);
            } else {
                UiUtils2.showUserNotFound(this, id);
            }
        }
    }

    /**
     * Ends a launcher sale whose setup failed: the pushed user is restored when one exists, and
     * the caller gets RESULT_CANCELED with "sale_setup_failed".
     */
    public final void abortLauncherSale() {
        if (!((ArrayDeque) ((AppHolder) WorkspaceHolder.getScriptInstance().userStack).stack).isEmpty()) {
            WorkspaceHolder.getScriptInstance().popPending();
        }

        Intent errorIntent = new Intent();
        errorIntent.putExtra("error", "sale_setup_failed");
        setResult(Activity.RESULT_CANCELED, errorIntent);
        // finishing stops onDestroy from replacing this result.
        finishing = true;
        finish();
    }

    /**
     * Returns the sale's outcome to the caller and closes. When popPending returns false the user
     * is logged off instead. The result comes from buildResult, so a missing last inserted id
     * gives RESULT_CANCELED with "no_receipt".
     */
    public final void finishWithResult() {
        if (!WorkspaceHolder.getScriptInstance().popPending()) {
            WorkspaceHolder.getScriptInstance().logOff();
        }

        JSONObject lastInsertedId = viewModel.getLastInsertedId();
        Pair<Integer, Intent> result = buildResult(lastInsertedId);
        setResult(result.first, result.second);
        finishing = true;
        finish();
    }

    /**
     * Returns to the caller without waiting for signing: the wait dialog and watchdog always stop,
     * but a result is returned only while finishAfterPrint is set, and clearing it first keeps a
     * later broadcast from finishing again.
     */
    public final void returnEarly(String reason) {
        Log.i("SalesActivity", "Returning to Park early (" + reason + ") for receipt " + activeSaleReceipt);
        dismissDialogs();
        if (finishAfterPrint) {
            finishAfterPrint = false;
            finishWithResult();
        }
    }

    /**
     * Clears the ticket, any pending offer and the cancellation marker, returns to page 0 and sets
     * the intent's "customerFields" and "partnerData" extras to false for later reads.
     */
    public final void resetTicket() {
        lastReceiptId = null;
        viewModel.clearPendingOffer();
        viewModel.getTicket().reset();
                
        setPage(0);

        getIntent().putExtra("customerFields", false);
        getIntent().putExtra("partnerData", false);
    }

	/**
	 * Posts a printer-disconnected notification that opens this screen; it always uses id 0, so
	 * repeated disconnects replace one notification. Auto-cancel is off, so it stays until
	 * cancelled, as exitApp does.
	 */
	public class PrintingReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the printer-disconnect action is handled; any other action is ignored.
			if (action != null && action.equals("services.intent.action.PRINTER_DISCONNECTED")){
				Context appContext = SalesActivity.this;
			    PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, new Intent(appContext, SalesActivity.class), 0);
				
			    Notification.Builder builder = new Notification.Builder(appContext);
			    builder.setContentTitle(appContext.getString(R.string.printer_disconnected_message))
			           .setContentIntent(pendingIntent)
			           .setSmallIcon(R.drawable.print_logo)
			           .setAutoCancel(false);
			    // On Android O and later a notification must have a channel, applied through
			    // NotificationHelper.
			    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			    	NotificationHelper.applyChannel(builder);
			    }
			    
			    Notification n = builder.build();
		
				NotificationManager nm;
				nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
			    nm.notify(0, n);
			}
		}	
	}
	
	/**
	 * Handles signing and server-message broadcasts. It clears the progress indicator, dismisses
	 * the wait for this sale's own receipt, may return a service-mode result at once, otherwise
	 * shows the outcome, then passes the activity to the view model's sendSigningRequest and
	 * returns a caller-driven sale's result when its own receipt has an answer.
	 */
	public class SignMessageReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			SalesActivity activity = SalesActivity.this;
			// Remove the ActionBar progress animation
			activity.setJirProgress(false);

			String receipt = intent.getStringExtra("receipt");

			// A null activeSaleReceipt never matches, so with no sale in flight every broadcast
			// counts as foreign.
			boolean isOwnSale = activeSaleReceipt != null
					&& activeSaleReceipt.equals(receipt);

			// A broadcast for another receipt is still handled below,
			// but does not dismiss the dialogs of the current sale.
			if (finishAfterPrint && !isOwnSale) {
				// A foreign receipt during a caller sale only logs here; the wait dialog stays
				// because the caller is still waiting for its own receipt.
				Log.d("SalesActivity", "Ignoring foreign JIR broadcast for receipt "
						+ receipt + " during Park sale (own receipt: "
						+ activeSaleReceipt + ")");
			} else if (activeSaleReceipt != null
					&& activeSaleReceipt.equals(receipt)) {
				dismissDialogs();
			}

            // A service-mode sale returns its result as soon as its own receipt's outcome arrives
            if (serviceModeReturnPending && isOwnSale) {
                // A service-mode sale returns on its own receipt's outcome whether signing
                // succeeded or not; a success also queues the ticket save first.
                if (intent.getBooleanExtra("success", false)) {
                    TicketPrintService.enqueueSaveTicket(
                            activity, intent.getStringExtra("receipt"));
                }
                // Cleared before returning so a repeated broadcast cannot finish the activity a
                // second time.
                serviceModeReturnPending = false;
                activity.finishWithResult();
                return;
            }

			String content   = intent.getStringExtra("content");
			boolean success  = intent.getBooleanExtra("success", false);
			// "delayed" defaults to true, so a broadcast without it is treated as a background
			// result and not as an immediate answer.
			boolean delayed  = intent.getBooleanExtra("delayed", true);
			String errorMsg  = intent.hasExtra("error_msg")
					? intent.getStringExtra("error_msg")
					: getString(R.string.unknown_error);

			// An immediate answer shows the JIR on success or the error message on failure, with
			// no save queued.
			if (!delayed) {
                if (success) {
                    UiUtils2.makeToast(context, intent.getStringExtra("jir"), Toast.LENGTH_SHORT, 0).show();
                } else {
                    UiUtils2.makeToast(context, errorMsg, Toast.LENGTH_LONG, 2).show();
                }
			} else if (success) {
                // A delayed success queues the ticket save for that receipt.
                TicketPrintService.enqueueSaveTicket(
                        activity, intent.getStringExtra("receipt"));
				Log.i("SalesActivity", "Potpisan račun: " + intent.getStringExtra("receipt") + "\nJIR = "
                        + intent.getStringExtra("jir"));

			} else if (content != null){
				Log.d("ResponseReceiver", content);
				// A server message may ask for a product reload through "refresh".
				boolean refreshData = intent.getBooleanExtra("refresh", false);
				UiUtils2.makeToast(context, content, Toast.LENGTH_LONG, 1).show();
				if (refreshData){
					activity.refreshProducts();
				}
			} else {
	            // A delayed failure without content shows a signing error only while the
	            // certificate is valid.
	            UserPreferences prefs = new UserPreferences(activity);
				if (prefs.certificateValid()) {
					String text = getString(R.string.signing_bills_error) + intent.getStringExtra("receipt") + "\n" + getString(R.string.error) + errorMsg;
					Log.d("SalesActivity", text);
					UiUtils2.makeToast(context, text, Toast.LENGTH_LONG, 3).show();
				}
			}
				
			// Runs after every broadcast that does not end in the service-mode return above.
			viewModel.sendSigningRequest(activity, activity);

			// A caller sale finishes only on its own receipt when the answer was immediate or a
			// delayed success; a delayed failure keeps waiting until the watchdog or returnEarly
			// ends it.
			boolean shouldFinish = finishAfterPrint && activeSaleReceipt != null
					&& activeSaleReceipt.equals(receipt)
					&& (!delayed || success);
			// finishAfterPrint is cleared before returning so another broadcast for the same
			// receipt does not finish twice.
			if (shouldFinish) {
				finishAfterPrint = false;
				finishWithResult();
			}
		}
	}
}
