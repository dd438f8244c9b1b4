package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuinsharedlib.interfaces.OnUploadListener;
import com.garbevo.takuinsharedlib.sqlite.GenericUploadable;

import org.json.JSONObject;

/**
 * Base subtype of {@link OnUploadListener} that handles most of the common use cases.
 * On upload it marks the given records of the table as successfully uploaded.
 */
public abstract class UploadListener implements OnUploadListener {

	public String tableName;

	public String recordKey;

	public String[] uploadedIds;

	/**
	 * Transient, so Java serialization leaves it out and it comes back null.
	 */
	public transient Creator creator;

	/**
	 * The default implementation returns the generic key.
	 * @return the key {@code "generic"}
	 */
	@Override
	public String getKey() {
		return "generic";
	}

	@Override
	public void onUpload(JSONObject remoteIds, Context context) {

		// With no creator nothing is written and the records stay marked as not uploaded.
		if ( creator == null ) {
			Log.d("LISTENER", "onUpload: Creator is null!");
			return;
		}

		// Try-with-resources closes the helper, and with it the database, once the records are
		// marked, even if marking throws.
		try (SQLiteOpenHelper database = new TakuinDatabaseHandler(context)) {
			SQLiteDatabase db = database.getWritableDatabase();

			GenericUploadable genericUploadable = new GenericUploadable(db, this.tableName);

			genericUploadable.uploadSuccess(this.recordKey, this.uploadedIds);
		}
	}

	@Override
	public void onFinish() {

	}
}
