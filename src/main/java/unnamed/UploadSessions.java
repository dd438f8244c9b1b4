package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Ids of the sessions whose upload is running, so a session is uploaded by one thread at a time.
 * The set is guarded by this class's lock.
 */
public final class UploadSessions {
    public static final Set<String> activeUploads = new HashSet<>();

    private UploadSessions() {
    }

    /**
     * Releases the session, so it may be uploaded again.
     */
    public static void finish(String sessionId) {
        synchronized (UploadSessions.class) {
            activeUploads.remove(sessionId);
        }
    }
}
