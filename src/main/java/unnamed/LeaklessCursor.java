/*
 * SQLite cursor whose close also closes the database it reads from, logging that database's path
 * at debug level.
 */
package unnamed;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.util.Log;

public final class LeaklessCursor extends SQLiteCursor 
{
   @Override
   public final void close() 
   {
	  // The database is fetched before the cursor closes and is closed only after it, so the
	  // cursor is finished with it first.
	  SQLiteDatabase db = this.getDatabase();
      super.close();

      if (db != null) 
      {
         Log.d("LeaklessCursor", "Closing: " + db.getPath());
         db.close();
      }
   }

   public LeaklessCursor(SQLiteCursorDriver driver, String editTable, SQLiteQuery query) 
   {
      super(driver, editTable, query);
   }
	
}
