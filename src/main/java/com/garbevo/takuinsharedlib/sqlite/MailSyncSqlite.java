/*
 * Keeps a small table of mail subjects and messages, each stamped with a random UUID id and an ISO
 * date-time string when inserted. Every public method builds a new SQLiteOpenHelper from the
 * injected creator and context, and try-with-resources closes it when the method ends, so no
 * connection is held between calls. delete and insert report SQLiteException as false, while
 * getAll and truncate let it reach the caller.
 */
package com.garbevo.takuinsharedlib.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garbevo.takuinsharedlib.interfaces.IDatabaseHandlerCreator;
import com.garbevo.takuinsharedlib.model.MailSyncModel;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import unnamed.ValueFormatter;

public class MailSyncSqlite 
{
	private static final String TAG = "MailSyncSqlite";
	
	// Table Name
    private static final String TABLE = "mail_sync_scripts";

    // Table columns names
    private static final String[] columns = 
    	{ 
    		"_id",     // 0
    		"subject", // 1
    		"message", // 2
    		"date"     // 3
    	};
    /**
     * Indices into columns for getAll's cursor; they must stay in step with the order of that
     * array.
     */
    private static final int ID       = 0;
    private static final int SUBJECT  = 1;
    private static final int MESSAGE  = 2;
    private static final int DATE     = 3;
    	    
	private final IDatabaseHandlerCreator m_handlerCreator;
	private final Context m_context;
	
	public MailSyncSqlite(final IDatabaseHandlerCreator handlerCreator, final Context context)
	{
		m_handlerCreator = handlerCreator;
		m_context = context;
	}
	
	public boolean delete(final String id) 
	{
		// A null id returns false without opening the database.
		if (id == null)
		{
			return false;
		}
		
		try (SQLiteOpenHelper handler = m_handlerCreator.createHandler(m_context))
		{

			final SQLiteDatabase db = handler.getWritableDatabase();
			final String[] whereArgs = { id };
			// The count of deleted rows is ignored, so true means the statement ran, even if no
			// row had this id.
			db.delete(TABLE, "_id = ?", whereArgs);
			return true;
		}
		catch (SQLiteException e)
		{
			return false;
		}
	}

	public ArrayList<MailSyncModel> getAll() 
	{
		final ArrayList<MailSyncModel> list = new ArrayList<>();
		
		try (SQLiteOpenHelper handler = m_handlerCreator.createHandler(m_context))
		{
		
			final SQLiteDatabase db = handler.getReadableDatabase();
		
			try (final Cursor cursor = db.query(TABLE, columns, null, null, null, null, null))
			{
				if(cursor.moveToFirst()) 
				{				
					do 
					{
						// A null date column gives a null timestamp in the model; otherwise the
						// stored ISO string is parsed and turned into a Timestamp.
						final String strDate = cursor.getString(DATE);
						final Date date = strDate == null ? null : ValueFormatter.ISO_DATE_TIME.parseOrDefault(strDate, null);
						list.add(new MailSyncModel(cursor.getString(ID), cursor.getString(SUBJECT), cursor.getString(MESSAGE), strDate == null ? null : new Timestamp(date.getTime())));
					} 
					while (cursor.moveToNext());
				}
			}
		}
		
		return list;		
	}

	public boolean insert(final String subject, final String message) 
	{
		try (SQLiteOpenHelper handler = m_handlerCreator.createHandler(m_context))
		{
			final ContentValues values = new ContentValues();
			// Ids are random UUID strings rather than autoincrement values.
			values.put("_id", UUID.randomUUID().toString());
			values.put("subject", subject);
			values.put("message", message);
			// The current time is stored as text with the same ISO formatter that getAll parses
			// with.
			values.put("date", ValueFormatter.ISO_DATE_TIME.format(new Timestamp(System.currentTimeMillis())));
	
			final SQLiteDatabase db = handler.getWritableDatabase();
	
			// The returned row id is not checked; true means only that no SQLiteException was
			// thrown.
			db.insert(TABLE, null, values);
			return true;
		}
		catch (SQLiteException e)
		{
			Log.e("MAIL SCRIPTS", "insert", e);
			return false;
		}
	}
	
	public void truncate()
	{
		try (SQLiteOpenHelper handler = m_handlerCreator.createHandler(m_context))
		{
			final SQLiteDatabase db = handler.getWritableDatabase();
			// A null where clause removes every row in the table.
			db.delete(TABLE, null, null);
		}
	}
}
