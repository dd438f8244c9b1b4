/*
 * Keeps a queue of server sync scripts in a SQLite table. Each row holds a payload, an optional
 * response, a creation time, a listener tag and a priority. insert adds rows, getAll and
 * getJsonObject read them by ascending priority, and updateResponse stores a response and raises
 * that row's priority. All methods work through the one database handle given to the constructor.
 */
package com.garbevo.takuinsharedlib.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.garbevo.takuin.app.TakuinApplication;
import com.garbevo.takuinsharedlib.interfaces.IServerSyncScripts;
import com.garbevo.takuinsharedlib.model.ServerSyncScriptsModel;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import unnamed.AppHolder;
import unnamed.ContextHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import unnamed.Logger4;
import unnamed.StringUtils2;
import unnamed.ValueFormatter;

public class ServerSyncScriptsSqlite implements IServerSyncScripts {

	private static final String TABLE = "server_sync_scripts";

	/**
	 * These indexes must follow the order of the columns array, because every cursor here is
	 * opened with that array and read by position.
	 */
	private static final int ID = 0;
	private static final int NAME = 1;
	private static final int JSON = 2;
	private static final int RESPONSE = 3;
	private static final int DATE = 4;
	private static final int LISTENER = 5;
	private static final int PRIORITY = 6;

	private static final String[] columns = {"_id", "name", "json", "response", "date", "listener", "priority"};

	private final SQLiteDatabase m_db;

	public ServerSyncScriptsSqlite(SQLiteDatabase db) {
		m_db = db;
	}

	@Override
	public boolean insert(String name, JsonObject json, String response, String listener) {
		try {
			ContentValues initialValues = new ContentValues();
			initialValues.put("_id", UUID.randomUUID().toString());
			initialValues.put("name", name);
			initialValues.put("json", json.toString());
			initialValues.put("response", response);
			final String formatedDate = ValueFormatter.ISO_DATE_TIME.format(new Timestamp(System.currentTimeMillis()));
			initialValues.put("date", formatedDate);
			initialValues.put("listener", listener);
			// The boolean from ContextHelper.tryRun becomes the result; priority is not set here.
			return ContextHelper.tryRun(TABLE + " insert " + name, () -> m_db.insertOrThrow(TABLE, null, initialValues));
		} catch (SQLiteException e) {
			Log.e("SERVER SCRIPTS", e.getMessage(), e);
			final TakuinApplication application = (TakuinApplication) AppHolder.getInstance().application;
			if (application != null) {
				Logger4.log("ServerSyncScriptsSqlite", "insert", e.getMessage(), Log.ERROR, application);
			}
			return false;
		}
	}

	@Override
	public boolean delete(String id) {
		if (id == null) return false;

		try {
			final String whereClause = "_id = ?";
			final String[] whereArgs = {id};
			// True only when exactly one row was removed; an unknown id deletes nothing and gives
			// false.
			return m_db.delete(TABLE, whereClause, whereArgs) == 1;
		} catch (SQLiteException e) {
			return false;
		}
	}

	@Override
	public ArrayList<ServerSyncScriptsModel> getAll() {
		final ArrayList<ServerSyncScriptsModel> models =  new ArrayList<>();
		// Ascending priority puts scripts bumped by updateResponse behind untouched ones, and the
		// limit caps one read at 50 rows.
		try (final Cursor cursor = m_db.query(TABLE, columns, null, null, null, null, "priority", "50")) {
			if (cursor.moveToFirst()) {
				do {
					// Any exception while mapping a row is logged and that row is left out, so one
					// bad row does not stop the rest from loading.
					try {
						Date date = null;
						final String dateString = cursor.getString(DATE);
						if (dateString != null) {
							date = ValueFormatter.ISO_DATE_TIME.parseOrDefault(dateString, null);
						}
						final ServerSyncScriptsModel model = new ServerSyncScriptsModel(
							cursor.getString(ID),
							cursor.getString(NAME),
							ValueFormatter.BYTES.format(cursor.getBlob(JSON)).trim(),
							cursor.getString(RESPONSE),
							dateString == null ? null : new Timestamp(date.getTime()),
							cursor.getString(LISTENER)
						);
						models.add(model);
					} catch (Exception e) {
						final TakuinApplication application = (TakuinApplication) AppHolder.getInstance().application;
						if (application != null) {
							Logger4.log("ServerSyncScriptsSqlite", "getAll", e.getMessage(), Log.ERROR, application);
						}
					}
				} while (cursor.moveToNext());
			}
		}

		return models;
	}

	public void updateResponse(String id, String response) {
		if (id == null) return;

		final ContentValues args = new ContentValues();
		args.put("response", response);
		final String whereClause = "_id = ?";
		final String[] whereArgs = {id};
		// Stores the response and raises the script's priority by one.
		if (!ContextHelper.tryRun(TABLE + " updateResponse", () -> {
			m_db.update(TABLE, args, whereClause, whereArgs);
			// Raw SQL is needed because ContentValues can only set literal values, not an
			// expression on the column's current value.
			m_db.execSQL("UPDATE " + TABLE + " SET priority = priority + 1 WHERE _id = ?", whereArgs);
		})) {
			Log.w("SERVER SCRIPTS", "updateResponse lost for " + id + " (database busy): response and priority bump not stored");
		}
	}

	@Override
	public JsonElement getJsonObject() {
		final JsonArray array = new JsonArray();
		// Unlike getAll, no row limit applies here, so every queued script is exported.
		try (final Cursor cursor = m_db.query(TABLE, columns, null, null, null, null, "priority", null)) {
			if (cursor.moveToFirst()) {
				do {
					addScriptJson(array, cursor);
				} while (cursor.moveToNext());
			}
		}
		return array;
	}

	private void addScriptJson(JsonArray array, Cursor cursor) {
		final JsonObject json = new JsonObject();
		// The helper is given the id column with key "_id" and the name column; its returned
		// string becomes the "name" property.
		json.addProperty("name", StringUtils2.putColumnAndGetString(cursor, ID, json, "_id", NAME));
		json.addProperty("json", ValueFormatter.BYTES.format(cursor.getBlob(JSON)).trim());
		// A NULL response or listener becomes a JSON null; otherwise its bytes are turned into
		// trimmed text.
		final byte[] responseBytes = cursor.getBlob(RESPONSE);
		json.addProperty("response", responseBytes == null ? null : ValueFormatter.BYTES.format(responseBytes).trim());
		json.addProperty("date", cursor.getString(DATE));
		final byte[] listenerBytes = cursor.getBlob(LISTENER);
		json.addProperty("listener", listenerBytes == null ? null : ValueFormatter.BYTES.format(listenerBytes).trim());
		array.add(json);
	}
}
