/*
 * Closable source that answers URI queries with a cursor.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

public interface CursorSource {
   void close();

   Cursor query(Uri uri, String[] projection, String[] selectionArgs);
}
