/*
 * Background job with two behaviours, picked by mode, that share one heartbeat store and lock it.
 * Mode 0 reads all stored heartbeats and deletes them. It then builds a version "2" JSON object of
 * agent and date lists, gzips it, Base64-encodes it and returns the text. Any other mode saves the
 * current time with the user agent and returns null. Because both branches hold the same store
 * lock, a save never interleaves with a drain.
 */
package unnamed;

import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HeartbeatTask implements java.util.concurrent.Callable {
  public final byte mode;
  public final ThrottledSyncManager store;

  public HeartbeatTask(ThrottledSyncManager store, byte mode) {
    this.mode = mode;
    this.store = store;
  }

  @Override
  public final Object call() throws IOException, JSONException {

    switch (this.mode) {
      case 0:
        synchronized (this.store) {
          var heartbeatStorage = (HeartbeatStorage)this.store.dataStore.get();
          var heartbeatDataList = heartbeatStorage.getHeartbeats();
          // Deleting right after reading, under the same lock, means each stored heartbeat is
          // returned by only one drain.
          heartbeatStorage.deleteHeartbeats();
          var dataArray = new JSONArray();
          for (int index = 0; index < heartbeatDataList.size(); index++) {
            var heartbeatData = (HeartbeatEntry)heartbeatDataList.get(index);
            JSONObject entryObject = new JSONObject();
            entryObject.put("agent", heartbeatData.userAgent);
            entryObject.put("dates", new JSONArray(heartbeatData.dates));
            dataArray.put(entryObject);
          }
          JSONObject outputObject = new JSONObject();
          outputObject.put("heartbeats", dataArray);
          outputObject.put("version", "2");
          var output = new ByteArrayOutputStream();
          // Flags 11 combine Base64 NO_PADDING, NO_WRAP and URL_SAFE. The resources close in
          // reverse order, so the gzip trailer passes through the encoder before output is read.
          try (var base64Output = new Base64OutputStream(output, 11);
              var gzipOutput = new GZIPOutputStream(base64Output)) {
            gzipOutput.write(outputObject.toString().getBytes("UTF-8"));
          }
          return output.toString("UTF-8");
        }
      default:
        synchronized (this.store) {
          // Wall-clock milliseconds, stored as the heartbeat's date.
          var heartbeatStorageNumber = System.currentTimeMillis();
          var store = (HeartbeatStorage)this.store.dataStore.get();
          var userAgent = ((UserAgentProvider)this.store.syncState.get())
              .getUserAgent();
          store.storeHeartbeat(heartbeatStorageNumber, userAgent);
          return null;
        }
    }
  }
}
