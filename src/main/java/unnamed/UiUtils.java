package unnamed;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.garbevo.takuin.app.model.ProductModel;
import com.garbevo.takuin.app.model.TaxCategoryModel;
import com.garbevo.takuin.app.model.TaxModel;
import com.garbevo.takuin.app.model.TicketLineModel;

import java.security.GeneralSecurityException;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the receipt outputs that ReceiptXmlParser fills (HtmlPrinter, LinearPreviewer), and
 * static helpers for toasts, the keystore password kept in preferences, JSON attributes and name
 * checks.
 */
public abstract class UiUtils {

    /**
     * Key material of the keystore password in preferences: UserPreferences.setKeystorePassword
     * encrypts with it and decryptValue decrypts (PBEWithMD5AndDES, 20 rounds, Base64). A password
     * the server sends must be encrypted with the same values.
     */
    public static final char[] PASSWORD_CHARS = "takuin-keystore-password".toCharArray();
    public static final byte[] SALT = {
            (byte) 0x3c, (byte) 0x19, (byte) 0xa7, (byte) 0x52,
            (byte) 0x6e, (byte) 0xd1, (byte) 0x08, (byte) 0x94
    };

    /**
     * Called by ReceiptXmlParser before the lines of a new receipt; goes to start.
     */
    public void reset() {
        start();
    }

    /**
     * HtmlPrinter opens a new document here; other outputs have nothing to reset.
     */
    public void start() {
    }

    /**
     * Takes one parsed line; goes to printLine.
     */
    public void add(AbstractConfig line) {
        printLine(line);
    }

    /**
     * HtmlPrinter writes the line here; by default it goes on to addLine.
     */
    public void printLine(AbstractConfig line) {
        addLine(line);
    }

    /**
     * LinearPreviewer adds the line's view here.
     */
    public void addLine(AbstractConfig line) {
    }

    /**
     * Shows the message as a toast on the main thread, so any thread may call it.
     */
    public static void showMessage(Context context, String message, boolean longDuration) {
        final int duration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, duration).show());
    }

    /**
     * A toast of the string resource; kind 0 is success, 1 information, 2 warning and 3 error.
     */
    public static Toast createToast(Context context, int resId, int duration, int kind) {
        return createToastMessage(context, context.getString(resId), duration, kind);
    }

    /**
     * A toast of the text, tinted by kind as in createToast. Text toasts have no view from
     * Android 11 on, so there the kind does not show.
     */
    public static Toast createToastMessage(Context context, CharSequence text, int duration, int kind) {
        Toast toast = Toast.makeText(context, text, duration);
        int color;
        switch (kind) {
            case 0:
                color = 0xFF2E7D32;
                break;
            case 2:
                color = 0xFFEF6C00;
                break;
            case 3:
                color = 0xFFC62828;
                break;
            default:
                return toast;
        }
        View view = toast.getView();
        Drawable background = view != null ? view.getBackground() : null;
        if (background != null) {
            background.mutate().setTint(color);
        }
        return toast;
    }

    /**
     * Decrypts a value encrypted as UserPreferences.setKeystorePassword does.
     */
    public static String decryptValue(String value) throws GeneralSecurityException {
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
        SecretKey key = keyFactory.generateSecret(new PBEKeySpec(PASSWORD_CHARS));
        Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
        pbeCipher.init(Cipher.DECRYPT_MODE, key, new PBEParameterSpec(SALT, 20));
        return new String(pbeCipher.doFinal(Base64.decode(value, Base64.DEFAULT)));
    }

    /**
     * The same as decryptValue.
     */
    public static String decodePassword(String value) throws GeneralSecurityException {
        return decryptValue(value);
    }

    /**
     * The value of key in a JSON object text such as a deposit's attributes; null when the text
     * is null or not JSON, or the key is missing or null.
     */
    public static String getAttribute(String attributes, String key) {
        if (attributes == null) return null;
        try {
            JSONObject json = new JSONObject(attributes);
            return json.isNull(key) ? null : json.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject parseJson(String text) throws JSONException {
        return new JSONObject(text);
    }

    /**
     * Whether a row of the table has this name, ignoring case.
     */
    public static boolean hasName(SQLiteDatabase db, String table, String name) {
        return DatabaseUtils.queryNumEntries(db, table, "name = ? COLLATE NOCASE", new String[]{name}) > 0;
    }

    /**
     * Whether a row other than id has this name, ignoring case.
     */
    public static boolean hasDuplicateName(SQLiteDatabase db, String table, String name, String id) {
        return DatabaseUtils.queryNumEntries(db, table, "name = ? COLLATE NOCASE AND _id <> ?", new String[]{name, id}) > 0;
    }

    /**
     * The fiscal payment code of a payment type: cash G, card K, bank transfer T, each with its
     * refund; anything else is O (other).
     */
    public static String paymentTypeCode(int paymentType) {
        switch (paymentType) {
            case 0:
            case 1:
                return "G";
            case 2:
            case 3:
                return "K";
            case 6:
            case 7:
                return "T";
            default:
                return "O";
        }
    }

    /**
     * The first line that has no product or tax category, or, when VAT is calculated, whose tax
     * category holds no tax; null when every line is fine.
     */
    public static TicketLineModel findLineWithoutTaxes(List<TicketLineModel> lines, boolean calculateVAT) {
        for (TicketLineModel line : lines) {
            ProductModel product = line.getProductModel();
            TaxCategoryModel category = product != null ? product.getTaxCategoryModel() : null;
            if (category == null) return line;
            List<TaxModel> taxes = category.getTaxes();
            if (calculateVAT && (taxes == null || taxes.isEmpty())) return line;
        }
        return null;
    }
}
