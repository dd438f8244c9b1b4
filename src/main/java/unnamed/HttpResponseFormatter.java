/*
 * Builds a one-line diagnostic from a status code, body and error. For example, 404 with the
 * 10-byte body "Not Found\n" gives "HTTP 404; body 10 B: Not Found".
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Locale;

public abstract class HttpResponseFormatter {

  public static final Charset UTF8 = Charset.forName("UTF-8");
  private static final int MAX_BODY = 512;

  public static String describeResponse(int statusCode, byte[] responseBody, Throwable error) {
    StringBuilder message = new StringBuilder();
    // A status of zero or below, as when no response arrived, prints as "-".
    message.append("HTTP ").append(statusCode > 0 ? String.valueOf(statusCode) : "-").append("; ");
    message.append(describeBody(responseBody));
    if (error != null) {
      message.append("; error: ").append(error.toString().replaceAll("\\s+", " ").trim());
    }
    return message.toString();
  }

  private static String describeBody(byte[] body) {
    if (body == null || body.length == 0) {
      return "no body";
    }
    String text = new String(body, UTF8).replaceAll("\\s+", " ").trim();
    // Text longer than 512 characters is cut and "..." is added, but the reported size is still
    // the full byte count.
    if (text.length() > MAX_BODY) {
      text = text.substring(0, MAX_BODY) + "...";
    }
    String lower = text.trim().toLowerCase(Locale.US);
    String hint = "";
    // A body that starts with an HTML page marker is flagged as a web server page.
    if (lower.startsWith("<!doctype") || lower.startsWith("<html")) {
      hint = "web server page, not a service answer; ";
    }
    return hint + "body " + body.length + " B: " + text;
  }
}
