/*
 * Adapts upload notifications to a spooling thread. Mode 0 posts pending scripts; any other mode
 * treats the target as a session uploader, uploads, then runs its upload task. getKey returns
 * null, and the finish and private hooks do nothing in any mode.
 */
package unnamed;

import android.content.Context;

import com.garbevo.takuinsharedlib.interfaces.OnUploadListener;

import org.json.JSONObject;

public final class UploadListenerAdapter implements OnUploadListener {

    public final byte mode;
    public final ScriptSpoolThread target;

    public UploadListenerAdapter(ScriptSpoolThread target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public void onUpload(JSONObject json, Context context) {
        switch (mode) {
            case 0:
                target.postScripts();
                break;
            default:
                // For any nonzero mode the target must be a SessionUploader, or the cast fails.
                SessionUploader uploader = (SessionUploader) target;
                // The task is read before the upload, so the finally block runs that same task
                // even if upload throws.
                SessionUploadTask uploadTask = uploader.uploadTask;
                try {
                    uploader.upload();
                } finally {
                    uploadTask.run();
                }
                break;
        }
    }

    @Override
    public void onFinish() {
        switch (mode) {
            case 0:
                break;
            case 1:
                break;
        }
    }

    private void reset() {
        switch (mode) {
            case 0: break;
            case 1: break;
        }
    }

    private void release() {
        switch (mode) {
            case 0: break;
            case 1: break;
        }
    }
}
