/*
 * A Handler callback that calls Exceptions.fail for message codes 0 and 1 and ignores every other
 * code. Whenever it returns, it returns false, so the Handler goes on to its own handleMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class MessageCallback implements Handler.Callback {
    public MessageCallback() {
    }

    public final boolean handleMessage(final Message message) {
        switch(message.what) {
            case 0:
                Exceptions.fail();
                return false;
            case 1:
                Exceptions.fail();
                return false;
            default:
                return false;
        }
    }
}
