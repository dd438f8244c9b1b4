/*
 * Handles JSON replies for HTTPService in one of two modes. Mode 0 passes the reply to the
 * service's restoreDatabase. Any other mode needs a true "status" first. It then writes the
 * reply's "data" object to the local database in one unit-of-work transaction with foreign key
 * checks off. After a successful commit it uploads the open session, if there is one. Failures are
 * logged, and a failed restore also shows the user an error message.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.TakuinUploadListener;
import com.garbevo.takuinsharedlib.interfaces.IHttpService;
import com.garbevo.takuinsharedlib.model.SessionModel;
import com.garbevo.takuinsharedlib.sqlite.SessionSqlite;

import org.json.JSONObject;

public final class RestoreDataListener implements IHttpService.ReceivedDataListener {
	public final byte mode;
	public final HTTPService service;
	
	public RestoreDataListener(HTTPService service, byte mode) {
		this.mode = mode;
		this.service = service;
	}
	
	@Override
	public final void onReceived(JSONObject jsonObject) throws Exception {
		switch(this.mode) {
		case 0:
			this.service.restoreDatabase(jsonObject);
			break;
		default:
			boolean status;
			final Context context = service.context; 
			if(jsonObject.optBoolean("status")) {
				try(final TakuinDatabaseHandler dbHandler2 = new TakuinDatabaseHandler(context)){
					// With the checks off, the restore writes rows without the database enforcing
					// references between tables during the transaction.
					dbHandler2.setForeignKeyCheck(false);
					final SqliteUnitOfWork unitOfWork = new SqliteUnitOfWork(dbHandler2);
					// A reply without a "data" object throws here; the catch below logs it, and
					// the restore counts as failed.
					JSONObject allData = jsonObject.getJSONObject("data");
					unitOfWork.startTransaction(new RestoreDatabaseTransaction(service, unitOfWork, allData, (byte)0));
					// status is true only if commit reports success; any exception in the block
					// sets it to false instead.
					status = unitOfWork.commit();
				}catch(Exception exc) {
					Logger4.log("takuin.HTTPService", "Restauriranje baze", exc.getMessage(), Log.ERROR, context);
					status = false;
				}
				if(!status) {
					UiUtils.showMessage(context, context.getString(R.string.data_save_error), false);
	            } else {
					// A new handler is opened because the restore handler was closed when its
					// try-with-resources block ended.
					try(final SQLiteOpenHelper dbHandler5 = new TakuinDatabaseHandler(context)){
						final SessionSqlite sessionSqlite = new SessionSqlite(dbHandler5.getWritableDatabase());
	            	
						final SessionModel session = sessionSqlite.getOpenSession();
						if(session != null) {
		            		final String[] selectionArgs = new String[]{session.getId()};
		            		final TakuinUploadListener udpListener = new TakuinUploadListener("session", "_id = ?", selectionArgs);
		            		// The upload uses a new HTTPService that shares this service's
		            		// callback, and the listener receives the session table and the _id of
		            		// the uploaded row.
		            		final HTTPService localService = new HTTPService(context, this.service.callback);
		                	localService.postDataToServer(null, "uploadSession.php", sessionSqlite.getJsonObject(selectionArgs), udpListener);
		            	}
					} catch(Exception exc2) {
						Logger4.log("takuin.HTTPService", "resetInitData.uploadSession", exc2.getMessage(), Log.ERROR, context);
					}
	            }
	                
			}else
				AppLog.log("Invalid status received");

			break;
		}

	}
}
