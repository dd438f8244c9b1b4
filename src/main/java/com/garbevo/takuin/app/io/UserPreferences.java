/*
 * Exposes device, fiscalization and user settings, backed by the app's default SharedPreferences
 * and by a resource table in the local SQLite database. Most getters read one preference key with
 * a fallback default, and the matching setters write it back with apply(). The demo flag, which
 * defaults to true, switches the keystore, root certificate, server address, alias and password to
 * built-in values. The offer title and the closed-cash notification recipients live in the
 * resource table; the recipients are one JSON array that each add, remove or update reads in full,
 * changes in memory and writes back. The keystore password is stored encrypted.
 */
package com.garbevo.takuin.app.io;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.model.MailRecipientModel;
import com.garbevo.takuinsharedlib.abstracts.DevicePreferences;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.model.ResourceModel;
import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import unnamed.FiscalException;
import com.google.gson.Gson;
import unnamed.Logger4;
import unnamed.UiUtils;
import unnamed.UiUtils2;
import unnamed.ValueFormatter;
import unnamed.WorkspaceHolder;

public class UserPreferences extends DevicePreferences {

    /**
     * Key of the offer title row in the resource table, read and written by getOfferTitle and
     * setOfferTitle.
     */
    public static final String OFFER_TITLE  = "offerTitle";
    /**
     * Key of the resource row that holds every closed-cash recipient as one JSON array.
     */
    public static final String EMAIL_RECIPIENTS  = "emailRecipients";

    /**
     * appContext and preferences are assigned here but come from DevicePreferences. preferences
     * must be set before the printer code page and driver are read, and those are applied at once
     * with built-in defaults when unset.
     */
    public UserPreferences(Context context) {
        super();
        this.appContext = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String cp = preferences.getString(PRINTER_CODEPAGE, "ASCII");
        String dr = preferences.getString(PRINTER_DRIVER, "BIXOLON");
        this.applyCodePage(cp);
        this.setPrinterDriver(dr);
    }

    /**
     * Receipts are editable only when demo mode is off.
     */
    @Override
    public boolean isRecieptEditable() {
        return !this.isDemoActive();
    }

    public boolean certificateValid() {
        // Defaults to true when unset. setCertificateExpired stores the inverse of its argument
        // under this key.
        return preferences.getBoolean("certificate_valid", true);
    }

    public boolean isFiscalizationEffectivelyOff() {
        // True when fiscalization is not enabled at all or is explicitly disabled. For example,
        // has_fiskalization=true with fiscalization_disabled=false gives false, and
        // has_fiskalization=false gives true whatever the other flag holds.
        return !hasFiskalization() || isFiscalizationDisabled();
    }

    public boolean isKeystoreChanged() {
        return preferences.getBoolean("is_keystore_new", false);
    }

    /**
     * Prefers the app-specific external files directory and falls back to internal storage when
     * getExternalFilesDir returns null, which happens when external storage is unavailable. Only
     * the path is built; the .fiskal directory is not created here.
     */
    public String keystoreFile() {
        Context c = appContext;
        File dir = c.getExternalFilesDir(null);
        if (dir==null) {
            dir = c.getFilesDir();
        }
        return dir + "/.fiskal/Fiskal.p12";
    }

    /**
     * The demo check comes first, so demo mode uses the bundled asset even on a deactivated
     * device. A deactivated device gets null, which callers must handle. Otherwise the file at
     * keystoreFile() is opened, and a missing file throws an IOException.
     */
    public InputStream keystoreStream() throws IOException {
        if (isDemoActive()) {
            return appContext.getAssets().open("Fiskal-demo.p12");
        }
        if (isDeviceDeactivated()) {
            return null;
        }
        return new FileInputStream(keystoreFile());
    }

    // we have different file for private key etc
    public String privateKeyFile() {
        // Uses the same directory resolution as keystoreFile, with a different file name.
        Context c = appContext;
        File dir = c.getExternalFilesDir(null);
        if (dir==null) {
            dir = c.getFilesDir();
        }
        return dir + "/.fiskal/private_key.pem";
    }
    public String publicKeyFile() {
        // Uses the same directory resolution as keystoreFile, for the public key file.
        Context c = appContext;
        File dir = c.getExternalFilesDir(null);
        if (dir==null) {
            dir = c.getFilesDir();
        }
        return dir + "/.fiskal/public_key.pem";
    }

    /**
     * Follows the same three-way order as keystoreStream. Demo returns a bundled asset name, a
     * deactivated device returns null, and otherwise the name comes from a string resource.
     */
    public String rootCertFile() {
        if (isDemoActive()) {
            return "democacert.pem";
        } else if (isDeviceDeactivated()) {
            return null;
        } else {
            return appContext.getString(R.string.ROOT_CERT_PRODUCTION);
        }
    }

    /**
     * Demo mode points at a fixed test endpoint; otherwise the address comes from a string
     * resource.
     */
    public String getServerURL() {
        if (isDemoActive()) {
            return "https://cistest.apis-it.hr:8449/FiskalizacijaServiceTest";
        }
        return appContext.getString(R.string.cis_server);
    }

    public boolean isDemoActive() {
        // Defaults to true, so a fresh install stays in demo mode until deactivateDemo is called.
        return preferences.getBoolean("demo_checkbox", true);
    }

    public void deactivateDemo() {
        putBooleanPref(preferences, "demo_checkbox", false);
    }

    /**
     * Requires both demo mode off and an active device; demo mode alone blocks syncing even on an
     * active device.
     */
    public boolean shouldSyncToServer() {
        if (isDemoActive()) {
            return false;
        }
        return this.isDeviceActive();
    }

    public boolean isNewDevice() {
        // Defaults to true until newDevice(false) is stored.
        return preferences.getBoolean("new_device", true);
    }

    public void newDevice(boolean isNewDevice) {
        putBooleanPref(preferences, "new_device", isNewDevice);
    }

    /*
        User preferences
     */

    public String getAccountNumber() {
        return preferences.getString("account_number", "");
    }

    public String getBookkeeperEmail() {
        return preferences.getString("bookkeeper_email", "");
    }

    public boolean getCalculateVAT() {
        return preferences.getBoolean("calculateVAT", false);
    }

    public float getCashMinimum() {
        return preferences.getFloat("CashMinimum", 0f);
    }

    public String getLoggedUserId() {
        // Not read from preferences. The id comes from the paint field of
        // WorkspaceHolder.getScriptInstance(), cast to PersonModel, so a value of another type
        // would throw ClassCastException.
        return ((PersonModel) WorkspaceHolder.getScriptInstance().paint).getId();
    }

    public String getDamageProductId() {
        return preferences.getString("damage_product_id", "");
    }

    public String getOfferTitle() {
        // Opens and closes its own database handler on each call. Any exception, such as a missing
        // resource table, is logged, and like a missing row it falls through to the fixed default
        // title.
        try (TakuinDatabaseHandler tdb = new TakuinDatabaseHandler(appContext)) {
            ResourceModel resourceModel = new ResourceSqlite(tdb.getReadableDatabase()).get(OFFER_TITLE);
            if (resourceModel != null) {
                return resourceModel.getContent();
            }
        } catch(Exception e) {
            Log.e("takuin", "Error in resource table:", e);
        }
        return "Ponuda";
    }
    @Override
    public void setOfferTitle(String s) {
        try (TakuinDatabaseHandler tdb = new TakuinDatabaseHandler(appContext)) {
            ResourceSqlite  resourceSqlite = new ResourceSqlite(tdb.getWritableDatabase());
            resourceSqlite.put(OFFER_TITLE, s);
        }
    }

    public String getOfficeName() {
        return preferences.getString("office_name", "");
    }

    public char getInvoiceSeparator() {
        // The separator is stored as an int code point and cast back to char; the default is '/'.
        return (char)preferences.getInt("invoice_separator", '/');
    }

    public boolean isServiceMode() {
        return preferences.getBoolean("service_mode", false);
    }

    public String getDeviceNumber() {
        return preferences.getString("device_number", "");
    }

    /**
     * Gets list of {@link MailRecipientModel} about recipients of closed cash notification from internal database
     * @param appDatabase is a database object that is already open
     * @return list of {@link MailRecipientModel}
     */
    public List<MailRecipientModel> getClosedCashNotificationRecipients(SQLiteDatabase appDatabase) {
        // The caller owns appDatabase; this method neither opens nor closes it.
        ResourceSqlite rs = new ResourceSqlite(appDatabase);
        try {
            ResourceModel resourceModel = rs.get(EMAIL_RECIPIENTS);
            if (resourceModel!=null) {

                String content = resourceModel.getContent();
                // This Gson setup matches the one in saveClosedCashRecipients, so dates are
                // written and read with the same ISO pattern.
                Gson om = UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null);
                Log.d("getClosedCashNotificationRecipients", content);
                // A parse failure is caught below and yields an empty list, so malformed stored
                // JSON looks the same as having no recipients.
                MailRecipientModel[] recipientsArray = (MailRecipientModel[]) om.fromJson(content, MailRecipientModel[].class);
                List<MailRecipientModel> recipientsList = new ArrayList<>();
                // Copied into an ArrayList so that add, remove and update can change the list
                // before it is saved.
                Collections.addAll(recipientsList, recipientsArray);
                return recipientsList;
            }
        } catch (Exception e){
            Logger4.logStackTrace("takuin.UserPreferences", "getClosedCashNotificationRecipients", e.getLocalizedMessage(), 4, appContext);
        }
        // vraca prazan niz
        return new ArrayList<>();
    }

    /**
     * Adds {@link MailRecipientModel} to the closed cash notification recipients
     * @param name
     * @param mailAddress
     * @throws FiscalException
     */
    public void addClosedCashRecipient(String name, String mailAddress) throws FiscalException {
        // Reads the whole stored list, appends the new entry and writes the whole array back.
        // ArrayList.add always returns true, so the save always runs, and duplicate entries are
        // not rejected.
        try (TakuinDatabaseHandler tdb = new TakuinDatabaseHandler(appContext)) {
            SQLiteDatabase appDatabase = tdb.getReadableDatabase();
            List<MailRecipientModel> recipients = getClosedCashNotificationRecipients(appDatabase);
            if(recipients.add(new MailRecipientModel(name, mailAddress))){
                saveClosedCashRecipients(appDatabase, recipients);
            }
        }
    }

    /**
     * Saves list of recipients of closed cash notification to internal sqlite database
     * @param appDatabase is a database object that is already open
     * @param recipients is a list with changes
     */
    public final void saveClosedCashRecipients(SQLiteDatabase appDatabase, List<MailRecipientModel> recipients) {
        // Failures are logged and swallowed, so callers cannot tell whether the recipients were
        // stored.
        try {
            ResourceSqlite rs = new ResourceSqlite(appDatabase);
            Gson om = UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null);
            MailRecipientModel[] recipientsArray = recipients.toArray(new MailRecipientModel[0]);
            // The array is serialized as a JSON array string and stored under EMAIL_RECIPIENTS,
            // the same key that getClosedCashNotificationRecipients reads.
            String recipientsString = om.toJsonTree(recipientsArray, MailRecipientModel[].class).toString();
            rs.put(EMAIL_RECIPIENTS, recipientsString);
        } catch (Exception e) {
            Logger4.logStackTrace("takuin.UserPreferences", "saveClosedCashNotificationRecipients", e.getLocalizedMessage(), 4, appContext);
        }
    }

    /**
     * Removes {@link MailRecipientModel} from the closed cash notification recipients
     * @param mailRecipient is to be removed
     */
    public void removeClosedCashRecipient(MailRecipientModel mailRecipient){
        // Matching relies on MailRecipientModel.equals. If no stored entry equals the argument,
        // nothing is written.
        try (TakuinDatabaseHandler tdb = new TakuinDatabaseHandler(appContext)) {
            final SQLiteDatabase appDatabase = tdb.getReadableDatabase();
            // get the original list
            List<MailRecipientModel> recipientList = getClosedCashNotificationRecipients(appDatabase);
            // test if we really have this element on the list
            if(recipientList.remove(mailRecipient)){
                // and save new collection
                saveClosedCashRecipients(appDatabase, recipientList);
            }
        }
    }

    /**
     * Changes the first stored entry that equals mailRecipient, saves the whole list and returns
     * at once. The edit applies to the parsed copy, not to the object passed in. If no entry
     * matches, nothing is saved.
     */
    public void updateClosedCashRecipient(MailRecipientModel mailRecipient, String name, String mailAddress) {
        try (TakuinDatabaseHandler tdb = new TakuinDatabaseHandler(appContext)) {
            final SQLiteDatabase appDatabase = tdb.getReadableDatabase();
            // get the original list
            List<MailRecipientModel> recipientList = getClosedCashNotificationRecipients(appDatabase);
            for(MailRecipientModel mailRecipientModel : recipientList) {
                if(mailRecipientModel.equals(mailRecipient)){
                    mailRecipientModel.setName(name);
                    mailRecipientModel.setMailAddress(mailAddress);
                    saveClosedCashRecipients(appDatabase, recipientList);
                    return;
                }
            }
        }
    }

    public boolean isFiscalizationDisabled() {
        // Defaults to false, so fiscalization stays on unless it is explicitly disabled.
        return preferences.getBoolean("fiscalization_disabled", false);
    }

    public void setFiscalizationDisabled(boolean val) {
        putBooleanPref(preferences, "fiscalization_disabled", val);
    }

    /*
        Setters
     */

    public void setCalculateVAT(boolean val) {
        putBooleanPref(preferences, "calculateVAT", val);
    }
    public void setCertificateExpired(boolean val) {
        final SharedPreferences.Editor pref = preferences.edit();

        // Stored inverted: passing true makes certificateValid return false.
        pref.putBoolean("certificate_valid", !val);
        pref.apply();
    }

    public void setKeystoreChanged(boolean val) {
        putBooleanPref(preferences, "is_keystore_new", val);
    }

    public void setDeviceNumber(String deviceNumber) {
        final SharedPreferences.Editor pref = preferences.edit();
        pref.putString("device_number", deviceNumber);
        pref.apply();
    }

    public void setOfficeName(String officeName) {
        final SharedPreferences.Editor pref = preferences.edit();
        pref.putString("office_name", officeName);
        pref.apply();
    }

    public void setInvoiceSeparator(char separator) {
        final SharedPreferences.Editor pref = preferences.edit();
        // The char is widened to its int code point, which getInvoiceSeparator casts back.
        pref.putInt("invoice_separator", separator);
        pref.apply();
    }

    public void setServiceMode(boolean val) {
        putBooleanPref(preferences, "service_mode", val);
    }

    public void setDamageProductId(String pid) {
        final SharedPreferences.Editor pref = preferences.edit();
        pref.putString("damage_product_id", pid);
        pref.apply();
    }

    public void setAccountNumber(String accountNumber) {
        final SharedPreferences.Editor pref = preferences.edit();
        pref.putString("account_number", accountNumber);
        pref.apply();
    }

    public void setBookkeeperEmail(String bookkeeperEmail) {
        final SharedPreferences.Editor pref = preferences.edit();
        pref.putString("bookkeeper_email", bookkeeperEmail);
        pref.apply();
    }

    public void setCashMinimum(float cashMinimum) {
        final SharedPreferences.Editor pref = preferences.edit();
        // The key is capitalised, unlike the other keys, and must stay identical to the one
        // getCashMinimum reads.
        pref.putFloat("CashMinimum", cashMinimum);
        pref.apply();
    }

    public boolean hasFiskalization() {
        // Defaults to true, so fiscalization is assumed present until it is set otherwise.
        return preferences.getBoolean("has_fiskalization", true);
    }

    public void setHasFiskalization(boolean val) {
        putBooleanPref(preferences, "has_fiskalization", val);
    }

    public String keystoreAlias() {
        // Demo mode returns a fixed alias; otherwise the stored alias is returned, or an empty
        // string if none was set.
        if (isDemoActive()) {
            return "cn=fiskal 5";
        }
        return preferences.getString("keystore_alias", "");
    }

    public void setKeystoreAlias(String keystoreAlias) {
        final SharedPreferences.Editor pref = preferences.edit();
        pref.putString("keystore_alias", keystoreAlias);
        pref.apply();
    }

    public String keystorePassword() {
        // Outside demo mode, this returns the stored string exactly as setKeystorePassword wrote
        // it: Base64 ciphertext, not the plain password. This method does not decrypt it.
        if (isDemoActive()) {
            return "AAh6TvR1VVKTysj91V+HNg==";
        }
        return preferences.getString("keystore_password", "");
    }

    /**
     * Builds a password-based key from UiUtils.PASSWORD_CHARS, with UiUtils.SALT and 20
     * iterations. It encrypts the password's bytes in the platform default charset and stores the
     * Base64 text, which with the DEFAULT flag ends in a newline. Reading it back needs the same
     * characters, salt and iteration count. Any cipher exception propagates before the editor is
     * applied, leaving the stored value unchanged.
     */
    public void setKeystorePassword(String keystorePassword) throws Exception {
        final SharedPreferences.Editor pref = preferences.edit();
        String pwd = null;
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
        SecretKey key = keyFactory.generateSecret(new PBEKeySpec(UiUtils.PASSWORD_CHARS));
        Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
        pbeCipher.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(UiUtils.SALT, 20));
        final byte[] bytes = pbeCipher.doFinal(keystorePassword.getBytes());
        try {
            pwd = new String(Base64.encode(bytes, Base64.DEFAULT), "ASCII");
        } catch (UnsupportedEncodingException e) {
            // can't happen
        }
        pref.putString("keystore_password", pwd);
        pref.apply();
    }

    public void saveNotificationSubscription(boolean val) {
        // Stored under the set_notify key; no getter for it is defined here.
        putBooleanPref(preferences, "set_notify", val);
    }


}
