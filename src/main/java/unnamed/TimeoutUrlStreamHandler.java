/*
 * URLStreamHandler that opens each connection through a new URL built from the same string, which
 * uses the protocol's default handler, and sets a 15 s connect timeout and a 60 s read timeout.
 */
package unnamed;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public final class TimeoutUrlStreamHandler extends URLStreamHandler
{
    @Override
    public final URLConnection openConnection(final URL url) throws IOException {
        final URLConnection openConnection = new URL(url.toString()).openConnection();
        openConnection.setConnectTimeout(15000);
        openConnection.setReadTimeout(60000);
        return openConnection;
    }
}
