/*
 * Stand-in for the maker's app server (the *.php endpoints under APP_SERVICE_SERVER), which can't
 * be had here. A small HTTP server on the JDK's own com.sun.net.httpserver, started on this
 * machine by the tests and the start command. It keeps what each device uploads, per serial and
 * table, and serves it back; its licence endpoints always refuse.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class AppServerStandIn {

    /** The port of APP_SERVICE_SERVER and APP_UPDATE_PATH in res/values/strings.xml. */
    public static final int PORT = 8089;

    private static AppServerStandIn running;

    /** Upload keys that name a table in the singular or under another name. */
    private static final Map<String, String> TABLE_NAMES = new HashMap<>();

    static {
        TABLE_NAMES.put("receipt", "receipts");
        TABLE_NAMES.put("payment", "payments");
        TABLE_NAMES.put("ticket", "tickets");
        TABLE_NAMES.put("tip", "tips");
        TABLE_NAMES.put("sessions", "session");
        TABLE_NAMES.put("resource", "resources");
        TABLE_NAMES.put("head", "offers");
    }

    private final HttpServer server;
    /** serial -> table -> row key -> row. */
    private final Map<String, Map<String, LinkedHashMap<String, JsonObject>>> devices = new HashMap<>();
    /** serial -> what the device reported of itself (app version, office, token, debug files). */
    private final Map<String, JsonObject> deviceInfo = new HashMap<>();
    /** Each request's endpoint and serial, in order. */
    private final List<String> requests = new ArrayList<>();

    private AppServerStandIn(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on PORT, or returns the one already running. */
    public static synchronized AppServerStandIn start() throws IOException {
        if (running == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            AppServerStandIn standIn = new AppServerStandIn(server);
            server.createContext("/", standIn::handle);
            server.start();
            running = standIn;
        }
        return running;
    }

    /** Stops the running server; the next start begins with no stored data. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** The stored rows of one table of a device, by row key. */
    public synchronized Map<String, JsonObject> table(String serial, String table) {
        return new LinkedHashMap<>(tables(serial).computeIfAbsent(table, t -> new LinkedHashMap<>()));
    }

    /** What the device reported of itself. */
    public synchronized JsonObject device(String serial) {
        return deviceInfo.computeIfAbsent(serial, s -> new JsonObject()).deepCopy();
    }

    /** The endpoints called so far, as "name?serial". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private Map<String, LinkedHashMap<String, JsonObject>> tables(String serial) {
        return devices.computeIfAbsent(serial == null ? "" : serial, s -> new HashMap<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = readBody(exchange);
        String serial = query.get("serial");
        JsonObject reply;
        synchronized (this) {
            requests.add(endpoint + "?" + serial);
            try {
                reply = answer(endpoint, serial, query, exchange.getRequestHeaders().getFirst("Content-Type"), body);
            } catch (RuntimeException e) {
                reply = refusal("bad_request", String.valueOf(e.getMessage()));
            }
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private JsonObject answer(String endpoint, String serial, Map<String, String> query, String contentType, byte[] body) {
        switch (endpoint) {
            case "uploadDeviceData.php":
            case "uploadReceipt.php":
            case "uploadSession.php":
            case "uploadStock.php":
            case "uploadResource.php":
            case "uploadPartner.php":
            case "uploadTips.php":
            case "uploadOffer.php":
            case "syncDevice.php":
                storeTables(serial, json(body));
                return success();
            case "replaceDeviceData.php":
                tables(serial).clear();
                storeTables(serial, json(body));
                return success();
            case "deleteDeviceData.php":
                deleteRows(serial, json(body));
                return success();
            case "uploadReceiptLog.php":
                upsert(serial, "receipts_log", json(body));
                return success();
            case "updatePayment.php": {
                JsonObject change = json(body);
                JsonObject payment = tables(serial).computeIfAbsent("payments", t -> new LinkedHashMap<>())
                        .get(change.get("_id").getAsString());
                if (payment == null) {
                    return refusal("unknown_payment", change.get("_id").getAsString());
                }
                payment.add("type", change.get("type"));
                return success();
            }
            case "replaceJir.php":
                for (JsonElement item : json(body).getAsJsonArray("receipts")) {
                    JsonObject change = item.getAsJsonObject();
                    JsonObject receipt = tables(serial).computeIfAbsent("receipts", t -> new LinkedHashMap<>())
                            .computeIfAbsent(change.get("id").getAsString(), id -> {
                                JsonObject row = new JsonObject();
                                row.addProperty("_id", id);
                                return row;
                            });
                    receipt.add("jir", change.get("jir"));
                    if (change.has("receipts_log")) {
                        upsert(serial, "receipts_log", change.getAsJsonObject("receipts_log"));
                    }
                }
                return success();
            case "uploadAppVersion.php":
            case "updateDeviceInfo.php":
                for (Map.Entry<String, JsonElement> entry : json(body).entrySet()) {
                    device(serial, entry.getKey(), entry.getValue());
                }
                return success();
            case "ipset.php":
                device(serial, "token", new JsonPrimitive(String.valueOf(query.get("ip"))));
                return success();
            case "saveLogcat.php":
                device(serial, "logcat", new JsonPrimitive(String.valueOf(
                        parseForm(new String(body, StandardCharsets.UTF_8)).get("file"))));
                return success();
            case "uploadDeviceDebug.php":
                device(serial, "debug_bytes", new JsonPrimitive(body.length));
                return success();
            default:
                return refusal("unknown_script", endpoint);
        }
    }

    private void device(String serial, String key, JsonElement value) {
        deviceInfo.computeIfAbsent(serial, s -> new JsonObject()).add(key, value);
    }

    /** Each key of the upload that holds rows (an array, or one object) is a table. */
    private void storeTables(String serial, JsonObject upload) {
        for (Map.Entry<String, JsonElement> entry : upload.entrySet()) {
            String table = TABLE_NAMES.getOrDefault(entry.getKey(), entry.getKey());
            if (entry.getValue().isJsonArray()) {
                for (JsonElement row : entry.getValue().getAsJsonArray()) {
                    if (row.isJsonObject()) {
                        upsert(serial, table, row.getAsJsonObject());
                    }
                }
            } else if (entry.getValue().isJsonObject()) {
                upsert(serial, table, entry.getValue().getAsJsonObject());
            }
        }
    }

    private void deleteRows(String serial, JsonObject upload) {
        for (Map.Entry<String, JsonElement> entry : upload.entrySet()) {
            String table = TABLE_NAMES.getOrDefault(entry.getKey(), entry.getKey());
            LinkedHashMap<String, JsonObject> rows = tables(serial).computeIfAbsent(table, t -> new LinkedHashMap<>());
            for (JsonElement row : entry.getValue().getAsJsonArray()) {
                rows.remove(key(table, row.getAsJsonObject()));
            }
        }
    }

    private void upsert(String serial, String table, JsonObject row) {
        LinkedHashMap<String, JsonObject> rows = tables(serial).computeIfAbsent(table, t -> new LinkedHashMap<>());
        String key = key(table, row);
        JsonObject stored = rows.get(key);
        if (stored == null) {
            rows.put(key, row.deepCopy());
        } else {
            for (Map.Entry<String, JsonElement> column : row.entrySet()) {
                stored.add(column.getKey(), column.getValue());
            }
        }
    }

    /** The id column of each table: zk for the receipt log, name for resources, product and ingredient for ingredients. */
    static String key(String table, JsonObject row) {
        switch (table) {
            case "receipts_log":
                return row.get("zk").getAsString();
            case "resources":
                return row.get("name").getAsString();
            case "ingredients":
                return row.get("product").getAsString() + "/" + row.get("ingredient").getAsString();
            default:
                return (row.has("_id") ? row.get("_id") : row.get("id")).getAsString();
        }
    }

    static JsonObject success() {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        return reply;
    }

    static JsonObject refusal(String reason, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", false);
        reply.addProperty("reason", reason);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject json(byte[] body) {
        JsonElement parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        return parsed.getAsJsonObject();
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> values = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return values;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }
}
