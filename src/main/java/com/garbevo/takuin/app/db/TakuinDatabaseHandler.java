/*
 * Creates, seeds and migrates the app's SQLite database, and loads localized print templates from
 * assets into it. onCreate builds the schema from an asset script, then in one transaction seeds
 * cities, roles, the admin and demo users, taxes, units, categories and print templates. onUpgrade
 * runs a fall-through chain of steps from the stored version up to the newest. It counts failures
 * per version pair in the "db_upgrade_guard" shared preferences and, from the third failure on,
 * repairs the schema against an in-memory copy of the reference script instead of rethrowing. The
 * template loaders share templateLanguage and getFileName to pick a language folder, falling back
 * to "hr".
 */
package com.garbevo.takuin.app.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.ResourcesUploadListener;
import com.garbevo.takuin.app.model.ReceiptModel;
import com.garbevo.takuin.app.model.TaxModel;
import com.garbevo.takuin.app.services.TicketPrintService;
import com.garbevo.takuinsharedlib.crash.CrashReporting;
import com.garbevo.takuinsharedlib.io.SHA;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.model.RoleModel;
import com.garbevo.takuinsharedlib.sqlite.PersonSqlite;
import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;
import com.garbevo.takuinsharedlib.sqlite.RoleSqlite;
import com.garbevo.takuinsharedlib.sqlite.SessionSqlite;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import org.apache.commons.io.IOUtils;

import unnamed.CityColumns;
import unnamed.ContextHelper;
import unnamed.DatabaseHandler;
import unnamed.DatabaseUpgradeException;
import unnamed.EventMetadataBuilder;
import unnamed.Logger4;
import unnamed.ObjectUtils;
import unnamed.TableSqlite;

/**
 * This is data layer
 */
public class TakuinDatabaseHandler extends DatabaseHandler {

    // Database Version
    private static final int DATABASE_VERSION = 28;
    // Database Name
    private static final String DATABASE_NAME = "takuin";

    /**
     * Asset script with the full schema. onCreate runs it on the real database, and repairSchema
     * runs it on an in-memory probe as the reference to compare against.
     */
    private static final String SCRIPT_CREATE_DB = "Database_schema.sql";
    /**
     * Upgrade scripts are named for the version they reach, and onUpgrade runs script N from case
     * N-1. There are no scripts for 20, 21, 22 or 27, because those steps are done in code:
     * template seeding, schema repair and column checks.
     */
    private static final String SCRIPT_UPGRADE_VERSION_3_DB = "Database_3_upgrade.sql";
    private static final String SCRIPT_UPGRADE_VERSION_4_DB = "Database_4_upgrade.sql";
    private static final String SCRIPT_UPGRADE_VERSION_5_DB = "Database_5_upgrade.sql";
    private static final String SCRIPT_UPGRADE_VERSION_6_DB = "Database_6_upgrade.sql";
    private static final String SCRIPT_UPGRADE_VERSION_7_DB = "Database_7_upgrade.sql";
    private static final String SCRIPT_UPGRADE_VERSION_8_DB = "Database_8_upgrade.sql";
    private static final String SCRIPT_UPGRADE_VERSION_9_DB = "Database_9_upgrade.sql";
    private static final String SCRIPT_UPGRADE_VERSION_10_DB = "Database_10_upgrade.sql";
    private static final String SCRIPT_UPGRADE_VERSION_11_DB = "Database_11_upgrade.sql";
    private static final String SCRIPT_UPGRADE_VERSION_12_DB = "Database_12_upgrade.sql";
    private static final String SCRIPT_UPGRADE_VERSION_13_DB = "Database_13_upgrade.sql";
    private static final String SCRIPT_UPGRADE_VERSION_14_DB = "Database_14_upgrade.sql";
    private static final String SCRIPT_UPGRADE_VERSION_15_DB = "Database_15_upgrade.sql";
    private static final String SCRIPT_UPGRADE_VERSION_16_DB = "Database_16_upgrade.sql";
    private static final String SCRIPT_UPGRADE_VERSION_17_DB = "Database_17_upgrade.sql";
    private static final String SCRIPT_UPGRADE_VERSION_18_DB = "Database_18_upgrade.sql";
    private static final String SCRIPT_UPGRADE_VERSION_19_DB = "Database_19_upgrade.sql";
    private static final String SCRIPT_UPGRADE_VERSION_23_DB = "Database_23_upgrade.sql";
    private static final String SCRIPT_UPGRADE_VERSION_24_DB = "Database_24_upgrade.sql";
    private static final String SCRIPT_UPGRADE_VERSION_25_DB = "Database_25_upgrade.sql";
    private static final String SCRIPT_UPGRADE_VERSION_26_DB = "Database_26_upgrade.sql";
    private static final String SCRIPT_UPGRADE_VERSION_28_DB = "Database_28_upgrade.sql";
    /**
     * Run only by refreshUniqueIndices.
     */
    private static final String SCRIPT_RECREATE_UNIQUE_INDICES = "recreate_unique.sql";
    /**
     * Run only by eraseDemoData.
     */
    private static final String SCRIPT_ERASE_DEMO = "erase_demo_data.sql";

    /**
     * Root asset folder whose entries are language folders; templateLanguage lists it to see which
     * languages exist.
     */
    private static final String TEMPLATES_DIRECTORY = "templates";

    /**
     * Folder used when the device language is empty or has no folder of its own.
     */
    private static final String DEFAULT_TEMPLATE_LANGUAGE = "hr";

    /**
     * Role templates are not localized and sit directly under the templates folder.
     */
    private static final String FILE_INSERT_ROLE_ADMIN = TEMPLATES_DIRECTORY + "/role_admin.xml";
    private static final String FILE_INSERT_ROLE_MANAGER = TEMPLATES_DIRECTORY + "/role_manager.xml";
    private static final String FILE_INSERT_ROLE_USER = TEMPLATES_DIRECTORY + "/role_user.xml";
    /**
     * getFileName fills {0} with a language code through MessageFormat, so "hr" gives
     * templates/hr/print_ticket.xml.
     */
    private static final String FILE_INSERT_PRINT_TICKET = TEMPLATES_DIRECTORY + "/{0}/print_ticket.xml";
    private static final String FILE_INSERT_TICKET_HEADER_FOOTER = TEMPLATES_DIRECTORY + "/{0}/ticket_header_footer.xml";
    private static final String FILE_INSERT_PRINT_X_REPORT = TEMPLATES_DIRECTORY + "/{0}/print_x_report.xml";
    private static final String FILE_INSERT_PRINT_Z_REPORT = TEMPLATES_DIRECTORY + "/{0}/print_z_report.xml";
    private static final String FILE_INSERT_PRINT_STOCK_REPORT = TEMPLATES_DIRECTORY + "/{0}/print_stock_report.xml";
    private static final String FILE_INSERT_PRINT_STOCK_PRIMKA = TEMPLATES_DIRECTORY + "/{0}/print_stock_primka.xml";
    private static final String FILE_INSERT_PRINT_STOCK_PERIOD = TEMPLATES_DIRECTORY + "/{0}/print_stock_period.xml";
    private static final String FILE_INSERT_PRINT_STOCK_CARD = TEMPLATES_DIRECTORY + "/{0}/print_stock_card.xml";
    private static final String FILE_INSERT_PRINT_ORDER = TEMPLATES_DIRECTORY + "/{0}/print_order.xml";
    private static final String FILE_INSERT_PRINT_SALE_PRODUCTS_REPORT = TEMPLATES_DIRECTORY + "/{0}/print_sale_products.xml";
    private static final String FILE_INSERT_PRINT_SALE_CATEGORIES_REPORT = TEMPLATES_DIRECTORY + "/{0}/print_sale_categories.xml";
    private static final String FILE_INSERT_PRINT_SALE_USERS_REPORT = TEMPLATES_DIRECTORY + "/{0}/print_sale_users.xml";
    private static final String FILE_INSERT_PRINT_SALE_CLOSED_CASH_REPORT = TEMPLATES_DIRECTORY + "/{0}/print_sale_closed_cash.xml";
    private static final String FILE_INSERT_PRINT_DEPOSIT = TEMPLATES_DIRECTORY + "/{0}/print_deposit.xml";

    /**
     * Used for assets, string resources, toasts, shared preferences and the print and upload
     * services.
     */
    private final Context m_context;

    public TakuinDatabaseHandler(Context context) {
        super(context);
        m_context = context;
    }

    /**
     * Builds a fresh database in two phases: first the schema and a session row, then seeding
     * inside a transaction that commits only if every seeding step finishes. A failure in either
     * phase is logged and remembered, and seeding still runs after a schema failure. Once the
     * transaction has ended, the first remembered failure is thrown, so the schema error takes
     * precedence over a later seeding error.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Resources resources = m_context.getResources();
        AssetManager assetManager = resources.getAssets();
        /*
         * Create the schema first, outside the transaction; only the seeding of
         * default data below runs inside one transaction.
         */
        IllegalStateException schemaFailure = null;
        try {
            Logger4.execSqlFile(db, assetManager, SCRIPT_CREATE_DB);
            // This session row is written before the seeding transaction begins, so it is not part
            // of that transaction.
            new SessionSqlite(db).insert();
        } catch (Exception exc) {
            Log.e("TAKUIN DATABASE HANDLER", "onCreate(): ", exc);
            // Wrapped instead of thrown so that the seeding block below still runs; the throw
            // happens at the end of the method.
            schemaFailure = new IllegalStateException("onCreate(): schema creation failed", exc);
        }

        // The string resource names the cities SQL asset to run; when it is empty, no cities are
        // inserted.
        String insert_cities_string = resources.getString(R.string.insert_cities);

        db.beginTransaction();
        try {
            if (!insert_cities_string.isEmpty()) {
                Logger4.execSqlFile(db, assetManager, insert_cities_string);
            }

            // built-in roles
            String admin, manager, user;
            // All three role files are read before any role is inserted. A missing asset therefore
            // throws out of the transaction before any role row exists, and the cities inserted
            // above are rolled back with it.
            try (InputStream inputStream = assetManager.open(FILE_INSERT_ROLE_ADMIN)) {
                admin = IOUtils.toString(inputStream, "UTF-8");
            }
            try (InputStream inputStream = assetManager.open(FILE_INSERT_ROLE_MANAGER)) {
                manager = IOUtils.toString(inputStream, "UTF-8");
            }
            try (InputStream inputStream = assetManager.open(FILE_INSERT_ROLE_USER)) {
                user = IOUtils.toString(inputStream, "UTF-8");
            }

            // print templates
            loadPrintTemplates(db, assetManager);

            // roles
            RoleModel admin_role = new RoleModel("1", m_context.getString(R.string.role_admin), admin);
            // The admin role always gets the fixed id "1", while the manager and user roles get a
            // new random id on each install.
            RoleModel manager_role = new RoleModel(UUID.randomUUID().toString(),
                    m_context.getString(R.string.role_manager), manager);
            RoleModel user_role = new RoleModel(UUID.randomUUID().toString(),
                    m_context.getString(R.string.role_user), user);

            // Both helpers write through the same db handle, so their inserts belong to this
            // transaction. A person is created only after its role insert returns non-null. The
            // password column gets the hex form of the SHA-256 digest of a fixed word, not the
            // word itself.
            RoleSqlite roleSqlite = new RoleSqlite(db);
            PersonSqlite personSqlite = new PersonSqlite(db);

            // admin
            if (roleSqlite.insert(admin_role) != null) {
                // admin user
                personSqlite.insert(new PersonModel("1", m_context.getString(R.string.admin_name),
                        SHA.bin2hex(SHA.getHashSHA256("admin")), admin_role,
                        true, null, "45645645646", 0));
            } else {
                // When the admin role insert returns null, the admin person is skipped but seeding
                // goes on. The transaction can still commit, leaving a database with no admin
                // person.
                CityColumns.showToast(m_context, R.string.role_template_load_error,
                        Toast.LENGTH_LONG);
            }

            // manager
            if (roleSqlite.insert(manager_role) != null) {
                // demo user
                personSqlite.insert(new PersonModel("2", "DEMO", SHA.bin2hex(SHA.getHashSHA256("demo")),
                        manager_role, true, null, "12312312316", 1));
            } else {
                // The same happens for the manager role and the "DEMO" person with id "2".
                CityColumns.showToast(m_context, R.string.role_template_load_error,
                        Toast.LENGTH_LONG);
            }

            // user
            roleSqlite.insert(user_role);

            // default tax rates for categories
            createTaxes(db);

            // units
            final TableSqlite unitTable = new TableSqlite(db, (byte) 12);
            // Unit and category names come from string resources, so they are stored in the
            // language active when the database is created.
            unitTable.insertUnit(m_context.getString(R.string.unit_pcs));
            unitTable.insertUnit(m_context.getString(R.string.unit_kg));
            unitTable.insertUnit(m_context.getString(R.string.unit_litre));

            // categories
            final TableSqlite categoryTable = new TableSqlite(db, (byte) 2);
            categoryTable.insertCategory(m_context.getString(R.string.category_service), null, true);
            categoryTable.insertCategory(m_context.getString(R.string.category_item), null, true);

            // Marked successful only after every seeding step. Any exception before this point
            // makes endTransaction roll back all seeded rows.
            db.setTransactionSuccessful();
        } catch (Exception exc) {
            Log.e("TAKUINDATABASEHANDLER", "onCreate(): " + exc.getMessage(), exc);
            // A schema failure recorded earlier takes precedence; in that case the seeding
            // exception is only logged.
            if (schemaFailure == null) {
                schemaFailure = new IllegalStateException("onCreate(): seeding failed", exc);
            }
        } finally {
          // Ends the transaction on every path and before the throw below, so the method never
          // leaves with the transaction still open.
          db.endTransaction();
        }
        // Rethrown so that database creation fails instead of returning with a partial schema or
        // missing seed data.
        if (schemaFailure != null) {
            throw schemaFailure;
        }
    }

    /**
     * Inserts five tax rates and five tax categories that link to them. Rates are fractions, so
     * 0.25 means 25 percent. The last category groups the 0.25 rate with the 0.03 rate, and its
     * own rate of 0.28 is their sum (0.25 + 0.03). Any failure propagates into onCreate's
     * transaction and rolls back the seeding.
     */
    private void createTaxes(SQLiteDatabase db) throws Exception {
        TableSqlite tableSqlite = new TableSqlite(db, (byte) 8);
        TaxModel tax0 = tableSqlite.insertTax("No PDV", "PDV", 0.0);
        TaxModel tax5 = tableSqlite.insertTax("PDV 5", "PDV", 0.05);
        TaxModel tax13 = tableSqlite.insertTax("PDV 13", "PDV", 0.13);
        TaxModel tax25 = tableSqlite.insertTax("PDV 25", "PDV", 0.25);
        TaxModel taxPnp = tableSqlite.insertTax("PNP", "PNP", 0.03);

        tableSqlite = new TableSqlite(db, (byte) 6);

        // One list is cleared and refilled between calls. This relies on insertTaxCategory using
        // the list's contents during the call rather than keeping the list object.
        ArrayList<TaxModel> taxModels = new ArrayList<>();
        taxModels.add(tax0);
        tableSqlite.insertTaxCategory("No PDV", 0.0, taxModels);

        taxModels.clear();
        taxModels.add(tax5);
        tableSqlite.insertTaxCategory("PDV 5", 0.05, taxModels);

        taxModels.clear();
        taxModels.add(tax13);
        tableSqlite.insertTaxCategory("PDV 13", 0.13, taxModels);

        taxModels.clear();
        taxModels.add(tax25);
        tableSqlite.insertTaxCategory("PDV 25", 0.25, taxModels);

        taxModels.clear();
        taxModels.add(tax25);
        taxModels.add(taxPnp);
        tableSqlite.insertTaxCategory("PDV 25+PNP", 0.28, taxModels);
    }

    /**
     * Does anything only when newVersion is greater than oldVersion; an equal or lower version is
     * ignored. Steps start at the case matching oldVersion and fall through to case 27. For
     * example, from 24 it checks and runs script 25, then script 26, adds the columns of case 26
     * and finally runs script 28. An oldVersion outside 2 to 27 hits default and runs no step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            AssetManager assetManager = m_context.getResources().getAssets();
            try {
                /*
                 * Each case upgrades from its version to the next one and falls
                 * through to the following steps.
                 */
                switch (oldVersion) {
                    // Case 2 is the oldest version handled; anything older falls to default.
                    case 2:
                        Logger4.execSqlFile(db, assetManager, SCRIPT_UPGRADE_VERSION_3_DB);
                        // fall through
                    case 3:
                        Logger4.execSqlFile(db, assetManager, SCRIPT_UPGRADE_VERSION_4_DB);
                        // fall through
                    case 4:
                        Logger4.execSqlFile(db, assetManager, SCRIPT_UPGRADE_VERSION_5_DB);
                        // fall through
                    case 5:
                        Logger4.execSqlFile(db, assetManager, SCRIPT_UPGRADE_VERSION_6_DB);
                        // fall through
                    case 6:
                        Logger4.execSqlFile(db, assetManager, SCRIPT_UPGRADE_VERSION_7_DB);
                        // fall through
                    case 7:
                        Logger4.execSqlFile(db, assetManager, SCRIPT_UPGRADE_VERSION_8_DB);

                        // update old receipts
                        TableSqlite tableSqlite = new TableSqlite(db, (byte) 4);
                        // getAll is cast to a receipt list, and each receipt id is handed to
                        // TicketPrintService.enqueueSaveTicket. This queues one job per receipt
                        // instead of doing the save inside the upgrade.
                        for (ReceiptModel receiptModel : (ArrayList<ReceiptModel>) tableSqlite.getAll()) {
                            TicketPrintService.enqueueSaveTicket(m_context, receiptModel.getId());
                        }

                        // fall through
                    case 8:
                        Logger4.execSqlFile(db, assetManager, SCRIPT_UPGRADE_VERSION_9_DB);
                        // fall through
                    case 9:
                        Logger4.execSqlFile(db, assetManager, SCRIPT_UPGRADE_VERSION_10_DB);
                        // fall through
                    case 10:
                        Logger4.execSqlFile(db, assetManager, SCRIPT_UPGRADE_VERSION_11_DB);
                        // fall through
                    case 11:
                        Logger4.execSqlFile(db, assetManager, SCRIPT_UPGRADE_VERSION_12_DB);
                        // fall through
                    case 12:
                        Logger4.execSqlFile(db, assetManager, SCRIPT_UPGRADE_VERSION_13_DB);
                        // fall through
                    case 13:
                        Logger4.execSqlFile(db, assetManager, SCRIPT_UPGRADE_VERSION_14_DB);
                        // fall through
                    case 14:
                        Logger4.execSqlFile(db, assetManager, SCRIPT_UPGRADE_VERSION_15_DB);
                        // fall through
                    case 15:
                        Logger4.execSqlFile(db, assetManager, SCRIPT_UPGRADE_VERSION_16_DB);
                        // fall through
                    case 16:
                        Logger4.execSqlFile(db, assetManager, SCRIPT_UPGRADE_VERSION_17_DB);
                        // fall through
                    case 17:
                        Logger4.execSqlFile(db, assetManager, SCRIPT_UPGRADE_VERSION_18_DB);
                        // fall through
                    case 18:
                        // reseedStockReportTemplate catches its own errors, so a missing template
                        // asset does not stop the chain.
                        Logger4.execSqlFile(db, assetManager, SCRIPT_UPGRADE_VERSION_19_DB);
                        // refresh the stock report print template
                        reseedStockReportTemplate(db, assetManager);
                        // fall through
                    case 19:
                        // Starting from 19, this call runs here and again in case 20. Each run
                        // writes all three templates with insertOrUpdate and logs per-template
                        // errors without stopping the chain.
                        seedStockBookkeepingTemplates(db, assetManager);
                        // fall through
                    case 20:
                        seedStockBookkeepingTemplates(db, assetManager);
                        // fall through
                    case 21: {
                        // bring the schema up to Database_schema.sql and seed missing templates
                        repairAndSeed(db, assetManager);
                        // fall through
                    }
                    // repairAndSeed in case 21 can throw, unlike the template helpers above. When
                    // it does, the remaining steps are skipped and control goes to the failure
                    // handling below.
                    case 22:
                        Logger4.execSqlFile(db, assetManager, SCRIPT_UPGRADE_VERSION_23_DB);
                        // fall through
                    case 23:
                        Logger4.execSqlFile(db, assetManager, SCRIPT_UPGRADE_VERSION_24_DB);
                        // fall through
                    case 24:
                        // only when the cancels column is not there yet
                        if (!hasColumn(db, "stockdocuments", "cancels")) {
                            // Guarded so that this step can run on a database that already has the
                            // column without applying script 25 again.
                            Logger4.execSqlFile(db, assetManager, SCRIPT_UPGRADE_VERSION_25_DB);
                        }
                        // fall through
                    case 25: {
                        if (!hasColumn(db, "stock_draft", "parked_under_line")) {
                            Logger4.execSqlFile(db, assetManager, SCRIPT_UPGRADE_VERSION_26_DB);
                        }
                        // fall through
                    }
                    // Each column is checked separately, so a database that already has some of
                    // them still gets the rest. SQLite needs a non-null default to add a NOT NULL
                    // column, hence DEFAULT 0 on the four draft columns. The two line columns are
                    // nullable and default to NULL.
                    case 26: {
                        // tax mode and draft-level adjustments, added only when absent
                        if (!hasColumn(db, "stock_draft", "tax_mode"))
                            db.execSQL("ALTER TABLE stock_draft ADD COLUMN tax_mode INTEGER NOT NULL DEFAULT 0");
                        if (!hasColumn(db, "stock_draft", "rebate_pct"))
                            db.execSQL("ALTER TABLE stock_draft ADD COLUMN rebate_pct DOUBLE NOT NULL DEFAULT 0");
                        if (!hasColumn(db, "stock_draft", "extra_cost"))
                            db.execSQL("ALTER TABLE stock_draft ADD COLUMN extra_cost DOUBLE NOT NULL DEFAULT 0");
                        if (!hasColumn(db, "stock_draft", "extra_basis"))
                            db.execSQL("ALTER TABLE stock_draft ADD COLUMN extra_basis INTEGER NOT NULL DEFAULT 0");
                        if (!hasColumn(db, "stock_draft_lines", "rebate_pct"))
                            db.execSQL("ALTER TABLE stock_draft_lines ADD COLUMN rebate_pct DOUBLE NULL DEFAULT NULL");
                        if (!hasColumn(db, "stock_draft_lines", "tax_rate"))
                            db.execSQL("ALTER TABLE stock_draft_lines ADD COLUMN tax_rate DOUBLE NULL DEFAULT NULL");
                        // fall through
                    }
                    case 27: {
                        // Last step: break leaves the switch, so nothing runs after script 28.
                        Logger4.execSqlFile(db, assetManager, SCRIPT_UPGRADE_VERSION_28_DB);
                        break;
                    }
                    // Versions with no case (below 2, or 28 and above) skip every step but still
                    // reach the success toast and the guard reset below.
                    default:
                        break;
                }
                // Reached only when the whole chain finished without throwing. The guard counter
                // for this version pair is then removed, so a later failure of the same pair
                // counts from one again.
                CityColumns.showToast(m_context, R.string.db_upgrade_success,
                        Toast.LENGTH_SHORT);
                // a completed upgrade clears this step's failure count
                m_context.getSharedPreferences("db_upgrade_guard", Context.MODE_PRIVATE)
                        .edit().remove(ObjectUtils.upgradeKey(
                                oldVersion, newVersion)).apply();
            } catch (Exception exc) {
                // This method opens no transaction of its own, so steps that finished before the
                // failure are not undone here. A retry runs the chain again from oldVersion, and
                // the column checks in cases 24 to 26 let those steps run a second time.
                Log.w("TakuinDatabaseHandler", m_context.getString(R.string.database_upgrade_error), exc);

                // rethrows until the retry limit is reached, then repairs the schema
                handleUpgradeFailure(db, assetManager, oldVersion, newVersion, exc);

                CityColumns.showToast(m_context, R.string.database_upgrade_error,
                        Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Counts failures of an upgrade step. The first two failures are reported and
     * rethrown; from the third on the schema is repaired and the upgrade is
     * reported as degraded.
     */
    private void handleUpgradeFailure(SQLiteDatabase db, AssetManager assetManager, int oldVersion,
                                      int newVersion, Exception cause) {
        // Worked example: the first failure reads 0 and stores 1, so retry is true; it reports
        // "retry" with attempt 1 and throws. The second failure stores 2 and throws again. The
        // third stores 3, so retry is false: the schema is repaired, "degraded" is reported with
        // attempt 3, and the method returns so that onUpgrade finishes normally. The key stays at
        // 3 afterwards, so every later failure of that pair goes straight to repair.
        Context context = m_context;
        int failures = context.getSharedPreferences("db_upgrade_guard", Context.MODE_PRIVATE)
                .getInt(ObjectUtils.upgradeKey(oldVersion, newVersion), 0) + 1;
        // commit writes synchronously, so the new count is stored before the exception below
        // leaves the method.
        context.getSharedPreferences("db_upgrade_guard", Context.MODE_PRIVATE).edit()
                .putInt(ObjectUtils.upgradeKey(oldVersion, newVersion), failures).commit();
        boolean retry = failures < 3;
        // Re-reads the stored count, which equals failures after the commit above.
        int attempt = m_context.getSharedPreferences("db_upgrade_guard", Context.MODE_PRIVATE)
                .getInt(ObjectUtils.upgradeKey(oldVersion, newVersion), 0);
        if (retry) {
            CrashReporting.reportUpgradeFailure(oldVersion, newVersion, attempt, "retry", null, cause);
            // onUpgrade does not catch this exception, so it leaves onUpgrade with the original
            // cause attached.
            throw new DatabaseUpgradeException("database upgrade " + oldVersion + " to " + newVersion
                    + " failed, attempt " + attempt, cause);
        }
        // Repair errors are caught here so that the degraded report is still sent, with the repair
        // failure message in place of the schema report.
        String repairReport;
        try {
            repairReport = repairAndSeed(db, assetManager);
        } catch (Exception repairFailure) {
            Log.e("TakuinDatabaseHandler", "schema repair failed after a failed upgrade", repairFailure);
            repairReport = "repair failed: " + repairFailure.getMessage();
        }
        CrashReporting.reportUpgradeFailure(oldVersion, newVersion, attempt, "degraded", repairReport, cause);
    }

    /**
     * Brings the schema up to the shape declared by Database_schema.sql and seeds
     * missing stock report templates.
     *
     * @return the schema repair report
     */
    private String repairAndSeed(SQLiteDatabase db, AssetManager assets) throws IOException {
        // Repair runs before seeding, so the template rows are written into a schema already
        // compared with the reference. Seeding logs its own errors and never throws, so only
        // repairSchema can make this method throw.
        String schemaReport = repairSchema(db, assets);
        seedMissingStockTemplates(db);
        return schemaReport;
    }

    /**
     * Builds the reference schema from Database_schema.sql in a throwaway in-memory database
     * created by SQLiteDatabase.create(null). It then passes both databases to
     * ContextHelper.compareAndRepair and reads the result lists. The probe is closed in finally,
     * so it is released even when the script fails. Each non-empty list is logged, and describe()
     * is returned as the report.
     */
    private String repairSchema(SQLiteDatabase production, AssetManager assets) throws IOException {
        // reference schema built in a fresh in-memory database
        SQLiteDatabase probe = SQLiteDatabase.create(null); // in-memory
        EventMetadataBuilder schemaResult;
        try {
            Logger4.execSqlFile(probe, assets, SCRIPT_CREATE_DB);
            schemaResult = ContextHelper.compareAndRepair(production, probe);
        } finally {
            probe.close();
        }
        ArrayList columnsSkipped    = (ArrayList) schemaResult.differences;
        ArrayList tablesRemoved     = (ArrayList) schemaResult.addedWithoutDeclaration;
        ArrayList columnsRemoved    = (ArrayList) schemaResult.rejected;
        ArrayList tablesUnreachable = (ArrayList) schemaResult.notAdded;
        // The warning is logged only when tables or columns were actually added.
        if (!((ArrayList) schemaResult.addedTables).isEmpty() || !((ArrayList) schemaResult.addedColumns).isEmpty()) {
            Log.w("TakuinDatabaseHandler", "repaired incomplete schema: ".concat(schemaResult.describe()));
        }

        if (!tablesUnreachable.isEmpty()) {
            Log.e("TakuinDatabaseHandler", "schema repair could not add: " + tablesUnreachable);
        }

        if (!columnsRemoved.isEmpty()) {
            Log.e("TakuinDatabaseHandler", "schema repair rejected: " + columnsRemoved);
        }

        if (!tablesRemoved.isEmpty()) {
            Log.e("TakuinDatabaseHandler", "added without full declaration: " + tablesRemoved);
        }

        if (!columnsSkipped.isEmpty()) {
            Log.w("TakuinDatabaseHandler", "schema differs from reference: " + columnsSkipped);
        }

        return schemaResult.describe();
    }

    /**
     * Inserts the stock report templates that are not in the database yet.
     */
    private void seedMissingStockTemplates(SQLiteDatabase writable) {
        // The language is resolved once and used for all four files.
        String languageCode = templateLanguage(m_context.getResources().getAssets(),
                Locale.getDefault().getLanguage());
        final String[][] templates = {
                {"print_stock_report", FILE_INSERT_PRINT_STOCK_REPORT},
                {"print_stock_primka", FILE_INSERT_PRINT_STOCK_PRIMKA},
                {"print_stock_period", FILE_INSERT_PRINT_STOCK_PERIOD},
                {"print_stock_card", FILE_INSERT_PRINT_STOCK_CARD}
        };
        ResourceSqlite resourceSqlite = new ResourceSqlite(writable);
        // Each template has its own try, so a missing asset or a failed insert is logged and the
        // loop moves on to the next template.
        for (String[] template : templates) {
            try {
                // Only names for which get returns null are written, and existing rows stay as
                // they are. loadPrintTemplates and seedStockBookkeepingTemplates, by contrast,
                // call insertOrUpdate without looking first.
                if (resourceSqlite.get(template[0]) == null) {
                    String tpl;
                    try (InputStream inputStream = m_context.getResources().getAssets()
                            .open(getFileName(languageCode, template[1]))) {
                        tpl = IOUtils.toString(inputStream, "UTF-8");
                    }
                    Log.w("TakuinDatabaseHandler", "seeding missing template " + template[0]);
                    resourceSqlite.insertOrUpdate(template[0], 0, tpl);
                }
            } catch (Exception exc) {
                Log.e("TakuinDatabaseHandler", "seedMissingStockTemplates(): " + template[0], exc);
            }
        }
    }

    /** Fills the language code into a template file path, the default language when it is empty */
    private String getFileName(String languageCode, String fileName) {
        // For example, languageCode "" turns "templates/{0}/print_order.xml" into
        // "templates/hr/print_order.xml".
        return MessageFormat.format(fileName, languageCode.isEmpty() ? DEFAULT_TEMPLATE_LANGUAGE : languageCode);
    }

    /**
     * Reads all fourteen localized templates first and writes them afterwards, so a missing asset
     * throws an IOException before any row is written. A write that returns false shows a toast
     * and the next write still happens; several templates share one toast message. Runs inside the
     * caller's transaction in both onCreate and reloadPrintingTemplates.
     */
    private void loadPrintTemplates(SQLiteDatabase writable, AssetManager assetManager) throws Exception {
        // A device language such as "en" is kept only if templateLanguage finds a folder for it.
        String languageCode = Locale.getDefault().getLanguage();
        languageCode = templateLanguage(assetManager, languageCode);
        String print_ticket, ticket_header_footer, print_x_report, print_z_report,
                print_stock_report, print_stock_primka, print_stock_period, print_stock_card,
                print_order, print_sale_products, print_sale_categories, print_sale_users,
                print_sale_closed_cash, print_deposit;

        // localized xml print templates
        try (InputStream inputStream = assetManager.open(getFileName(languageCode, FILE_INSERT_PRINT_TICKET))) {
            print_ticket = IOUtils.toString(inputStream, "UTF-8");
        }
        try (InputStream inputStream = assetManager.open(getFileName(languageCode, FILE_INSERT_TICKET_HEADER_FOOTER))) {
            ticket_header_footer = IOUtils.toString(inputStream, "UTF-8");
        }
        try (InputStream inputStream = assetManager.open(getFileName(languageCode, FILE_INSERT_PRINT_X_REPORT))) {
            print_x_report = IOUtils.toString(inputStream, "UTF-8");
        }
        try (InputStream inputStream = assetManager.open(getFileName(languageCode, FILE_INSERT_PRINT_Z_REPORT))) {
            print_z_report = IOUtils.toString(inputStream, "UTF-8");
        }
        try (InputStream inputStream = assetManager.open(getFileName(languageCode, FILE_INSERT_PRINT_STOCK_REPORT))) {
            print_stock_report = IOUtils.toString(inputStream, "UTF-8");
        }
        try (InputStream inputStream = assetManager.open(getFileName(languageCode, FILE_INSERT_PRINT_STOCK_PRIMKA))) {
            print_stock_primka = IOUtils.toString(inputStream, "UTF-8");
        }
        try (InputStream inputStream = assetManager.open(getFileName(languageCode, FILE_INSERT_PRINT_STOCK_PERIOD))) {
            print_stock_period = IOUtils.toString(inputStream, "UTF-8");
        }
        try (InputStream inputStream = assetManager.open(getFileName(languageCode, FILE_INSERT_PRINT_STOCK_CARD))) {
            print_stock_card = IOUtils.toString(inputStream, "UTF-8");
        }
        try (InputStream inputStream = assetManager.open(getFileName(languageCode, FILE_INSERT_PRINT_ORDER))) {
            print_order = IOUtils.toString(inputStream, "UTF-8");
        }
        // sale report templates
        try (InputStream inputStream = assetManager.open(getFileName(languageCode, FILE_INSERT_PRINT_SALE_PRODUCTS_REPORT))) {
            print_sale_products = IOUtils.toString(inputStream, "UTF-8");
        }
        try (InputStream inputStream = assetManager.open(getFileName(languageCode, FILE_INSERT_PRINT_SALE_CATEGORIES_REPORT))) {
            print_sale_categories = IOUtils.toString(inputStream, "UTF-8");
        }
        try (InputStream inputStream = assetManager.open(getFileName(languageCode, FILE_INSERT_PRINT_SALE_USERS_REPORT))) {
            print_sale_users = IOUtils.toString(inputStream, "UTF-8");
        }
        try (InputStream inputStream = assetManager.open(getFileName(languageCode, FILE_INSERT_PRINT_SALE_CLOSED_CASH_REPORT))) {
            print_sale_closed_cash = IOUtils.toString(inputStream, "UTF-8");
        }
        try (InputStream inputStream = assetManager.open(getFileName(languageCode, FILE_INSERT_PRINT_DEPOSIT))) {
            print_deposit = IOUtils.toString(inputStream, "UTF-8");
        }

        ResourceSqlite resourceSqlite = new ResourceSqlite(writable);
        if (!resourceSqlite.insertOrUpdate("print_ticket", 0, print_ticket)) {
            CityColumns.showToast(m_context, R.string.print_template_load_error, Toast.LENGTH_LONG);
        }
        if (!resourceSqlite.insertOrUpdate("ticket_header_footer", 0, ticket_header_footer)) {
            CityColumns.showToast(m_context, R.string.header_template_load_error, Toast.LENGTH_LONG);
        }
        if (!resourceSqlite.insertOrUpdate("print_x_report", 0, print_x_report)) {
            CityColumns.showToast(m_context, R.string.x_template_load_error, Toast.LENGTH_LONG);
        }
        if (!resourceSqlite.insertOrUpdate("print_z_report", 0, print_z_report)) {
            CityColumns.showToast(m_context, R.string.z_template_load_error, Toast.LENGTH_LONG);
        }
        if (!resourceSqlite.insertOrUpdate("print_stock_report", 0, print_stock_report)) {
            CityColumns.showToast(m_context, R.string.print_stock_template_load_error, Toast.LENGTH_LONG);
        }
        if (!resourceSqlite.insertOrUpdate("print_order", 0, print_order)) {
            CityColumns.showToast(m_context, R.string.order_print_template_load_error, Toast.LENGTH_LONG);
        }
        if (!resourceSqlite.insertOrUpdate("print_sale_products", 0, print_sale_products)) {
            CityColumns.showToast(m_context, R.string.print_sale_products_template_load_error, Toast.LENGTH_LONG);
        }
        if (!resourceSqlite.insertOrUpdate("print_sale_categories", 0, print_sale_categories)) {
            CityColumns.showToast(m_context, R.string.print_sale_categories_template_load_error, Toast.LENGTH_LONG);
        }
        if (!resourceSqlite.insertOrUpdate("print_sale_users", 0, print_sale_users)) {
            CityColumns.showToast(m_context, R.string.print_sale_users_template_load_error, Toast.LENGTH_LONG);
        }
        if (!resourceSqlite.insertOrUpdate("print_sale_closed_cash", 0, print_sale_closed_cash)) {
            CityColumns.showToast(m_context, R.string.print_sale_closed_cash_template_load_error, Toast.LENGTH_LONG);
        }
        if (!resourceSqlite.insertOrUpdate("print_stock_primka", 0, print_stock_primka)) {
            CityColumns.showToast(m_context, R.string.print_stock_template_load_error, Toast.LENGTH_LONG);
        }
        if (!resourceSqlite.insertOrUpdate("print_stock_period", 0, print_stock_period)) {
            CityColumns.showToast(m_context, R.string.print_stock_template_load_error, Toast.LENGTH_LONG);
        }
        if (!resourceSqlite.insertOrUpdate("print_stock_card", 0, print_stock_card)) {
            CityColumns.showToast(m_context, R.string.print_stock_template_load_error, Toast.LENGTH_LONG);
        }
        if (!resourceSqlite.insertOrUpdate("print_deposit", 0, print_deposit)) {
            CityColumns.showToast(m_context, R.string.print_template_load_error, Toast.LENGTH_LONG);
        }
    }

    /** Returns requested language or {@link #DEFAULT_TEMPLATE_LANGUAGE} */
    private String templateLanguage(AssetManager assetManager, String requestedLanguage) {
        // Starts from the default, so a null or empty request, no matching entry, or an
        // IOException while listing all end in "hr". For example, "de" with no de entry under
        // templates returns "hr".
        String resolvedLanguage = DEFAULT_TEMPLATE_LANGUAGE;
        if (requestedLanguage != null && !requestedLanguage.isEmpty()) {
            try {
                boolean languageExists = false;
                String[] files = assetManager.list(TEMPLATES_DIRECTORY);
                // list can return null, which is treated as no languages being present.
                if (files != null) {
                    for (String templateLanguage : files) {
                        if (templateLanguage.equalsIgnoreCase(requestedLanguage)) {
                            languageExists = true;
                            break;
                        }
                    }
                }
                if (languageExists) {
                    // The requested spelling is returned, not the folder name: "HR" matches an
                    // "hr" folder and "HR" is returned.
                    resolvedLanguage = requestedLanguage;
                }
            } catch (IOException e) {
                Log.e("TAKUINDATABASEHANDLER", "templateLanguage(): " + e.getMessage(), e);
            }
        }
        return resolvedLanguage;
    }

    /**
     * Rewrites all print templates from assets in one transaction, then posts the same fourteen
     * rows to the server. The transaction is marked successful before the upload, so a failure
     * while building or sending the upload is logged but does not roll back the templates. A
     * failure while loading the templates does roll them back. The database handle is closed in
     * finally.
     */
    @Override
    public void reloadPrintingTemplates() {
        AssetManager assetManager = m_context.getResources().getAssets();
        SQLiteDatabase writable = getWritableDatabase();
        writable.beginTransaction();
        try {
            loadPrintTemplates(writable, assetManager);
            writable.setTransactionSuccessful();

            // update template on server
            final String[] useFields = {"print_ticket", "ticket_header_footer", "print_x_report",
                    "print_z_report", "print_stock_report", "print_order",
                    "print_sale_products", "print_sale_categories",
                    "print_sale_users", "print_sale_closed_cash",
                    "print_stock_primka", "print_stock_period",
                    "print_stock_card", "print_deposit"};

            // These names match the ones written by loadPrintTemplates, so the JSON sent is read
            // back from the rows just written.
            ResourceSqlite resourceSqlite = new ResourceSqlite(writable);
            HTTPService httpService = new HTTPService(m_context);
            // The listener is built from the same names; the outcome of the post is handled there,
            // not in this method.
            httpService.postDataToServer(null, "uploadResource.php", resourceSqlite.getJsonObject(useFields),
                    new ResourcesUploadListener(useFields));
        } catch (Exception exc) {
            Log.e("TAKUIN DATABASE HANDLER", "reloadPrintingTemplates(): " + exc.getMessage(), exc);
        } finally {
            // endTransaction runs before close so the transaction is committed or rolled back
            // first.
            writable.endTransaction();
            writable.close();
        }
    }

    /**
     * Overwrites the print_stock_report row with the current asset. Errors are logged, and a
     * failed write shows a toast, but nothing is thrown, so the upgrade chain continues past case
     * 18.
     */
    private void reseedStockReportTemplate(SQLiteDatabase writable, AssetManager assetManager) {
        String languageCode = Locale.getDefault().getLanguage();
        languageCode = templateLanguage(assetManager, languageCode);
        try (InputStream inputStream = assetManager.open(getFileName(languageCode, FILE_INSERT_PRINT_STOCK_REPORT))) {
            String print_stock_report = IOUtils.toString(inputStream, "UTF-8");
            ResourceSqlite resourceSqlite = new ResourceSqlite(writable);
            if (!resourceSqlite.insertOrUpdate("print_stock_report", 0, print_stock_report)) {
                CityColumns.showToast(m_context, R.string.print_stock_template_load_error, Toast.LENGTH_LONG);
            }
        }
        catch (Exception exc) {
            Log.e("TAKUIN DATABASE HANDLER", "reseedStockReportTemplate(): ", exc);
        }
    }

    /**
     * Writes the primka, period and card templates with insertOrUpdate. Each file has its own try,
     * so one failure neither stops the others nor the upgrade.
     */
    private void seedStockBookkeepingTemplates(SQLiteDatabase writable, AssetManager assetManager) {
        String languageCode = Locale.getDefault().getLanguage();
        languageCode = templateLanguage(assetManager, languageCode);
        final String[][] missing = {
                {"print_stock_primka", FILE_INSERT_PRINT_STOCK_PRIMKA},
                {"print_stock_period", FILE_INSERT_PRINT_STOCK_PERIOD},
                {"print_stock_card", FILE_INSERT_PRINT_STOCK_CARD}
        };
        for (String[] m : missing) {
            try (InputStream inputStream = assetManager.open(getFileName(languageCode, m[1]))) {
                String tpl = IOUtils.toString(inputStream, "UTF-8");
                // A new ResourceSqlite is made for each template, but all of them use the same
                // writable handle.
                ResourceSqlite resourceSqlite = new ResourceSqlite(writable);
                if (!resourceSqlite.insertOrUpdate(m[0], 0, tpl)) {
                    CityColumns.showToast(m_context, R.string.print_stock_template_load_error, Toast.LENGTH_LONG);
                }
            }
            catch (Exception exc) {
                Log.e("TAKUIN DATABASE HANDLER", "seedStockBookkeepingTemplates(): " + m[0], exc);
            }
        }
    }

    /**
     * Runs the erase script and then inserts a session row, as onCreate does after building the
     * schema. If the script throws, the session row is skipped and the error is only logged, so
     * the caller is not told.
     */
    public void eraseDemoData(SQLiteDatabase dbwrite) {
        Log.i("eraseDemoData", "-> BRIŠU SE SVI PODACI ZA RAČUNE I PRIMKE OD SKLADIŠTA <-");
        AssetManager assetManager = m_context.getResources().getAssets();

        try {
            Logger4.execSqlFile(dbwrite, assetManager, SCRIPT_ERASE_DEMO);
            SessionSqlite sessionSqlite = new SessionSqlite(dbwrite);
            sessionSqlite.insert();

        } catch (Exception exc) {
            Log.e("TAKUIN DATABASE HANDLER", "eraseDemoData()", exc);
        }
    }

    /**
     * Runs the index script on the handle the caller passes; a failure is only logged.
     */
    public void refreshUniqueIndices(SQLiteDatabase dbwrite) {
        AssetManager assetManager = m_context.getResources().getAssets();

        try {
            Logger4.execSqlFile(dbwrite, assetManager, SCRIPT_RECREATE_UNIQUE_INDICES);
        } catch (Exception exc) {
            Log.e("TAKUIN DATABASE HANDLER", "refreshUniqueIndices()", exc);
        }
    }

    /** Whether the table has a column of that name (case-insensitive) */
    private static boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
        String query = "PRAGMA table_info(" + tableName + ")";
        // try-with-resources closes the cursor on both return paths.
        try (Cursor cursor = db.rawQuery(query, null)) {
            int nameIdx = cursor.getColumnIndexOrThrow("name");

            while (cursor.moveToNext()) {
                if (columnName.equalsIgnoreCase(cursor.getString(nameIdx))) {
                    return true;
                }
            }
            return false;
        }
    }

}
