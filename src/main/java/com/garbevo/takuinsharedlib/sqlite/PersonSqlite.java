/*
 * Maps the people table of an SQLite database to PersonModel objects and JSON, and keeps it in
 * step with two outside sources: JSON arrays of users (insertAll, updateOrInsert) and a content
 * provider read by syncUsers. Each model read resolves the stored role id through RoleSqlite on
 * the same database handle m_db. Every cursor is read by position, so the order of the columns
 * array and the index constants must agree. The row with _id "1" is left out of delete, deleteAll,
 * deleteNotIn and the non-admin and unsynchronized exports. logIn matches a SHA-256 hex digest of
 * the password and then gives rating 1 to that user alone.
 */
package com.garbevo.takuinsharedlib.sqlite;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import android.util.Base64;
import android.util.Log;

import com.garbevo.takuinsharedlib.interfaces.IPerson;
import com.garbevo.takuinsharedlib.io.SHA;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.model.RoleModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.DatabaseException;
import unnamed.Logger4;
import unnamed.StringResources;
import unnamed.UiUtils2;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Korisnik.
 * <p>
 *     Unosi se, ažurira, briše u/iz SQLite baze.
 * </p>
 */
public class PersonSqlite extends Uploadable implements IPerson {

    /**
     * Table name used by every query here and returned by getTableName.
     */
    private static final String TABLE = "people";

    /**
     * Stupci tablice "people".
     */
    private static final String[] columns = {"_id", "name", "password", "role", "visible", "image", "oib", "rating" };
    // primary key
    private static final int ID = 0;
    /**
     * These indexes are positions in the columns projection, so reordering that array means
     * renumbering them.
     */
    private static final int NAME = 1;
    private static final int PASSWORD = 2;
    /**
     * Holds a role id that get, getAll and getByOIB resolve through RoleSqlite.
     */
    private static final int ROLE = 3; // FK
    private static final int VISIBLE_USER = 4;
    private static final int IMAGE = 5;
    private static final int OIB = 6;
    private static final int RATING = 7;

    /**
     * Konstruktor.
     *
     * @param database SQLite baza
     */
    public PersonSqlite(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Briše obrisane korisnike na lokalnom račnalu.
     */
    private void deleteNotIn(ArrayList<String> serverIdList) {
        SQLiteDatabase db = m_db;
        String table = TABLE;
        String whereClause = null;
        String[] whereArgs = null;

        // Builds a quoted, comma-separated literal list from the ids, e.g. ["7", "O'B"] becomes
        // '7', 'O''B', so the ids are inlined into the SQL text.
        StringBuilder sb = new StringBuilder();
        int size = serverIdList.size();
        for(int i = 0; i < size; i++) {
            // apostrofi u id-u se udvostručuju da ne prekinu SQL literal
            sb.append("'").append(serverIdList.get(i).replace("'", "''")).append("'");
            // The separator goes between items only, never after the last one.
            if(i < size - 1) {
                sb.append(", ");
            }
        }
        String names = sb.toString();
        // Deletes every row whose _id is not listed and always spares '1'; syncUsers calls this
        // only after adding at least one provider id.
        whereClause = "_id NOT IN (" + names + ") AND _id != '1'";

        // whereArgs stays null because the ids are already inlined in whereClause.
        db.delete(table, whereClause, whereArgs);
    }

    /**
     * Resetira vrijednosti ocjene na sve korisnike.
     */
    private void resetRating() {
        ContentValues values = new ContentValues();
        values.put("rating", 0);
        // The where clause "1" is true for every row, so all ratings become 0.
        m_db.update(TABLE, values, "1", null);
    }

    /**
     * Ažurira stupac "rating" u tablici "people".
     * @param userId (String) id korisnika
     */
    private void updateRating(final String userId) {
        if(userId == null) {
            return;
        }
        // Resetting first leaves at most one row with rating 1, the last user to log in, which
        // getAll's "rating DESC" ordering lists first.
        resetRating();

        ContentValues values = new ContentValues();
        values.put("rating", 1);
        String[] args = {userId};

        m_db.update("people", values, "_id = ?", args);
    }

    public static boolean writesPassword(String password) {
        // True only for a non-null password with at least one non-whitespace character; insertAll
        // and updateOrInsert use it so a blank incoming password is not written, and an update
        // then keeps the stored one.
        return password != null && !password.trim().isEmpty();
    }

    // CRUD

    @Override
    public boolean delete(final String id) {
        // Row "1" is refused with an exception before any SQL runs; a null id throws
        // NullPointerException here.
        if(id.equals("1")) {
            throw new DatabaseException("Can not delete this user!");
        }

        try {
            String sql = "DELETE FROM people WHERE _id = ?";
            // execSQL reports no row count, so true is returned even when no row had this id.
            m_db.execSQL(sql, new Object[]{id});
        }
        catch (SQLiteException ex) {
            // The SQLite error is rethrown as a DatabaseException without its cause.
            throw new DatabaseException("Delete failed!");
        }
        return true;
    }

    @Override
    public boolean deleteAll() throws DatabaseException {
        // Removes every row except _id '1'.
        String sql = "DELETE FROM people WHERE _id != '1';";
        m_db.execSQL(sql);
        return true;
    }

    /**
     * Pronalazak korisnika u bazi podataka.
     *
     * @param userName id korisnika
     * @return Boolean
     */
    @Override
    public boolean doesUserExist(final String userName) {
        // Matches the argument against _id, not name; true when at least one row has that id.
        String sql = "SELECT name FROM people WHERE _id = ?";
        String[] args = {String.valueOf(userName)};
        try(Cursor cursor = m_db.rawQuery(sql, args) ) {
            return cursor.getCount() > 0;
        }
    }

    @Override
    public PersonModel get(final String id) {
        // A null id returns null without querying.
        if(id == null) {
            return null;
        }
        String[] args = {id};

        try (Cursor cursor = m_db.query(TABLE, columns, "_id = ?", args, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                String name = cursor.getString(PersonSqlite.NAME);
                String role = cursor.getString(PersonSqlite.ROLE);
                String oibVal = cursor.getString(PersonSqlite.OIB);

                // A new RoleSqlite is made per call; if the role id is unknown and get returns
                // null, the getters below throw, the catch logs it and null is returned.
                RoleSqlite roleDb = new RoleSqlite(m_db);
                RoleModel roleModelDb = roleDb.get(role);
                boolean visible = cursor.getInt(PersonSqlite.VISIBLE_USER) == 1;
                byte[] blob = cursor.getBlob(PersonSqlite.IMAGE);
                int rating = cursor.getInt(PersonSqlite.RATING);

                // A fresh RoleModel is built from the looked-up role's id, name and permissions.
                RoleModel roleModel1 = new RoleModel(roleModelDb.getId(), roleModelDb.getName(), roleModelDb.getPermissions());
                return new PersonModel(
                        id,
                        name,
                        cursor.getString(PersonSqlite.PASSWORD),
                        roleModel1,
                        visible,
                        blob,
                        oibVal,
                        rating);
            }
        }
        catch (Exception ex) {
            // Any exception is logged and control falls through to return null, as it does for an
            // id with no row.
            Log.e("PersonSqlite", "get", ex);
        }
        return null;
    }

    @Override
    public ArrayList<PersonModel> getAll() {
        ArrayList<PersonModel> list = new ArrayList<>();

        // Highest rating first, so the user that logIn last marked with 1 leads the list.
        try (Cursor cursor = m_db.query(TABLE, columns, null, null, null, null, "rating DESC", null)) {
            if (cursor.moveToFirst()) {
                do {
                    String personId = cursor.getString(PersonSqlite.ID);
                    String name = cursor.getString(PersonSqlite.NAME);
                    String role = cursor.getString(PersonSqlite.ROLE);
                    String oibVal = cursor.getString(PersonSqlite.OIB);
                    boolean visible = cursor.getInt(PersonSqlite.VISIBLE_USER) == 1;
                    byte[] blob = cursor.getBlob(PersonSqlite.IMAGE);
                    int rating = cursor.getInt(PersonSqlite.RATING);

                    // A role lookup runs for every row.
                    RoleSqlite roleDb = new RoleSqlite(m_db);
                    RoleModel roleModelDb = roleDb.get(role);

                    RoleModel roleModel = new RoleModel(roleModelDb.getId(), roleModelDb.getName(), roleModelDb.getPermissions());
                    PersonModel person = new PersonModel(
                            personId,
                            name,
                            cursor.getString(PersonSqlite.PASSWORD),
                            roleModel,
                            visible,
                            blob,
                            oibVal,
                            rating);
                    list.add(person);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // An exception ends the loop, and persons already added are still returned.
            Log.e("PersonSqlite", "getAll", ex);
        }

        return list;
    }

    @Override
    public JsonElement getAsJsonObject(final String id) {
        if(id == null) {
            // A null id gives an empty array, not null.
            return new JsonArray();
        }
        JsonArray jsonArray = new JsonArray();
        String[] args = {id};

        // No catch here, so query or Base64 errors propagate to the caller.
        try (Cursor cursor = m_db.query(TABLE, columns, "_id = ?", args, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                do {
                    JsonObject jsonObject = new JsonObject();

                    // Raw positions 0 to 7 follow the columns order; role stays a plain id.
                    String personId = cursor.getString(0);
                    String personName = cursor.getString(1);
                    String password = cursor.getString(2);
                    String roleId = cursor.getString(3);
                    int visible = cursor.getInt(4);
                    // The blob is read twice; a null image becomes JSON null, otherwise Base64
                    // with NO_WRAP so the string has no line breaks.
                    String image = cursor.getBlob(5) == null ? null : Base64.encodeToString(cursor.getBlob(5), Base64.NO_WRAP);
                    String oibVal = cursor.getString(PersonSqlite.OIB);
                    int rating = cursor.getInt(7);

                    jsonObject.addProperty("_id", personId);
                    jsonObject.addProperty("name", personName);
                    jsonObject.addProperty("password", password);
                    jsonObject.addProperty("role", roleId);
                    // visible is exported as the stored integer, not as a boolean.
                    jsonObject.addProperty("visible", visible);
                    jsonObject.addProperty("image", image);
                    jsonObject.addProperty("oib", oibVal);
                    jsonObject.addProperty("rating", rating);

                    jsonArray.add(jsonObject);
                } while (cursor.moveToNext());
            }
        }
        return jsonArray;
    }

    public PersonModel getByOIB(final String oib) {
        if(oib == null) {
            return null;
        }
        String[] args = {oib};

        // Only the first row with this oib is returned; mapping and role lookup are the same as in
        // get.
        try (Cursor cursor = m_db.query(TABLE, columns, "oib = ?", args, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                String personId = cursor.getString(PersonSqlite.ID);
                String name = cursor.getString(PersonSqlite.NAME);
                String role = cursor.getString(PersonSqlite.ROLE);

                RoleSqlite roleDb = new RoleSqlite(m_db);
                RoleModel roleModelDb = roleDb.get(role);
                boolean visible = cursor.getInt(PersonSqlite.VISIBLE_USER) == 1;
                byte[] blob = cursor.getBlob(PersonSqlite.IMAGE);
                int rating = cursor.getInt(PersonSqlite.RATING);

                RoleModel roleModel = new RoleModel(roleModelDb.getId(), roleModelDb.getName(), roleModelDb.getPermissions());
                return new PersonModel(
                        personId,
                        name,
                        cursor.getString(PersonSqlite.PASSWORD),
                        roleModel,
                        visible,
                        blob,
                        oib,
                        rating);
            }
        }
        catch (Exception ex) {
            // Errors are logged and null is returned, as for no match.
            Log.e("PersonSqlite", "getByOIB", ex);
        }

        return null;
    }

    @Override
    public JsonElement getNonAdminUsersJsonArray() {
        JsonArray jsonArray = new JsonArray();
        // Excludes only _id "1"; every other row is serialized in the same shape as
        // getAsJsonObject.
        String[] args = {"1"};

        try (Cursor cursor = m_db.query(TABLE, columns, "_id != ?", args, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                do {
                    JsonObject jsonObject = new JsonObject();

                    String personId = cursor.getString(0);
                    String personName = cursor.getString(1);
                    String password = cursor.getString(2);
                    String roleId = cursor.getString(3);
                    int visible = cursor.getInt(4);
                    String image = cursor.getBlob(5) == null ? null : Base64.encodeToString(cursor.getBlob(5), Base64.NO_WRAP);
                    String oibVal = cursor.getString(PersonSqlite.OIB);
                    int rating = cursor.getInt(7);

                    jsonObject.addProperty("_id", personId);
                    jsonObject.addProperty("name", personName);
                    jsonObject.addProperty("password", password);
                    jsonObject.addProperty("role", roleId);
                    jsonObject.addProperty("visible", visible);
                    jsonObject.addProperty("image", image);
                    jsonObject.addProperty("oib", oibVal);
                    jsonObject.addProperty("rating", rating);

                    jsonArray.add(jsonObject);
                } while (cursor.moveToNext());
            }
        }
        return jsonArray;
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    /**
     * Korisnici (osim admina) koji još nisu preneseni (uploaded = 0).
     *
     * @return JSON polje korisnika
     */
    public JsonArray getUnSynchronizedJson() {
        JsonArray jsonArray = new JsonArray();

        // uploaded is not in the columns projection, so it filters rows without being exported;
        // insertAll sets it to 1 for the rows it writes.
        String selection = "_id != 1 AND uploaded = 0";

        try (Cursor cursor = m_db.query(TABLE, columns, selection, null, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                do {
                    JsonObject jsonObject = new JsonObject();

                    String personId = cursor.getString(0);
                    String personName = cursor.getString(1);
                    String password = cursor.getString(2);
                    String roleId = cursor.getString(3);
                    int visible = cursor.getInt(4);
                    String image = cursor.getBlob(5) == null ? null : Base64.encodeToString(cursor.getBlob(5), Base64.NO_WRAP);
                    String oibVal = cursor.getString(PersonSqlite.OIB);
                    int rating = cursor.getInt(7);

                    jsonObject.addProperty("_id", personId);
                    jsonObject.addProperty("name", personName);
                    jsonObject.addProperty("password", password);
                    jsonObject.addProperty("role", roleId);
                    jsonObject.addProperty("visible", visible);
                    jsonObject.addProperty("image", image);
                    jsonObject.addProperty("oib", oibVal);
                    jsonObject.addProperty("rating", rating);

                    jsonArray.add(jsonObject);
                } while (cursor.moveToNext());
            }
        }
        return jsonArray;
    }

    public boolean hasDuplicateName(String id, String name) {
        // Name checks are delegated to UiUtils2 with this table's name and database.
        return UiUtils2.hasDuplicateName(m_db, TABLE, id, name);
    }

    public boolean hasName(String name) {
        return UiUtils2.hasName(m_db, TABLE, name);
    }

    @Override
    public boolean insert(PersonModel someClass) {
        // Check available storage before critical operations
        if (someClass.getImage() != null) {
            try {
                // Get root directory storage stats
                File dataDir = Environment.getDataDirectory();
                StatFs statFs = new StatFs(dataDir.getPath());
                // Available blocks times block size gives bytes, and dividing by 1048576 gives
                // whole megabytes, e.g. 5000 blocks of 4096 bytes = 20,480,000 bytes, which gives
                // 19.
                long availableSpace = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / 1048576L;

                if (availableSpace < 10) { // Less than 10MB available
                    Log.e("PersonSqlite", "Insufficient storage space for user image");
                    return false;
                }
            } catch (Exception e) {
                Log.e("StorageMonitor", "Error checking storage without context", e);
            }
        }

        ContentValues values = new ContentValues();
        values.put("_id", someClass.getId()); // ID
        values.put("name", someClass.getName()); // Name
        values.put("password", someClass.getPassword()); // Password
        values.put("role", someClass.getRoleModel().getId()); // Role
        // A Boolean in ContentValues is stored as 1 or 0, which the readers turn back into a flag
        // with getInt == 1.
        values.put("visible", someClass.isVisible()); // Visible

        if (someClass.getImage() != null) {
            try(ByteArrayOutputStream fos = new ByteArrayOutputStream()) {
                // PNG is lossless and the quality argument is ignored for it, so 0 costs no image
                // detail.
                someClass.getImage().compress(Bitmap.CompressFormat.PNG, 0, fos);
                values.put("image", fos.toByteArray()); // Image
            }
            catch (IOException ex) {
                // On an IOException the image column is left out and the row is still inserted.
                Log.e("PersonSqlite", ex.getLocalizedMessage(), ex);
            }
        }

        values.put("oib", someClass.getOib()); // OIB
        values.put("rating", someClass.getRating()); // Rating

        try {
            m_db.insert("people", null, values);
            return true;
        }
        catch (SQLiteException ex) {
            // Only an SQLiteException thrown out of insert turns into false.
            Log.e("PersonSqlite", "insert", ex);
            return false;
        }
    }

    @Override
    public boolean insertAll(JSONArray onlineUsers) throws Exception {

        // One ContentValues is reused for every element and cleared at the end of each pass, so no
        // field of one person carries over to the next.
        ContentValues values = new ContentValues();
        for (int i = 0; i < onlineUsers.length(); i++) {
            String jsonObject = onlineUsers.get(i).toString();
            // Each element is parsed from its string form; a parse failure propagates through
            // throws Exception.
            PersonModel person = PersonModel.fromJson(jsonObject);

            // ID - PK
            values.put("_id", person.getId());

            // Name
            values.put("name", person.getName());

            // Password
            if(writesPassword(person.getPassword())) {
                values.put("password", person.getPassword());
            }

            // Role
            values.put("role", person.getRoleId());

            // Visible
            values.put("visible", person.isVisible());

            // Image
            if(person.getImage() != null) {
                try (ByteArrayOutputStream fos = new ByteArrayOutputStream()) {
                    person.getImage().compress(Bitmap.CompressFormat.PNG, 0, fos);
                    // An IOException from the stream is not caught here and leaves the method.
                    values.put("image", fos.toByteArray());
                }
            }

            // OIB
            values.put("oib",person.getOib());

            // Rating
            values.put("rating", person.getRating());

            // Rows written from this array are marked as uploaded, which keeps them out of
            // getUnSynchronizedJson.
            values.put("uploaded", 1);

            // ažuriranje zapisa na računalu
            if(person.isBuiltIn()) {
                // Built-in persons overwrite their existing row by id; others go through
                // insertOrThrow, so an id already present throws and stops the loop, and this
                // method does not roll back the rows written before it.
                String[] args = {person.getId()};
                m_db.update("people", values, "_id = ?", args);
            }
            else {
                m_db.insertOrThrow("people", null, values);
            }

            values.clear();
        }

        return true;
    }

    /**
     * Prijava korisnika.
     *
     * @param username naziv korisnika
     * @param password (String)
     * @return status prijave (true - prijava uspješna)
     */
    public boolean logIn(final String username, final String password) {
        // This local array shadows the class's columns field for this query only.
        String[] columns = {"_id"};
        // The plain password is hashed to SHA-256 and hex-encoded, so a row matches only if its
        // stored password holds that hex string.
        String passwordHash = SHA.bin2hex(SHA.getHashSHA256(password));

        String selection = "name = ? AND password = ?";
        String[] selectionArgs = {username, passwordHash};

        try (Cursor cursor = m_db.query("people", columns, selection, selectionArgs, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                String userId = cursor.getString(0);
                // Only the first matching row is used; on success updateRating moves the rating to
                // this user.
                updateRating(userId);
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * Sync all users from the Takuin users provider to local db.
     *
     * @param context (Context)
     * @return true ako je sinkronizacija provedena
     */
    public boolean syncUsers(Context context) {
        // With a null context the storage check is skipped and the check below returns false.
        if(context != null) {
            // Check available storage before critical operations
            long availableSpace;
            try {
                // Get root directory storage stats
                File dataDir = Environment.getDataDirectory();
                StatFs statFs = new StatFs(dataDir.getPath());
                // Same megabyte calculation as in insert; -1 marks a failed check and lets the
                // sync go on.
                availableSpace = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / 1048576L;
            } catch (Exception e) {
                Log.e("StorageMonitor", "Error getting available storage", e);
                availableSpace = -1;
            }

            // Below 20 MB the sync stops with a toast; space is measured again for the message,
            // which shows -1 if that second check fails.
            if (availableSpace >= 0 && availableSpace < 20) { // Less than 20MB available
                Log.e("PersonSqlite", "Insufficient storage space for user synchronization");
                int itemRes = StringResources.storage_critical_toast;
                long currentSpace = -1;
                try {
                    // Get root directory storage stats
                    File dataDir = Environment.getDataDirectory();
                    StatFs statFs = new StatFs(dataDir.getPath());
                    currentSpace = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / 1048576L;
                } catch (Exception e) {
                    Log.e("StorageMonitor", "Error getting available storage", e);
                }
                UiUtils2.makeToast(
                        context,
                        context.getString(itemRes, currentSpace),
                        1,
                        3)
                        .show();
                return false;
            }
        }
        if (context == null) {
            return false;
        }
        // Takuin people
        Uri takuinContentUri = Uri.parse("content://com.garbevo.takuin.UsersProvider/people");
        // A null client means no provider answers at that URI, and the sync reports false.
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(takuinContentUri);

        if (client == null) {
            return false;
        }
        ArrayList<String> serverList = new ArrayList<>();
        // All updates, inserts and the final delete share one transaction, which commits only if
        // setTransactionSuccessful is reached; a RemoteException therefore rolls all of them back.
        m_db.beginTransaction();

        try (Cursor cursor = client.query(takuinContentUri, null, null, null, null) ) {
            if (cursor != null && cursor.moveToFirst()) {
                ContentValues values = new ContentValues();

                do {
                    // server id
                    String id = cursor.getString(0);

                    // Ne uzima korisnike s id 1 i 2, ali ih zadržava na popisu
                    if(!id.equals("1") && !id.equals("2")) {

                        // Name
                        values.put("name", cursor.getString(1));

                        // Password
                        values.put("password", cursor.getString(2));

                        // Role
                        values.put("role", cursor.getString(3));

                        // Visible
                        values.put("visible", cursor.getInt(4));

                        // Image
                        values.put("image", cursor.getBlob(5));

                        // OIB
                        values.put("oib",cursor.getString(6));

                        // Rating
                        values.put("rating", cursor.getInt(7));

                        // Update first by id; zero affected rows means the id is new locally, and
                        // it is then inserted with _id added to values.
                        String[] args = {id};
                        // ako je update number of rows is > 0
                        int nRows = m_db.update("people", values, "_id = ?", args);

                        // Ako server id ne postoji na računalu
                        if(nRows == 0) {
                            // Remote user
                            values.put("_id", id);
                            try {
                                long rowId = m_db.insertOrThrow("people", null, values);
                                // insertOrThrow returns the new row id; a result of 0 shows a
                                // toast naming the user.
                                if (rowId == 0) {
                                    String name = cursor.getString(1);
                                    String errorMsg = MessageFormat.format(context.getString(StringResources.error_user_sync), name);
                                    UiUtils2
                                            .makeToast(
                                                    context,
                                                    errorMsg,
                                                    1,
                                                    2)
                                            .show();
                                    // debug
                                    Log.d("PEOPLE SYNC", errorMsg);
                                }
                            }
                            catch (Exception ex) {
                                // An insert failure is logged together with the values, and the
                                // loop continues with the next provider row.
                                Logger4.w(
                                        "sharedlib.PersonSqlite",
                                        "syncUsers",
                                        ex.getMessage() + " object = " + values,
                                        Log.ERROR,
                                        context);
                            }
                        }
                    }
                    // Every provider id is collected, skipped ones included, before values is
                    // cleared for the next row.
                    serverList.add(id);
                    values.clear();

                } while (cursor.moveToNext());
                // Runs only when the provider returned at least one row; a null or empty cursor
                // deletes nothing locally.
                deleteNotIn(serverList);
            }
            // Reached for an empty cursor too, so such a sync still commits and returns true.
            m_db.setTransactionSuccessful();
        }
        catch (RemoteException ex) {
            Log.d("PersonSqlite","Takuin lista korisnika nije dostupna.");
            return false;
        }
        finally {
            m_db.endTransaction();
            // ContentProviderClient.close exists from API 24, which SDK_INT > M selects; older
            // releases use release instead.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                client.close();
            }
            else {
                client.release();
            }
        }

        // True even when single rows failed to insert, since those failures were only logged.
        return true;
    }

    @Override
    public boolean update(PersonModel someClass) {
        // Same values as insert, without the storage check; _id is rewritten to itself and rows
        // are matched by it.
        ContentValues values = new ContentValues();
        values.put("_id", someClass.getId()); // ID
        values.put("name", someClass.getName()); // Name
        values.put("password", someClass.getPassword()); // Password
        values.put("role", someClass.getRoleModel().getId()); // Role
        values.put("visible", someClass.isVisible()); // Visible

        if (someClass.getImage() != null) {
            try(ByteArrayOutputStream fos = new ByteArrayOutputStream()) {
                someClass.getImage().compress(Bitmap.CompressFormat.PNG, 0, fos);
                values.put("image", fos.toByteArray()); // Image
            }
            catch (IOException ex) {
                // On an IOException the image column is left out, so the stored image stays as it
                // was.
                Log.e("PersonSqlite", ex.getLocalizedMessage(), ex);
            }
        }

        values.put("oib", someClass.getOib()); // OIB
        values.put("rating", someClass.getRating()); // Ocjena

        String[] args = {someClass.getId()};
        try {
            // true is returned even when no row had this id, since the update count is not
            // checked.
            m_db.update("people", values, "_id = ?", args);
            return true;
        }
        catch (Exception ex) {
            Log.e("PersonSqlite", "update", ex);
            return false;
        }
    }

    /**
     * Unosi/ažurira zapise u/na tablicu "people".
     *
     * @param onlineUsers (JSONArray) online dostupni korisnici (preko sinkronizacije se dohvaćaju)
     *
     * @return true
     * @throws JSONException
     */
    public boolean updateOrInsert(final JSONArray onlineUsers) throws JSONException {
        // Follows insertAll, but chooses update or insert by the update count rather than
        // isBuiltIn, and leaves uploaded untouched.
        ContentValues values = new ContentValues();
        for (int i = 0; i < onlineUsers.length(); i++) {
            PersonModel person = PersonModel.fromJson(onlineUsers.get(i).toString());

            // Name
            values.put("name", person.getName());

            // Password
            if(writesPassword(person.getPassword())) {
                values.put("password", person.getPassword());
            }

            // Role
            values.put("role", person.getRoleId());

            // Visible
            values.put("visible", person.isVisible());

            // Image
            if(person.getImage() != null) {
                try (ByteArrayOutputStream fos = new ByteArrayOutputStream()) {
                    person.getImage().compress(Bitmap.CompressFormat.PNG, 0, fos);
                    values.put("image", fos.toByteArray());
                }
                catch (IOException ex) {
                    Log.e("PersonSqlite", ex.getLocalizedMessage(), ex);
                }
            }

            // OIB
            values.put("oib", person.getOib());

            // Rating
            values.put("rating", person.getRating());

            // _id is not in values during the update, so the key is only matched, never rewritten.
            String[] args = {person.getId()};
            // ako je update number of rows is > 0
            int nRows = m_db.update("people", values, "_id = ?", args);

            // Ako server id ne postoji na računalu
            if(nRows == 0) {
                // Remote user
                // ID - PK
                values.put("_id", person.getId());
                // An insert failure throws out of the loop, and rows written before it stay in the
                // table.
                m_db.insertOrThrow("people", null, values);
            }
            values.clear();
        }

        return true;
    }

}
