/*
 * Runnable that makes one of three HTTPService calls, chosen by kind, each on a fresh HTTPService
 * built from the parser's context. 0 sends data to the server, 1 downloads the public key, and any
 * other value downloads the client certificate.
 */
package unnamed;

import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.util.ServerMessageParser;

public final class ServerRequestRunnable implements Runnable {
    public final byte kind;
    public final ServerMessageParser parser;

    public ServerRequestRunnable(ServerMessageParser parser, byte kind) {
        this.kind = kind;
        this.parser = parser;
    }

    @Override
    public final void run() {
        byte flag = kind;
        ServerMessageParser messageParser = parser;
        switch(flag) {
            case 0:
                new HTTPService(messageParser.context).sendDataToServer();
                return;
            case 1:
                new HTTPService(messageParser.context).downloadPublicKey();
                return;
            default:
                new HTTPService(messageParser.context).downloadClientCertificate();
        }
    }
}
