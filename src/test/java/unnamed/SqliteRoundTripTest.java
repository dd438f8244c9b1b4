/*
 * Robolectric tests that open the app's writable database through TakuinDatabaseHandler before
 * each test. Each test then takes one Sqlite helper class after another, inserts a row through its
 * own insert method, reads it back through its own getter and asserts one field. Rows that need
 * another table's id get it from a row inserted first: a role before the person, a tax category
 * before the product, and a session before the receipt and the deposit. TableSqlite serves several
 * tables; each instance is built with its own byte argument and used only for the matching insert
 * and get.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuin.app.db.ProductLine;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.model.StockDocumentExtras;
import com.garbevo.takuinsharedlib.io.SHA;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuin.app.model.CityModel;
import com.garbevo.takuin.app.model.ProductModel;
import com.garbevo.takuinsharedlib.model.RoleModel;
import com.garbevo.takuinsharedlib.model.SessionModel;
import com.garbevo.takuinsharedlib.sqlite.MailSyncSqlite;
import com.garbevo.takuinsharedlib.sqlite.PaymentSqlite;
import com.garbevo.takuinsharedlib.sqlite.PersonSqlite;
import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;
import com.garbevo.takuinsharedlib.sqlite.RoleSqlite;
import com.garbevo.takuinsharedlib.sqlite.ServerSyncScriptsSqlite;
import com.garbevo.takuinsharedlib.sqlite.SessionSqlite;
import com.garbevo.takuinsharedlib.sqlite.TicketSequenceSqlite;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/** Each Sqlite class writes one row through its own methods and reads it back. */
@RunWith(RobolectricTestRunner.class)
public class SqliteRoundTripTest {

    private Context context;
    private SQLiteDatabase db;

    @Before
    public void openDatabase() {
        context = RuntimeEnvironment.getApplication();
        db = new TakuinDatabaseHandler(context).getWritableDatabase();
    }

    @Test
    public void sharedLibraryTablesKeepWhatIsWritten() throws Exception {
        // MailSyncSqlite takes a Creator and the context instead of the open database.
        MailSyncSqlite mail = new MailSyncSqlite(new Creator((byte) 21), context);
        assertTrue(mail.insert("Z", "closed"));
        assertEquals("closed", mail.getAll().get(0).getMessage());

        RoleSqlite roles = new RoleSqlite(db);
        RoleModel role = roles.insert("Waiter", "<permissions/>");
        assertEquals("Waiter", roles.get(role.getId()).getName());

        PersonSqlite people = new PersonSqlite(db);
        // The password is stored as the hex SHA-256 of the plain password, yet logIn succeeds with
        // the plain one, so logIn hashes it before comparing.
        assertTrue(people.insert(new PersonModel("7", "Ana", SHA.bin2hex(SHA.getHashSHA256("pw")), role, true, null, "12345678903", 0)));
        assertEquals("Ana", people.get("7").getName());
        assertTrue(people.logIn("Ana", "pw"));

        SessionSqlite sessions = new SessionSqlite(db);
        SessionModel session = sessions.insert();
        // The session just inserted is the one reported as open.
        assertEquals(session.getId(), sessions.getOpenSession().getId());

        PaymentSqlite payments = new PaymentSqlite(db);
        payments.insert("r1", 1, 12.5, null);
        // Doubles are compared with a tolerance of 0.001.
        assertEquals(12.5, payments.getByReceipt("r1").getTotal(), 0.001);

        ResourceSqlite resources = new ResourceSqlite(db);
        // Resources are read back by name, not by a generated id.
        assertTrue(resources.insertOrUpdate("note", 0, "text"));
        assertEquals("text", resources.get("note").getContent());

        ServerSyncScriptsSqlite scripts = new ServerSyncScriptsSqlite(db);
        assertTrue(scripts.insert("uploadReceipt.php", new JsonObject(), null, "listener"));
        assertEquals("uploadReceipt.php", scripts.getAll().get(0).getName());

        TicketSequenceSqlite sequence = new TicketSequenceSqlite(db);
        assertTrue(sequence.insert(41));
        sequence.update(42);
        // The read must show the updated 42, not the 41 inserted first.
        assertEquals(42, sequence.getJsonObject(1, "A").getAsJsonArray().get(0).getAsJsonObject().get("sequence").getAsInt());
    }

    @Test
    public void productAndStockTablesKeepWhatIsWritten() throws Exception {
        ProductSqlite products = new ProductSqlite(db);
        // The tax category is inserted inline, and its result is passed straight to createProduct.
        ProductModel product = products.createProduct("Coffee", null, 1, 2,
                new TableSqlite(db, (byte) 6).insertTaxCategory("Low", 0.13, new ArrayList()), null, false, false, true, 1);
        assertEquals("Coffee", products.getProduct(product.getId()).getName());

        StockDiarySqlite diary = new StockDiarySqlite(db);
        diary.insertRecord(new Timestamp(System.currentTimeMillis()), product.getId(), 10d, 1.5, 1, "doc");
        // The record is found again by the document string passed last to insertRecord.
        assertEquals(1, diary.findByDocument("doc").size());

        StockDraftSqlite drafts = new StockDraftSqlite(db);
        ProductLine line = new ProductLine("Coffee", product, 1.5);
        // Quantity is set after construction, and the read-back must return this 4.
        line.quantity = 4;
        assertTrue(drafts.saveDraft("P-1", 1, Collections.singletonList(line), StockDocumentExtras.none()));
        HashMap<String, ProductModel> byId = new HashMap<>();
        byId.put(product.getId(), product);
        // loadDraft needs the products by id to rebuild its lines, so the map holds the one
        // product under its id.
        assertEquals(4, drafts.loadDraft(byId).getLines().get(0).quantity, 0.001);
    }

    @Test
    public void tableSqliteTablesKeepWhatIsWritten() throws Exception {
        TableSqlite units = new TableSqlite(db, (byte) 12);
        // Each check chains insert, getId and get, so a wrong id or a wrong lookup shows up as a
        // different name or a null.
        assertEquals("kom2", units.getUnit(units.insertUnit("kom2").getId()).getName());

        TableSqlite categories = new TableSqlite(db, (byte) 2);
        assertEquals("Drinks", categories.getCategory(categories.insertCategory("Drinks", null, true).getId()).getName());

        TableSqlite taxes = new TableSqlite(db, (byte) 8);
        assertEquals(0.13, taxes.getTax(taxes.insertTax("PDV13", "PDV 13%", 0.13).getId()).getRate(), 0.0001);

        TableSqlite taxCategories = new TableSqlite(db, (byte) 6);
        assertNotNull(taxCategories.getTaxCategory(taxCategories.insertTaxCategory("Low", 0.13, new ArrayList()).getId()));

        TableSqlite stockDocuments = new TableSqlite(db, (byte) 5);
        stockDocuments.insertStockDocument("P-1", new Timestamp(System.currentTimeMillis()));
        assertEquals(1, stockDocuments.getAllStockDocuments().size());

        TableSqlite receipts = new TableSqlite(db, (byte) 4);
        // Receipts and deposits both take a session id, so one session is inserted first and
        // shared by both.
        String session = new SessionSqlite(db).insert().getId();
        assertNotNull(receipts.getReceipt(receipts.insertReceipt("2", session, null, null).getId()));

        TableSqlite deposits = new TableSqlite(db, (byte) 0);
        assertNotNull(deposits.getDeposit(deposits.insertDeposit(session, null, "2", 20, 1, null).getId()));

        TableSqlite tips = new TableSqlite(db, (byte) 11);
        assertNotNull(tips.getTip(tips.insertTip("2", "r1", "<xml/>", "G").getId()));

        TableSqlite log = new TableSqlite(db, (byte) 3);
        log.insertReceiptLog("zk1", "jir1", 1, new Timestamp(System.currentTimeMillis()), "content", null);
        // The receipt log is looked up by its zk value, not by a generated id.
        assertEquals("jir1", log.getReceiptLog("zk1").getJir());

        TableSqlite partners = new TableSqlite(db, (byte) 1);
        String partnerId = partners.savePartner(null, "12345678903", "Firma d.o.o.", "Ilica 1", null, new CityModel("1", "Zagreb", "10000"), true, false).getId();
        // The CityModel passed to savePartner must come back with the partner, its name included.
        assertEquals("Zagreb", partners.getPartner(partnerId).getCity().getName());
    }
}
