package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuinsharedlib.interfaces.OnUploadListener;
import com.garbevo.takuinsharedlib.sqlite.GenericUploadable;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Upload listener that marks a list of row ids of one table as uploaded.
 */
public abstract class ArrayUploadListener implements OnUploadListener {

	public String tableName;

	public ArrayList<String> uploadedIds;

	/**
	 * Transient, so Java serialization leaves it out and it comes back null.
	 */
	public transient Creator creator;

	/**
	 * @return the key {@code "array"}
	 */
	@Override
	public String getKey() {
		return "array";
	}

	@Override
	public void onUpload(JSONObject remoteIds, Context context) {
		// With no creator or ids nothing is written.
		if (creator == null || uploadedIds == null) {
			Log.d("LISTENER", "onUpload: Creator or ids are null!");
			return;
		}

		try (SQLiteOpenHelper database = new TakuinDatabaseHandler(context)) {
			new GenericUploadable(database.getWritableDatabase(), this.tableName)
					.uploadSuccess("_id = ?", this.uploadedIds);
		}
	}

	@Override
	public void onFinish() {

	}
}
