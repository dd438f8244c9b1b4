/*
 * Returns the table name given at construction, so one Uploadable subclass can serve any table on
 * the supplied database.
 */
package com.garbevo.takuinsharedlib.sqlite;

import android.database.sqlite.SQLiteDatabase;

public class GenericUploadable extends Uploadable
{
	// Table Name
	private final String tableName;
	
	public GenericUploadable(final SQLiteDatabase db, final String table)
	{
		super(db);
		this.tableName = table;
	}

	@Override
	public String getTableName()
	{
		return tableName;
	}
}
