package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuinsharedlib.activities.InvoicePreviewActivity;

/**
 * Opens a receipt linked to a deposit in the invoice preview, then closes itself. The receipt
 * comes as its guid under "r" or as its number under "number".
 */
public class PreviewCloseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String guid = intent.getStringExtra("r");
        String number = intent.getStringExtra("number");
        if (guid == null && number != null) {
            guid = findReceiptByNumber(number);
        }
        if (guid != null) {
            Intent preview = new Intent(this, InvoicePreviewActivity.class);
            preview.putExtra("path", getPackageName());
            preview.putExtra("invoice", guid);
            startActivity(preview);
        }
        finish();
    }

    /**
     * The guid of the ticket with this number, or null when there is none.
     */
    private String findReceiptByNumber(String number) {
        try (TakuinDatabaseHandler dbHandler = new TakuinDatabaseHandler(this)) {
            SQLiteDatabase db = dbHandler.getReadableDatabase();
            try (Cursor cursor = db.rawQuery("SELECT _id FROM tickets WHERE number = ?", new String[]{number})) {
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            }
        } catch (Exception e) {
            Log.e("PreviewCloseActivity", "receipt lookup failed for number=" + number, e);
            return null;
        }
    }
}
