/*
 * Stores sessions in a SQLite table of id, sequence number, start time and end time. A session
 * counts as open while its end time is NULL. Lookups pick the newest row by start time, then
 * sequence, and getOpenSession inserts a fresh session when none is open. close and reset stamp
 * the current time on an open session, both in the table and on the model. Other methods delete
 * sessions, export them as JSON for upload, or import them marked as already uploaded, using the
 * handle held by Uploadable.
 */
package com.garbevo.takuinsharedlib.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garbevo.takuinsharedlib.interfaces.ISession;
import com.garbevo.takuinsharedlib.model.SessionModel;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import unnamed.Logger4;
import unnamed.StringUtils2;
import unnamed.ValueFormatter;

public class SessionSqlite extends Uploadable implements ISession {

	private static final String TABLE = "session";

	/**
	 * Indexes follow the columns array; the queries that use SELECT * also rely on the table's
	 * first four columns being in this order.
	 */
	private static final int ID = 0;
	private static final int SEQUENCE = 1;
	private static final int DATESTART = 2;
	private static final int DATEEND = 3;

	private static final String[] columns = {"_id", "sequence", "datestart", "dateend"};

	public SessionSqlite(SQLiteDatabase db) {
		super(db);
	}

	@Override
	public SessionModel getOpenSession() {
		SessionModel session;
		// Ordering by start time, then sequence, picks the newest open session when more than one
		// is open.
		final Cursor cursor = m_db.rawQuery("SELECT * FROM " + TABLE + " WHERE dateend IS NULL ORDER BY datestart DESC, sequence DESC LIMIT 1", null);
		try {
			if (cursor.moveToFirst()) {
				final String timestamp = cursor.getString(DATESTART);
				session = new SessionModel(cursor.getString(ID), cursor.getInt(SEQUENCE),
					timestamp.isEmpty() ? new Timestamp(new Date().getTime()) : Timestamp.valueOf(timestamp), null);
			} else
				session = insert();
		} finally {
			cursor.close();
		}
		return session;
	}

	@Override
	public boolean close(SessionModel session) {
		// An already closed session is left untouched and reported as false.
		if (session.isClosed()) return false;
		final String timestamp = Logger4.formatDate(new java.sql.Date(System.currentTimeMillis()));
		final ContentValues values = new ContentValues();
		values.put("dateend", timestamp);
		final String id = session.getId();
		final String whereClause = "_id = ?";
		final String[] whereArgs = {id};
		// The model gets its end time only when a row was updated, so an id missing from the table
		// leaves the model open and returns false.
		if (m_db.update(TABLE, values, whereClause, whereArgs) != 0) {
			session.setDateEnd(Timestamp.valueOf(timestamp));
			return true;
		}
		return false;
	}

	@Override
	public boolean reset(SessionModel session) {
		// Only an open session can have its start time moved; a closed one gives false.
		if (session.isClosed()) return false;
		final String timestamp = Logger4.formatDate(new java.sql.Date(System.currentTimeMillis()));
		final ContentValues values = new ContentValues();
		values.put("datestart", timestamp);
		final String id = session.getId();
		final String whereClause = "_id = ?";
		final String[] whereArgs = {id};
		if (m_db.update(TABLE, values, whereClause, whereArgs) != 0) {
			session.setDateStart(Timestamp.valueOf(timestamp));
			return true;
		}
		return false;
	}

	@Override
	public SessionModel insert() {
		final ContentValues initialValues = new ContentValues();
		final String id = UUID.randomUUID().toString();
		final SessionModel last = getLast();
		// The new sequence follows the session getLast returns, the newest by start time rather
		// than the highest sequence: a last sequence of 7 gives 8, an empty table gives 1.
		final int seq = last != null ? last.getSequence() + 1 : 1;
		initialValues.put("_id", id);
		initialValues.put("sequence", seq);
		final String currentDate = Logger4.formatDate(new java.sql.Date(System.currentTimeMillis()));
		initialValues.put("datestart", currentDate);
		// SQLiteDatabase.insert returns -1 on failure, which turns into a null result here.
		if (m_db.insert(TABLE, null, initialValues) >= 0)
			return new SessionModel(id, seq, Timestamp.valueOf(currentDate), null);
		else return null;
	}

	@Override
	public int delete(String sessionId) {
		if (sessionId == null) return 0;
		final String whereClause = "_id = ?";
		final String[] whereArgs = {sessionId};
		return m_db.delete(TABLE, whereClause, whereArgs);
	}

	@Override
	public int deleteAll() {
		// Passing "1" as the where clause removes every row and makes delete return the number
		// removed.
		final String whereClause = "1";
		final String[] whereArgs = null;
		return m_db.delete(TABLE, whereClause, whereArgs);
	}

	@Override
	public void clearOrphans() {
		// Removes only open sessions that no receipt refers to; closed sessions stay even without
		// receipts.
		m_db.execSQL("DELETE FROM " + TABLE + " WHERE _id "
			+ "IN (SELECT S._id FROM " + TABLE + " S WHERE S.dateend IS NULL AND "
			+ "(SELECT COUNT(R._id) from receipts R WHERE S._id = R.session) = 0)");
	}

	@Override
	public SessionModel get(String id) {
		if (id == null) return null;
		final String whereClause = "_id = ?";
		final String[] whereArgs = {id};
		try (final Cursor cursor = m_db.query(TABLE, columns, whereClause, whereArgs, null, null, null, null)) {
			if (cursor.moveToFirst()) {
				Timestamp dateend = null;
				final String dateendString = cursor.getString(DATEEND);
				if (dateendString != null) {
					dateend = Timestamp.valueOf(dateendString);
				}
				return new SessionModel(id, cursor.getInt(SEQUENCE),
					Timestamp.valueOf(cursor.getString(DATESTART)), dateend);
			}
		}
		return null;
	}

	@Override
	public SessionModel getBySequence(int sessionNumber) {
		final String[] whereArgs = {String.valueOf(sessionNumber)};
		// With no ORDER BY, if several rows share the sequence, SQLite decides which one comes
		// back.
		try (final Cursor cursor = m_db.query(TABLE, columns, "sequence = ?", whereArgs, null, null, null, "1")) {
			if (cursor.moveToFirst()) {
				Timestamp dateend = null;
				final String dateendString = cursor.getString(DATEEND);
				if (dateendString != null) {
					dateend = Timestamp.valueOf(dateendString);
				}
				return new SessionModel(cursor.getString(ID), cursor.getInt(SEQUENCE),
					Timestamp.valueOf(cursor.getString(DATESTART)), dateend);
			}
		}
		return null;
	}

	@Override
	public ArrayList<SessionModel> getAll() {
		final ArrayList<SessionModel> receipts = new ArrayList<>();
		try (final Cursor cursor = m_db.query(TABLE, columns, null, null, null, null, null, null)) {
			if (cursor.moveToFirst()) {
				do {
					Timestamp dateend = null;
					final String dateendString = cursor.getString(DATEEND);
					if (dateendString != null) {
						dateend = Timestamp.valueOf(dateendString);
					}
					final SessionModel model = new SessionModel(cursor.getString(ID), cursor.getInt(SEQUENCE),
						Timestamp.valueOf(cursor.getString(DATESTART)), dateend);
					receipts.add(model);
				} while (cursor.moveToNext());
			}
		}

		return receipts;
	}

	@Override
	public SessionModel getLast() {
		SessionModel session = null;
		// Covers open and closed sessions alike; null when the table is empty.
		final Cursor cursor = m_db.rawQuery("SELECT * FROM " + TABLE + " ORDER BY datestart DESC, sequence DESC LIMIT 1", null);
		try {
			if (cursor.moveToFirst()) {
				Timestamp dateend = null;
				final String dateendString = cursor.getString(DATEEND);
				if (dateendString != null) {
					dateend = Timestamp.valueOf(dateendString);
				}
				session = new SessionModel(cursor.getString(ID), cursor.getInt(SEQUENCE),
					Timestamp.valueOf(cursor.getString(DATESTART)), dateend);
			}
		} finally {
			cursor.close();
		}

		return session;
	}


	@Override
	public SessionModel getLastOpen() {
		SessionModel session;
		final Cursor cursor = m_db.rawQuery("SELECT * FROM " + TABLE + " WHERE dateend IS NULL ORDER BY datestart DESC, sequence DESC LIMIT 1", null);
		try {
			if (cursor.moveToFirst()) {
				Timestamp dateend = null;
				final String dateendString = cursor.getString(DATEEND);
				if (dateendString != null) {
					dateend = Timestamp.valueOf(dateendString);
				}
				session = new SessionModel(cursor.getString(ID), cursor.getInt(SEQUENCE),
					Timestamp.valueOf(cursor.getString(DATESTART)), dateend);
			} else {
				// With no open session, falls back to the latest session started in the current
				// calendar year, which may be closed, or null when there is none.
				session = getLastFromThisYear();
			}
		} finally {
			cursor.close();
		}

		return session;
	}

	private SessionModel getLastFromThisYear() {
		SessionModel session = null;

		Calendar cad = new GregorianCalendar();
		cad.setTime(new java.util.Date());

		final String thisYear = String.valueOf(cad.get(Calendar.YEAR));
		// strftime takes the four-digit year from the stored start text, and the result is
		// compared as a string with the current year.
		final String selection = "strftime('%Y', datestart) = ?";

		try (final Cursor cursor = m_db.query(TABLE, columns, selection, new String[]{thisYear}, null,
			null, "datestart DESC, sequence DESC", "1")) {
			if (cursor.moveToFirst()) {
				Timestamp dateend = null;
				final String dateendString = cursor.getString(DATEEND);
				if (dateendString != null) {
					dateend = Timestamp.valueOf(dateendString);
				}
				session = new SessionModel(cursor.getString(ID), cursor.getInt(SEQUENCE),
					Timestamp.valueOf(cursor.getString(DATESTART)),
					dateend);
			}
		}

		return session;
	}

	@Override
	public JsonElement getJsonObject() {
		final JsonArray array = new JsonArray();
		try (final Cursor cursor = m_db.query(TABLE, columns, null, null, null, null, null, null)) {
			if (cursor.moveToFirst()) {
				do {
					addSessionFromCursor(array, cursor);
				} while (cursor.moveToNext());
			}
		}

		return array;
	}

	@Override
	public JsonObject getJsonObject(String[] session_ids) {
		final JsonArray array = new JsonArray();
		// Each id gets its own query; ids with no row add nothing, and sequence is written as
		// text.
		for (String session_id : session_ids) {
			final String whereClause = "_id = ?";
			final String[] whereArgs = {session_id};
			try (final Cursor cursor = m_db.query(TABLE, columns, whereClause, whereArgs,
				null, null, null, null)) {
				if (cursor.moveToFirst()) {
					do {
						final JsonObject session = new JsonObject();
						session.addProperty("_id", cursor.getString(ID));
						session.addProperty("sequence", cursor.getString(SEQUENCE));
						session.addProperty("datestart", cursor.getString(DATESTART));
						session.addProperty("dateend", cursor.getString(DATEEND));
						array.add(session);
					} while (cursor.moveToNext());
				}
			}
		}
		final JsonObject json = new JsonObject();
		json.add("sessions", array);
		return json;
	}

	public SessionModel getPreviousByDate(Timestamp datestart) {
		final String dateStr = ValueFormatter.ISO_DATE_TIME.format(datestart);
		// SQLite compares the stored text, so the result follows time order only when stored start
		// times share the layout ISO_DATE_TIME produces.
		final Cursor cursor = m_db.rawQuery("SELECT * FROM " + TABLE + " WHERE datestart < ? ORDER BY datestart DESC LIMIT 1", new String[]{dateStr});
		try {
			if (cursor.moveToFirst()) {
				Timestamp dateend = null;
				final String dateendString = cursor.getString(DATEEND);
				if (dateendString != null) {
					dateend = Timestamp.valueOf(dateendString);
				}
				return new SessionModel(cursor.getString(ID), cursor.getInt(SEQUENCE),
					Timestamp.valueOf(cursor.getString(DATESTART)), dateend);
			}
		} finally {
			cursor.close();
		}
		return null;
	}

	public SessionModel getNextByDate(Timestamp datestart) {
		final String dateStr = ValueFormatter.ISO_DATE_TIME.format(datestart);
		// Mirrors getPreviousByDate: the earliest session starting strictly after the given time,
		// or null.
		final Cursor cursor = m_db.rawQuery("SELECT * FROM " + TABLE + " WHERE datestart > ? ORDER BY datestart ASC LIMIT 1", new String[]{dateStr});
		try {
			if (cursor.moveToFirst()) {
				Timestamp dateend = null;
				final String dateendString = cursor.getString(DATEEND);
				if (dateendString != null) {
					dateend = Timestamp.valueOf(dateendString);
				}
				return new SessionModel(cursor.getString(ID), cursor.getInt(SEQUENCE),
					Timestamp.valueOf(cursor.getString(DATESTART)), dateend);
			}
		} finally {
			cursor.close();
		}
		return null;
	}

	public JsonArray getUnSynchronizedJson() {
		final JsonArray jsonArray = new JsonArray();
		// Takes sessions not yet uploaded plus sessions with at least one receipt not yet
		// uploaded; UNION drops repeats, so a session matching both parts appears once.
		final String sql = "select * from session where uploaded < 1 union select s.* from session s JOIN receipts r on r.session = s._id where r.uploaded < 1";
		final Cursor cursor = m_db.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					addSessionFromCursor(jsonArray, cursor);
				} while (cursor.moveToNext());
			}
		} finally {
			cursor.close();
		}
		return jsonArray;
	}

	private void addSessionFromCursor(JsonArray jsonArray, Cursor cursor) {
		final JsonObject json = new JsonObject();
		// The first call pairs the id column and "_id" key with the sequence column, whose
		// returned string becomes "sequence"; the second call does the same for the start and end
		// columns.
		json.addProperty("sequence", StringUtils2.putColumnAndGetString(cursor, ID, json, "_id", SEQUENCE));
		json.addProperty("dateend", StringUtils2.putColumnAndGetString(cursor, DATESTART, json, "datestart", DATEEND));

		jsonArray.add(json);
	}

	@Override
	public boolean isEmpty() {
		final String sql = "Select count(_id) From receipts Where session = ?";
		// getOpenSession may insert a new session first, so this check can write to the table; a
		// freshly inserted session has no receipts and yields true.
		final Cursor cursor = m_db.rawQuery(sql, new String[]{getOpenSession().getId()});
		try {
			if (cursor.moveToFirst()) {
				return cursor.getInt(0) == 0;
			}
		} finally {
			cursor.close();
		}
		return true;
	}

	@Override
	public long insertAll(JSONArray json) throws JSONException {
		for (int i = 0; i < json.length(); i++) {
			final ContentValues initialValues = new ContentValues();
			// Each element is parsed through its own string form into a SessionModel.
			final SessionModel session = SessionModel.fromJson(json.get(i).toString());
			initialValues.put("_id", session.getId());
			initialValues.put("sequence", session.getSequence());
			initialValues.put("datestart", ValueFormatter.ISO_DATE_TIME.format(session.getDateStart()));
			if (session.isClosed()) initialValues.put("dateend", ValueFormatter.ISO_DATE_TIME.format(session.getDateEnd()));
			// Imported rows are flagged as uploaded, so getUnSynchronizedJson leaves them out
			// unless one of their receipts is not uploaded.
			initialValues.put("uploaded", 1);
			// insertOrThrow raises on a failed insert, ending the loop with earlier rows already
			// stored.
			m_db.insertOrThrow(TABLE, null, initialValues);

			// For an open imported session this only logs which session is now the newest open
			// one; nothing is changed.
			if (!session.isClosed()) {
				final String sql = "SELECT * FROM " + TABLE + " WHERE dateend IS NULL ORDER BY datestart DESC, sequence DESC LIMIT 1";
				final Cursor cursor = m_db.rawQuery(sql, null);
				try {
					if (cursor.moveToFirst()) {
						Log.d("SESSION", "open session: " + cursor.getString(0) + ", Sequence: " + cursor.getInt(1));
					}
				} finally {
					cursor.close();
				}
			}
		}
		// Reached only when every element was inserted, so this equals the number of rows added.
		return json.length();
	}

	@Override
	public String getTableName() {
		return TABLE;
	}

	@Override
	public boolean hasMultipleOpenSessions() {
		// More than one row with a NULL end time counts as multiple open sessions.
		final String sql = "SELECT COUNT(*) FROM " + TABLE + " WHERE dateend IS NULL";
		final Cursor cursor = m_db.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				return cursor.getInt(0) > 1;
			}
		} finally {
			cursor.close();
		}
		return false;
	}
}
