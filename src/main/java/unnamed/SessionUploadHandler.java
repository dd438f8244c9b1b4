package unnamed;

import android.os.Looper;

import com.garbevo.takuin.app.io.HTTPService;

/** The reply to a session upload goes to the SessionUploadResponseHandler on the given looper. */
public final class SessionUploadHandler extends ServiceCallHandler {
    public SessionUploadHandler(HTTPService service, Looper looper, SessionUploadResponseHandler handler) {
        super(service, looper, handler, "sendSessionData");
    }
}
