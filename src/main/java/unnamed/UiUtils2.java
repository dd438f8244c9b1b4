package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuinsharedlib.io.SHA;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class UiUtils2 {
    private UiUtils2() {
    }

    /** The serial number the device registered under, as DevicePreferences stores it. */
    public static String getDeviceSerial(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("deviceSerialNumber", "");
    }

    // ---------------------------------------------------------------------------------------------
    // Toasts, made by UiUtils. duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1); style is
    // 0 success, 1 info, 2 warning and 3 error. The caller shows the returned toast.

    public static Toast makeToast(Context context, CharSequence text, int duration, int style) {
        return UiUtils.createToastMessage(context, text, duration, style);
    }

    public static Toast makeToast(Context context, int resId, int duration, int style) {
        return UiUtils.createToast(context, resId, duration, style);
    }

    /** Dialog telling that no user has this id; {0} in the message is the id. */
    public static void showUserNotFound(Activity activity, String userId) {
        new AlertDialog.Builder(activity)
                .setTitle(StringResources.invalid_userid_title)
                .setMessage(MessageFormat.format(activity.getString(StringResources.invalid_userid_message), userId))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Error toast when no person has the OIB an intent named. */
    public static void showPersonNotFound(Activity activity, String oib) {
        makeToast(activity, StringResources.user_not_valid, Toast.LENGTH_LONG, 3).show();
    }

    // ---------------------------------------------------------------------------------------------
    // JSON. Every mapper is a Gson that reads and writes dates with datePattern.

    /**
     * Each pair registers its second, an InstanceCreator or a Gson type adapter, for the class in
     * its first.
     */
    public static Gson createGson(String datePattern, List<? extends Pair<? extends Type, ?>> adapters) {
        GsonBuilder builder = new GsonBuilder().setDateFormat(datePattern);
        if (adapters != null) {
            for (Pair<? extends Type, ?> pair : adapters) {
                builder.registerTypeAdapter(pair.first, pair.second);
            }
        }
        return builder.create();
    }

    /**
     * The body the server scripts read: one object with the rows under the table name, e.g.
     * {"people": [...]}.
     */
    public static JsonObject wrapJson(JsonElement rows, String table) {
        JsonObject body = new JsonObject();
        body.add(table, rows);
        return body;
    }

    // ---------------------------------------------------------------------------------------------
    // XML

    /** The document as text, starting with the XML declaration. */
    public static String documentToString(Node node) {
        try {
            StringWriter writer = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(node), new StreamResult(writer));
            return writer.toString();
        } catch (TransformerException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A null document (a builder that failed) gives null. */
    public static String serializeXml(Document document) {
        return document == null ? null : documentToString(document);
    }

    public static Document parseXml(String xml) throws ParserConfigurationException, SAXException, IOException {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    // ---------------------------------------------------------------------------------------------
    // Dates. A difference is to minus from, cut to whole units.

    public static long differenceIn(Date from, Date to, TimeUnit unit) {
        return unit.convert(to.getTime() - from.getTime(), TimeUnit.MILLISECONDS);
    }

    /** Moves the calendar to midnight of its day and returns that time. */
    public static Date startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date toDate(Calendar calendar) {
        return calendar.getTime();
    }

    public static Timestamp toTimestamp(Calendar calendar) {
        return new Timestamp(calendar.getTimeInMillis());
    }

    /** End of validity of the fiscal certificate in the keystore the preferences name. */
    public static Date getCertificateExpiration(UserPreferences preferences) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("pkcs12");
        try (InputStream stream = preferences.keystoreStream()) {
            keyStore.load(stream, UiUtils.decryptValue(preferences.keystorePassword()).toCharArray());
        }
        X509Certificate certificate = (X509Certificate) keyStore.getCertificate(preferences.keystoreAlias());
        if (certificate == null) {
            throw new IllegalStateException("No certificate for alias " + preferences.keystoreAlias());
        }
        return certificate.getNotAfter();
    }

    // ---------------------------------------------------------------------------------------------
    // Validation and lookups

    /** Croatian OIB: 11 digits, the last a check digit by ISO 7064 MOD 11,10. */
    public static boolean isValidOib(String oib) {
        if (oib == null || !oib.matches("\\d{11}")) {
            return false;
        }
        int a = 10;
        for (int i = 0; i < 10; i++) {
            a = (a + oib.charAt(i) - '0') % 10;
            if (a == 0) {
                a = 10;
            }
            a = a * 2 % 11;
        }
        int check = 11 - a;
        if (check == 10) {
            check = 0;
        }
        return check == oib.charAt(10) - '0';
    }

    /** Whether a row of table other than the one with this _id has this name. */
    public static boolean hasDuplicateName(SQLiteDatabase db, String table, String name, String id) {
        return UiUtils.hasDuplicateName(db, table, name, id);
    }

    public static boolean hasName(SQLiteDatabase db, String table, String name) {
        return UiUtils.hasName(db, table, name);
    }

    /** Fiscal payment code (NacinPlac) of a payment type. */
    public static String toPaymentCode(int type) {
        return UiUtils.paymentTypeCode(type);
    }

    // ---------------------------------------------------------------------------------------------
    // Hashes

    /** Hex of the digest of the text: algorithm 1 is SHA-1, 2 is SHA-256. */
    public static String hash(int algorithm, String text) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm == 2 ? "SHA-256" : "SHA-1");
            return SHA.bin2hex(md.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Protective code as the tax authority writes it: 32 lower-case hex digits of an MD5. */
    public static String digest(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Views

    /**
     * Tabs follow the pager; tabs gives each tab the title and icon of its page, as the pager's
     * adapter holds them. The activity is not needed for that.
     */
    public static void attachTabs(TabLayout tabLayout, ViewPager2 pager,
                                  TabLayoutMediator.TabConfigurationStrategy tabs, Activity activity) {
        new TabLayoutMediator(tabLayout, pager, tabs).attach();
    }

    public static void setupTabs(TabLayout tabLayout, ViewPager2 pager,
                                 TabLayoutMediator.TabConfigurationStrategy tabs, Activity activity) {
        attachTabs(tabLayout, pager, tabs, activity);
    }

    public static void attachTabLayout(TabLayout tabLayout, ViewPager2 pager,
                                       TabLayoutMediator.TabConfigurationStrategy tabs, Activity activity) {
        attachTabs(tabLayout, pager, tabs, activity);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** A cancelled input dialog leaves no keyboard behind. */
    public static void onDialogCancel(Activity activity) {
        hideKeyboard(activity);
    }

    /** The row view: the shown child, or one the adapter makes for a row out of sight. */
    public static View getViewByPosition(AbsListView list, int position) {
        int first = list.getFirstVisiblePosition();
        if (position < first || position >= first + list.getChildCount()) {
            return list.getAdapter().getView(position, null, list);
        }
        return list.getChildAt(position - first);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Opens the database through the named SQLiteOpenHelper (built with a Context), so it is
     * created or upgraded to the current version, and closes it.
     */
    public static void migrateDatabase(Context context, String helperClass) throws ReflectiveOperationException {
        try (SQLiteOpenHelper helper = (SQLiteOpenHelper) Class.forName(helperClass)
                .getConstructor(Context.class).newInstance(context)) {
            helper.getWritableDatabase();
        }
    }
}
