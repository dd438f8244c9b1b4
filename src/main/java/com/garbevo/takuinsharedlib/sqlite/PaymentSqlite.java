/*
 * Stores and reads payment rows in the payments table through the m_db handle inherited from
 * Uploadable, returning them as PaymentModel objects or as Gson JSON arrays. Reads use query or
 * rawQuery with one fixed column order, so every cursor is read by the same index constants, and
 * addJsonObject turns one cursor row into one JSON object for the bulk exporters. insert generates
 * a random UUID string for each new id, while insertAll keeps the ids carried in the incoming
 * JSON. No method here opens or closes the database.
 */
package com.garbevo.takuinsharedlib.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.garbevo.takuinsharedlib.interfaces.IPayment;
import com.garbevo.takuinsharedlib.model.PaymentModel;

import java.util.UUID;

import org.json.JSONArray;
import org.xml.sax.SAXException;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import unnamed.StringUtils2;

public class PaymentSqlite extends Uploadable implements IPayment
{
	// Column indices
	private static final int ID            = 0;
	/**
	 * These positions match columns, and the raw query in getJsonForSession selects in the same
	 * order, so addJsonObject can read either cursor.
	 */
	private static final int RECEIPT       = 1;
	private static final int TYPE          = 2;
	private static final int TOTAL         = 3;
	private static final int TRANSACTIONID = 4;

	// Get all columns in the specified order
	static final String   TABLE     = "payments";
	static final String[] columns  = 
		{ 
			"_id", 			    // 0
			"receipt", 			// 1
			"type", 	        // 2
			"total",      		// 3
			"transaction_id"	// 4	
		};

	public PaymentSqlite(final SQLiteDatabase db) 
	{		
		super(db);
	}	
	
	@Override
	public String getTableName()
	{
		return TABLE;
	}
	
	private void addJsonObject(final JsonArray json, final Cursor cursor)
	{
		final JsonObject object = new JsonObject();
		// Adds "_id" from the first column and returns the receipt column
		object.addProperty("receipt",        StringUtils2.addPropertyAndGetString(cursor, ID, object, "_id", RECEIPT));
		// Type and total are written as strings; for example, type 2 becomes "2" and total 12.5
		// becomes "12.5".
		object.addProperty("type",           String.valueOf(cursor.getInt(TYPE)));
		object.addProperty("total",          String.valueOf(cursor.getDouble(TOTAL)));
		object.addProperty("transaction_id", cursor.getString(TRANSACTIONID));
		json.add(object);
	}
	
	@Override
	public int delete(final String id) throws Exception 
	{
		// A null id deletes nothing and returns 0 without touching the database.
		if (id == null)
		{
			return 0;
		}

		final String[] whereArgs = { id };

		// Returns the number of rows removed, which is 0 when no row has this id.
		return m_db.delete(TABLE, "_id = ?", whereArgs);
	}

	@Override
	public long deleteAll() throws SQLiteException 
	{
		// With no where clause, every payment row is removed and the count is returned.
		return m_db.delete(TABLE, null, null);
	}

	public int deleteForReceipt(final String receipt) 
	{
		if (receipt == null)
		{
			return 0;
		}

		final String[] whereArgs = { receipt };

		// Removes every payment that points at the receipt, not only the first one.
		return m_db.delete(TABLE, "receipt = ?", whereArgs);
	}

	@Override
	public PaymentModel get(final String id) throws Exception 
	{
		if (id == null)
		{
			return null;
		}

		final String[] whereArgs = { id };

		try (final Cursor cursor = m_db.query(TABLE, columns,	"_id = ?", whereArgs, null, null, null, null))
		{
			// Only the first matching row is read, and the id argument is reused as the model's
			// id.
			if (cursor.moveToFirst()) 
			{
				return new PaymentModel(id, cursor.getString(RECEIPT), cursor.getInt(TYPE), cursor.getDouble(TOTAL), cursor.getString(TRANSACTIONID));
			}

			return null;
		}
	}

	@Override
	public PaymentModel getByReceipt(final String receipt) 
	{
		if (receipt == null)
		{
			return null;
		}

		final String[] whereArgs = { receipt };

		try (final Cursor cursor = m_db.query(TABLE, columns,	"receipt = ?", whereArgs, null, null, null, null))
		{
			// If several payments share the receipt, only the first row the query returns is used.
			if (cursor.moveToFirst()) 
			{
				return new PaymentModel(cursor.getString(ID), cursor.getString(RECEIPT), cursor.getInt(TYPE), cursor.getDouble(TOTAL), cursor.getString(TRANSACTIONID));
			}

			return null;
		}
	}

	public JsonArray getJsonForSession(final String session) 
	{
		if (session == null)
		{
			return new JsonArray();
		}

		final JsonArray json = new JsonArray();

		// The join keeps only payments whose receipt is a receipts row in this session, and the
		// select list follows the index constants.
		final String order = "SELECT p._id, p.receipt, p.type, p.total, p.transaction_id FROM payments p JOIN receipts r on p.receipt = r._id WHERE r.session = ?";

		final String[] whereArgs = { session };

		try (final Cursor cursor = m_db.rawQuery(order, whereArgs))
		{
			if(cursor.moveToFirst()) 
			{				
				do
				{
					this.addJsonObject(json, cursor);
				}
				while (cursor.moveToNext());
			}
		}		
		
		return json;
	}

	@Override
	public JsonElement getJsonObject() throws Exception 
	{
		final JsonArray json = new JsonArray();
		
		// With no filter, every payment row is exported.
		try (final Cursor cursor = m_db.query(TABLE, columns, null, null, null, null, null, null))
		{			
			if(cursor.moveToFirst()) 
			{				
				do 
				{
					this.addJsonObject(json, cursor);
				} 
				while (cursor.moveToNext());
			}
		}
		
		return json;
	}

	@Override
	public JsonElement getJsonObjectByReceipt(final String receipt) 
	{
		if (receipt == null)
		{
			return new JsonArray();
		}

		final JsonArray json   = new JsonArray();
		final JsonObject obj   = new JsonObject();
		final String[] parmArr = { receipt };

		try (final Cursor cursor = m_db.query(TABLE, columns, "receipt = ?", parmArr, null, null, null, null))
		{
			// Only the first matching row is added, so the array holds zero or one object, with
			// the same keys that addJsonObject writes.
			if(cursor.moveToFirst()) 
			{				
				obj.addProperty("_id",            cursor.getString(ID));
				obj.addProperty("receipt",        cursor.getString(RECEIPT));
				obj.addProperty("type",           String.valueOf(cursor.getInt(TYPE)));
				obj.addProperty("total",          String.valueOf(cursor.getDouble(TOTAL)));
				obj.addProperty("transaction_id", cursor.getString(TRANSACTIONID));
				json.add(obj);
			}
		}
		
		return json;
	}

	public JsonArray getUnSynchronizedJson()
	{
		// The uploaded column is not in columns; it is used here only as a filter.
		final String qry       = "uploaded = 0";
		final JsonArray json   = new JsonArray();
		
		try (final Cursor cursor = m_db.query(TABLE, columns, qry, null, null, null, null, null))
		{
			if(cursor.moveToFirst()) 
			{				
				do
				{
					this.addJsonObject(json, cursor);
				} 
				while (cursor.moveToNext());
			}
		}
		
		return json;
	}

	@Override
	public PaymentModel insert(final String receipt, final int type, final double total, final String transactionId) throws SAXException 
	{
		final ContentValues values = new ContentValues();
		final String id = UUID.randomUUID().toString();
		values.put("_id",            id);
		values.put("receipt",        receipt);
		values.put("type",           type);
		// ROUND TO 2 DECIMAL POINTS
		final double roundedTotal = Math.round(total * 100) / 100.0;
		values.put("total",          roundedTotal);
		values.put("transaction_id", transactionId);

		try
		{
			// insertOrThrow throws on failure, and the catch below wraps that in SAXException;
			// null is returned only if a negative row id comes back.
			final long inserted = m_db.insertOrThrow(TABLE, null, values);
			
			if (inserted >= 0)
			{
				return new PaymentModel(id, receipt, type, roundedTotal, transactionId);
			}
			
			return null;
		}
		catch (SQLiteException e)
		{
			throw new SAXException("Error inserting new Payment", e);
		}
	}

	@Override
	public boolean insertAll(final JSONArray json) throws Exception 
	{
		// One ContentValues is reused for each element and cleared after each insert.
		final ContentValues values = new ContentValues();
		
		for (int i = 0; i < json.length(); ++ i)
		{
			// Ids come from the JSON. If an element fails to parse or insert, the method throws
			// and rows inserted before it stay in place. An empty array inserts nothing and
			// returns true.
			final PaymentModel model = PaymentModel.fromJson(json.get(i).toString());
						
			values.put("_id",            model.getId());
			values.put("receipt",        model.getReceipt());			
			values.put("type",           model.getType());
			values.put("total",          model.getTotal());
			values.put("transaction_id", model.getTransaction());

			m_db.insertOrThrow(TABLE, null, values);
			
			values.clear();
		}

		return true;
	}

	public String updatePaymentType(final String receipt, final int type) 
	{
		if (receipt == null)
		{
			return null;
		}
		// Values
		final ContentValues values = new ContentValues();
		values.put("type",      type);
		// Parameters
		final String[] whereArgs = { receipt };
		// The update changes the type on every row for the receipt. The query that follows then
		// returns the _id of the first such row, or null when the receipt has no payment.
		final String[] selectArr = 
			{
					"_id"
			};
		// Update
		m_db.update(TABLE, values, "receipt = ?", whereArgs);
		// Return the id of the payment for this receipt
		try (final Cursor cursor = m_db.query(TABLE, selectArr,	"receipt = ?", whereArgs, null, null, null, null))
		{
	
			if (cursor.moveToFirst()) 
			{
				return cursor.getString(0);
			}
	
			return null;
		}
	}
}
