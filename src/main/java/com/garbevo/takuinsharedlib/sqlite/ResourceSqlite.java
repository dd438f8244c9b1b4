/*
 * Keeps named resources, each with a name, an integer type and a content blob, in the resources
 * table of the inherited database handle, and turns rows into Gson JSON for exchange. Local writes
 * through insertOrUpdate, put and update set the uploaded column to 0. getUnSynchronizedJson
 * returns the rows whose flag is 0, and uploadSuccess sets the flag to 1 once those rows have been
 * sent. syncAll makes the table mirror a received JSON list, while insertAll only adds rows. Every
 * read passes the content blob through BYTES.format and trims the result before handing it out.
 */
package com.garbevo.takuinsharedlib.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.garbevo.takuinsharedlib.interfaces.IResource;
import com.garbevo.takuinsharedlib.model.ResourceModel;

import java.util.ArrayList;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static unnamed.ValueFormatter.BYTES;

public class ResourceSqlite extends Uploadable implements IResource {
    private static final String TABLE = "resources";
    /**
     * Positions within columns, and so also the cursor column indexes for every query built from
     * columns.
     */
    private static final int NAME = 0;
    private static final int TYPE = 1;
    private static final int CONTENT = 2;

    private static final String[] columns = {"name","type","content"};


    public ResourceSqlite(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public boolean deleteAll() throws Exception {
        // A null where clause removes every row, and the method reports true whatever the row
        // count.
        m_db.delete(TABLE, null, null);
        return true;
    }

    @Override
    public ResourceModel get(String name) {
        if (name == null) {
            return null;
        }
        String sql = "name = ?";
        String[] sqlArgs = {name};

        // If several rows share the name, only the first one the cursor returns is used.
        try (Cursor cursor = m_db.query(TABLE, columns, sql, sqlArgs, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                String nameTmp = cursor.getString(NAME);
                int type = cursor.getInt(TYPE);
                byte[] content = cursor.getBlob(CONTENT);
                return new ResourceModel(nameTmp, type, BYTES.format(content).trim());
            }
        }
        return null;
    }

    @Override
    public JsonObject getJsonObject(String[] names) throws Exception {
        JsonArray resources = new JsonArray();

        // Runs one query per requested name and appends each matching row in request order, so an
        // empty names array gives {"resource": []}.
        for(int i=0;i < names.length; i++) {
            String sql = "Select * From " + TABLE + " Where name = ?";
            try (Cursor cursor = m_db.rawQuery(sql, new String[]{names[i]})) {
                if (cursor.moveToFirst()) {
                    do {
                        JsonObject obj = new JsonObject();
                        obj.addProperty(columns[NAME], cursor.getString(NAME));
                        // getString on the integer type column returns its text, so the JSON
                        // carries a value such as "1" rather than the number 1; the other JSON
                        // builders below do the same.
                        obj.addProperty(columns[TYPE], cursor.getString(TYPE));
                        obj.addProperty(columns[CONTENT], BYTES.format(cursor.getBlob(CONTENT)).trim());
                        resources.add(obj);
                    }
                    while (cursor.moveToNext());
                }
            }
        }
        JsonObject json = new JsonObject();
        json.add("resource", resources);
        return json;
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    public JsonArray getUnSynchronizedJson() {
        JsonArray resources = new JsonArray();
        // Selects the rows written locally and not yet confirmed through uploadSuccess.
        String sql = "uploaded = 0";
        try (Cursor cursor = m_db.query(TABLE, columns, sql, null, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                do {
                    JsonObject obj = new JsonObject();
                    obj.addProperty(columns[NAME], cursor.getString(NAME));
                    obj.addProperty(columns[TYPE], cursor.getString(TYPE));
                    obj.addProperty(columns[CONTENT], BYTES.format(cursor.getBlob(CONTENT)).trim());
                    resources.add(obj);
                }
                while (cursor.moveToNext());
            }
        }
        return resources;
    }

    @Override
    public boolean insertAll(org.json.JSONArray jarray) throws Exception {
        final ContentValues values = new ContentValues();
        for(int i=0; i<jarray.length(); i++) {
            // Each element is parsed from its JSON text. A name that conflicts makes insertOrThrow
            // throw, which ends the loop; rows inserted before it stay written, because no
            // transaction is opened here.
            ResourceModel r = ResourceModel.fromJson(jarray.get(i).toString());
            values.put(columns[NAME], r.getName());
            values.put(columns[TYPE], r.getType());
            values.put(columns[CONTENT], r.getContent());
            m_db.insertOrThrow(TABLE, null, values);
            // Cleared so that no field from one element is carried into the next insert.
            values.clear();
        }
        return true;
    }

    @Override
    public boolean insertOrUpdate(String name, int type, String content) {
        if(name == null) {
            return false;
        }
        final ContentValues values = new ContentValues();
        values.put(columns[NAME], name);
        values.put(columns[TYPE], type);
        values.put(columns[CONTENT], content);
        // Marks the row as pending, so getUnSynchronizedJson returns it until uploadSuccess runs.
        values.put("uploaded", 0);
        // The existence check chooses between insert and update. insert returns a row id or -1, so
        // a result above 0 means success, while update returns the number of rows it changed.
        ResourceModel r = get(name);
        if(r == null) {
            return m_db.insert(TABLE, null, values) > 0;
        } else {
            String clause = columns[NAME] + " = ?";
            String[] args = {name};
            return m_db.update(TABLE, values, clause, args) > 0;
        }
    }

    @Override
    public boolean put(final String key, final String value) {
        final ContentValues values = new ContentValues();
        values.put(columns[NAME], key);
        // The type is always stored as 0 and the value as bytes in the platform default charset.
        // replace overwrites a conflicting row and returns -1 only on failure.
        values.put(columns[TYPE], 0);
        values.put(columns[CONTENT], value.getBytes());
        values.put("uploaded", 0);
        return m_db.replace(TABLE,null, values) >= 0;
    }

    public void syncAll(org.json.JSONArray jarray) throws Exception {
        final ContentValues values = new ContentValues();
        ArrayList<String> names = new ArrayList<>();

        for(int i=0; i<jarray.length(); i++) {
            ResourceModel r = ResourceModel.fromJson(jarray.get(i).toString());
            // NAME is added only in the insert branch; the update branch matches the row by name
            // in its where clause instead.
            values.put(columns[TYPE], r.getType());
            values.put(columns[CONTENT], r.getContent());

            String name = r.getName();

            ResourceModel tmp = get(name);

            if(tmp == null) {
                values.put(columns[NAME], r.getName());
                m_db.insertOrThrow(TABLE, null, values);
            } else {
                m_db.update(TABLE, values, columns[NAME] + " = ?", new String[]{name});
            }

            // Cleared so that a name added for an insert is not carried into the next element's
            // update.
            values.clear();
            // Each name is quoted and escaped here because the names are joined into the NOT IN
            // list below rather than bound as arguments.
            names.add(DatabaseUtils.sqlEscapeString(name));
        }

        // Resources missing from the received list are removed
        if (!names.isEmpty()) {
            // Example: receiving a and b while rows a, b and c are stored leaves a and b and
            // deletes c. An empty list skips the delete, so the table is left as it was.
            String args = TextUtils.join(", ", names);
            m_db.delete(TABLE, columns[NAME] +" NOT IN (" + args + ")", null);
        }
    }

    @Override
    public boolean update(String name, String content) throws Exception {
        if (name == null) {
            return false;
        }
        final ContentValues values = new ContentValues();
        // Resets the type to 0 and marks the row as pending; the method returns false when no row
        // has that name.
        values.put(columns[TYPE], 0);
        values.put(columns[CONTENT], content);
        values.put("uploaded", 0);
        String clause = columns[NAME] + " = ?";
        String[] args = {name};
        return m_db.update(TABLE, values, clause, args) > 0;
    }

    public boolean uploadSuccess(String name) {
        if (name == null) {
            return false;
        }
        String[] args = {name};

        ContentValues values = new ContentValues();
        values.put("uploaded", 1);
        // Returns true only when a row with that name existed.
        return m_db.update(getTableName(), values, columns[NAME] +" = ?", args) > 0;
    }

    public boolean uploadSuccess(String[] names) {
        ContentValues values = new ContentValues();
        values.put("uploaded", 1);
        // Updates each name on its own; the method returns true whether or not any row matched.
        for(int i = 0; i<names.length; i++) {
            String[] args = {names[i]};
            m_db.update(TABLE, values, columns[NAME] + " = ?", args);
        }
        return true;
    }

    @Override
    public JsonElement getJsonObject() throws Exception {
        JsonArray resources = new JsonArray();
        // Unlike getJsonObject(String[]), this returns the bare array of every row, with no
        // "resource" wrapper.
        try (Cursor cursor = m_db.query(TABLE, columns, null, null, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                do {
                    JsonObject obj = new JsonObject();
                    obj.addProperty(columns[NAME], cursor.getString(NAME));
                    obj.addProperty(columns[TYPE], cursor.getString(TYPE));
                    obj.addProperty(columns[CONTENT], BYTES.format(cursor.getBlob(CONTENT)).trim());
                    resources.add(obj);
                }
                while (cursor.moveToNext());
            }
        }
        return resources;
    }
}
