/*
 * Keeps roles, each with an id, a name and a permissions blob, in the roles table and serves them
 * as RoleModel objects or as Gson JSON. The role with id "1" is treated as the admin role. delete
 * refuses it; deleteAll, getNonAdminJsonArray, getNotAdmin and getUnSynchronizedJson leave it out,
 * and the grouped delete in deleteDuplicateNames never picks its id. insertAll only updates it.
 * Permissions are written as UTF-8 bytes and read back through BYTES.format. Roles come in as JSON
 * lists through insertAll or updateOrInsert, from a content provider through syncRoles, or one at
 * a time through the insert overloads.
 */
package com.garbevo.takuinsharedlib.sqlite;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.garbevo.takuinsharedlib.interfaces.IRole;
import com.garbevo.takuinsharedlib.model.RoleModel;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;

import unnamed.DatabaseException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import unnamed.UiUtils2;

import static unnamed.ValueFormatter.BYTES;

public class RoleSqlite extends Uploadable implements IRole {
    private static final String TABLE = "roles";
    /**
     * Positions within columns, used as cursor indexes in every query built from columns.
     */
    private static final int ID = 0;
    private static final int NAME = 1;
    private static final int PERMISSION = 2;

    private static final String[] columns = {"_id", "name", "permissions"};

    public RoleSqlite(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public boolean delete(String id) {
        if (id == null) {
            return false;
        }
        // The admin role cannot be deleted. For any other id the method returns true whether or
        // not a row matched.
        if (id.equals("1")) {
            return false;
        } else {
            String clause = "_id" + " = ?";
            String[] where = {id};
            m_db.delete(TABLE, clause, where);
            return true;
        }
    }

    @Override
    public boolean deleteAll() throws DatabaseException {
        try {
            // Keeps the admin row; a SQLite error is rethrown as DatabaseException carrying the
            // same message.
            String clause = "_id != ?";
            String[] where = {"1"};
            m_db.delete(TABLE, clause, where);
            return true;
        } catch (android.database.sqlite.SQLiteException e) {
            throw new DatabaseException(e.getMessage());
        }
    }

    /**
     * Briše uloge s dupliciranim imenima.
     */
    public void deleteDuplicateNames() {
        // MAX over the non-admin ids in a grouped SELECT gives one row's id per group, never the
        // admin id "1". Each run therefore
        // removes one row from every group of names that are equal ignoring case. With three
        // copies of a name, two runs are needed to leave one.
        String sql = "DELETE FROM " + TABLE + " WHERE " +
                columns[ID] +
                " IN (SELECT MAX(CASE WHEN " + columns[ID] + " = ? THEN NULL ELSE " + columns[ID] + " END)" +
                " FROM " + TABLE +
                " GROUP BY " + columns[NAME] +
                " COLLATE NOCASE HAVING COUNT(" + columns[NAME] +
                " COLLATE NOCASE)" + " > 1)";

        // rawQuery only prepares the DELETE statement; moving the cursor is what makes it run, and
        // the try block closes the cursor afterwards.
        try (Cursor cursor = m_db.rawQuery(sql, new String[]{"1"})) {
            cursor.moveToFirst();
        }
    }

    @Override
    public RoleModel get(String id) {
        if (id == null) {
            return null;
        }
        String clause = "_id" + " = ?";
        String[] args = {id};
        String name;
        byte[] content;

        try (Cursor cursor = m_db.query(TABLE, columns, clause, args, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(NAME);
                content = cursor.getBlob(PERMISSION);

                // The returned model reuses the id it was given, and its formatted permissions are
                // trimmed.
                return new RoleModel(id, name, BYTES.format(content).trim());
            }
        }
        return null;
    }

    @Override
    public ArrayList<RoleModel> getAll() {
        ArrayList<RoleModel> roles = new ArrayList<>();
        try (Cursor cursor = m_db.query(TABLE, columns, null, null, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                do {
                    // Here the formatted permissions are not trimmed, unlike in get.
                    roles.add(new RoleModel(cursor.getString(ID), cursor.getString(NAME), BYTES.format(cursor.getBlob(PERMISSION))));
                }
                while (cursor.moveToNext());
            }
        }
        return roles;
    }

    @Override
    public JsonElement getJsonObject(String id) {
        // A null id gives an empty array rather than null. Otherwise the array holds each row with
        // that id and is empty when none exists.
        if (id == null)
            return new JsonArray();
        JsonArray roles = new JsonArray();
        String clause = "_id" + " = ?";
        String[] args = {id};

        try (Cursor cursor = m_db.query(TABLE, columns, clause, args, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                do {
                    JsonObject obj = new JsonObject();
                    obj.addProperty(columns[ID], cursor.getString(ID));
                    obj.addProperty(columns[NAME], cursor.getString(NAME));
                    obj.addProperty(columns[PERMISSION], BYTES.format(cursor.getBlob(PERMISSION)));
                    roles.add(obj);
                }
                while (cursor.moveToNext());
            }
        }
        return roles;
    }

    @Override
    public JsonElement getNonAdminJsonArray() {
        // Uses the same JSON shape as getJsonObject(String), covering every role except the admin
        // role.
        JsonArray roles = new JsonArray();
        String clause = "_id != ?";
        String[] args = {"1"};

        try (Cursor cursor = m_db.query(TABLE, columns, clause, args, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                do {
                    JsonObject obj = new JsonObject();
                    obj.addProperty(columns[ID], cursor.getString(ID));
                    obj.addProperty(columns[NAME], cursor.getString(NAME));
                    obj.addProperty(columns[PERMISSION], BYTES.format(cursor.getBlob(PERMISSION)));
                    roles.add(obj);
                }
                while (cursor.moveToNext());
            }
        }
        return roles;
    }

    @Override
    public ArrayList<RoleModel> getNotAdmin() {
        // The RoleModel counterpart of getNonAdminJsonArray, with the permissions formatted but
        // not trimmed.
        ArrayList<RoleModel> content = new ArrayList<>();

        String where = "_id != ?";
        String[] whereArgs = {"1"};

        try (Cursor cursor = m_db.query(TABLE, columns, where, whereArgs, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                do {
                    content.add(new RoleModel(cursor.getString(ID), cursor.getString(NAME), BYTES.format(cursor.getBlob(PERMISSION))));
                }
                while (cursor.moveToNext());
            }
        }
        return content;
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    public JsonArray getUnSynchronizedJson() {
        JsonArray roles = new JsonArray();
        // The admin row is never offered for upload, even when its uploaded flag is 0.
        String clause = "_id != 1 AND uploaded = 0";
        String[] args = null;

        try (Cursor cursor = m_db.query(TABLE, columns, clause, args, null, null, null, null)) {

            if (cursor.moveToFirst()) {
                do {
                    JsonObject obj = new JsonObject();
                    obj.addProperty(columns[ID], cursor.getString(ID));
                    obj.addProperty(columns[NAME], cursor.getString(NAME));
                    obj.addProperty(columns[PERMISSION], BYTES.format(cursor.getBlob(PERMISSION)));
                    roles.add(obj);
                }
                while (cursor.moveToNext());
            }
        }
        return roles;
    }

    public boolean hasDuplicateName(String name, String id) {
        return UiUtils2.hasDuplicateName(m_db, TABLE, name, id);
    }

    public boolean hasName(String name) {
        return UiUtils2.hasName(m_db, TABLE, name);
    }

    @Override
    public RoleModel insert(String name, String permissions) {
        try {
            final ContentValues values = new ContentValues();
            // A new random UUID becomes the id, and no name check is made here, so the same name
            // can be inserted more than once; hasName and hasDuplicateName are separate calls.
            String id = UUID.randomUUID().toString();
            values.put(columns[ID], id);
            values.put(columns[NAME], name);
            values.put(columns[PERMISSION], permissions.getBytes("UTF-8"));
            // insert returns -1 on failure, so any row id counts as success. The returned model
            // carries the permissions text as it was passed in.
            if (m_db.insert(TABLE, null, values) >= 0) {
                return new RoleModel(id, name, permissions);
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Reached only when UTF-8 is not supported, in which case the method returns null.
            android.util.Log.e("RoleModel.insert", "Neisparavan tekst u ovlastima role.");
        }
        return null;
    }

    @Override
    public void insertAll(org.json.JSONArray jarray) throws Exception {
        final ContentValues values = new ContentValues();
        int size = jarray.length();

        for (int i = 0; i < size; i++) {
            RoleModel r = RoleModel.fromJson(jarray.get(i).toString());
            values.put(columns[ID], r.getId());
            values.put(columns[NAME], r.getName());
            values.put(columns[PERMISSION], r.getPermissions().getBytes("UTF-8"));
            // These rows are marked as uploaded because they come from a received list, not from
            // local edits.
            values.put("uploaded", 1);

            //Uloga admin s id=1 se samo ažurira.
            if (r.getId().equals("1")) {
                String clause = columns[ID] + " = ?";
                String[] args = {r.getId()};
                m_db.update(TABLE, values, clause, args);
            } else {
                // insertOrThrow throws when the id conflicts, which ends the loop and propagates
                // the error. Rows written before it remain, because no transaction is opened here.
                m_db.insertOrThrow(TABLE, null, values);
            }
            // Cleared so that no field from one element is carried into the next.
            values.clear();
        }
    }

    public boolean syncRoles(Context context) {
        Uri uri = Uri.parse("content://com.garbevo.takuin.RolesProvider/roles");
        try (ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri)) {
            if (client != null) {
                // The transaction makes all the inserts commit together. On a RemoteException, the
                // return of false still runs endTransaction without setTransactionSuccessful,
                // which rolls every insert back.
                m_db.beginTransaction();
                try (Cursor cursor = client.query(uri, null, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        final ContentValues values = new ContentValues();
                        do {
                            // The provider cursor is read by position, so it must list id, name
                            // and permissions in that order, as columns does.
                            values.put(columns[ID], cursor.getString(ID));
                            values.put(columns[NAME], cursor.getString(NAME));
                            values.put(columns[PERMISSION], cursor.getBlob(PERMISSION));
                            // CONFLICT_IGNORE leaves an existing local row untouched when a unique
                            // key clashes, so only roles missing locally are added. An empty
                            // provider cursor still commits and returns true.
                            m_db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
                            values.clear();
                        } while (cursor.moveToNext());
                    }
                    m_db.setTransactionSuccessful();
                } catch (android.os.RemoteException ex) {
                    Log.d(RoleSqlite.class.getSimpleName(), "Takuin lista uloga nije dostupna.");
                    return false;
                } finally {
                    m_db.endTransaction();
                }
                return true;
            }
        }
        // When no provider client is available for the uri, the method returns false without
        // touching the database.
        return false;
    }

    @Override
    public boolean update(RoleModel rm) {
        try {
            final ContentValues values = new ContentValues();
            values.put(columns[NAME], rm.getName());
            values.put(columns[PERMISSION], rm.getPermissions().getBytes("UTF-8"));
            String clause = columns[ID] + " = ?";
            String[] whereArgs = {rm.getId()};
            // Returns true even when no row has the model's id; it returns false only when UTF-8
            // encoding fails.
            m_db.update(TABLE, values, clause, whereArgs);
            return true;
        } catch (java.io.UnsupportedEncodingException e) {
            android.util.Log.e("RoleModel.update", "Neisparavan tekst u ovlastima role.");
        }
        return false;
    }

    /**
     * Ažurira postojeće uloge ili upisuje ako ne postoje.
     */
    public void updateOrInsert(JSONArray jarray) throws Exception {
        int size = jarray.length();
        final ContentValues values = new ContentValues();

        for (int i = 0; i < size; i++) {
            RoleModel r = RoleModel.fromJson(jarray.get(i).toString());
            values.put(columns[NAME], r.getName());
            values.put(columns[PERMISSION], r.getPermissions().getBytes("UTF-8"));

            String where = columns[ID] + " = ?";
            String[] whereArgs = {r.getId()};

            // Updates by id first, and when no row changes, adds the id and inserts the same
            // values. Example: receiving ids 2 and 3 while only 2 is stored updates 2 and inserts
            // 3. Stored rows missing from the list stay, and the uploaded column is not set.
            if (m_db.update(TABLE, values, where, whereArgs) == 0) {
                values.put(columns[ID], r.getId());
                m_db.insert(TABLE, null, values);
            }
            // Cleared so that an id added for an insert does not stay in the next element's update
            // values.
            values.clear();
        }
    }

    @Override
    public RoleModel insert(RoleModel roleModel) {
        try {
            final ContentValues values = new ContentValues();
            // Keeps the caller's id, unlike insert(String, String), and on success returns the
            // same model object it was given.
            values.put(columns[ID], roleModel.getId());
            values.put(columns[NAME], roleModel.getName());
            values.put(columns[PERMISSION], roleModel.getPermissions().getBytes("UTF-8"));
            if (m_db.insert(TABLE, null, values) >= 0)
                return roleModel;
        } catch (java.io.UnsupportedEncodingException e) {
            android.util.Log.e("RoleModel.insert", "Neisparavan tekst u ovlastima role.");
        }
        return null;
    }
}
