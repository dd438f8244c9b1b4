/*
 * A Runnable that syncs the unsynchronized batches again on the handler's HTTPService. It reuses
 * the same listener, preferences and request time, but passes retryCount plus one, so each
 * scheduled rerun counts as one more attempt than the run that created it.
 */
package unnamed;

import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuinsharedlib.interfaces.OnUploadListener;

public final class UploadTask implements Runnable {

  public final OnUploadListener listener;
  public final UserPreferences preferences;
  public final long requestTime;
  public final int retryCount;
  public final SyncBatchResponseHandler service;

  public UploadTask(SyncBatchResponseHandler service, OnUploadListener listener,
      UserPreferences preferences, long requestTime, int retryCount) {
    this.service = service;
    this.listener = listener;
    this.preferences = preferences;
    this.requestTime = requestTime;
    this.retryCount = retryCount;
  }

  @Override
  public final void run() {
    HTTPService httpService = service.service;
    httpService.syncUnSynchronizedBatches(listener, preferences, requestTime, retryCount + 1);
  }
}
