package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.util.ServerMessageParser;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.Signature;

/**
 * Delayed or posted task picked by kind. Kind 5 (PartnerDialog's tax id watcher) checks the
 * VAT number with VIES. Kind 6 (ServerMessageParser's update-data message) runs
 * the pushed SQL script on the local database, once its signature checks out against the
 * server's public key.
 */
public final class VatCheckTask implements Runnable {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final byte kind;

    public VatCheckTask(Object owner, Object first, Object second, byte kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5:
                // owner is the partner dialog's tax id watcher, first the country prefix, second
                // the typed VAT number.
                ViesLookupService.checkVat(((VatTextWatcher) owner).owner, (String) first, (String) second);
                return;
            case 6:
                // first is the script, second its Base64 signature.
                applyScript((ServerMessageParser) owner, (String) first, (String) second);
                return;
            default:
                return;
        }
    }

    /**
     * Verifies the script's signature (SHA256withRSA over its UTF-8 bytes) with the downloaded
     * public key, then runs its statements in one transaction. A bad signature or a failing
     * statement changes nothing; errors are logged.
     */
    public static void applyScript(ServerMessageParser parser, String script, String signature) {
        try {
            PublicKey publicKey = KeyLoader.loadPublicKey(new UserPreferences(parser.context).publicKeyFile());
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(publicKey);
            verifier.update(script.getBytes(StandardCharsets.UTF_8));
            if (!verifier.verify(Base64.decode(signature, Base64.DEFAULT))) {
                Logger4.log("takuin.ServerMessageParser", "applyScript", "invalid script signature", 6, parser.context);
                return;
            }
            try (TakuinDatabaseHandler handler = new TakuinDatabaseHandler(parser.context)) {
                SQLiteDatabase db = handler.getWritableDatabase();
                db.beginTransaction();
                try {
                    // execSQL runs one statement, so the script is run statement by statement.
                    for (String statement : script.split(";\\s*(\\r?\\n|$)")) {
                        if (!statement.trim().isEmpty()) {
                            db.execSQL(statement);
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } catch (Exception e) {
            Log.e("UPDATE_DATA", "applyScript", e);
            Logger4.log("takuin.ServerMessageParser", "applyScript", e.getMessage(), 6, parser.context);
        }
    }
}
