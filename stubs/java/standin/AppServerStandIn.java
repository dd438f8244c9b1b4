/*
 * Stand-in for the maker's app server (the *.php endpoints under APP_SERVICE_SERVER), which can't
 * be had here. A small HTTP server on the JDK's own com.sun.net.httpserver, started on this
 * machine by the tests and the start command. It keeps what each device uploads, per serial and
 * table, and serves it back; its licence endpoints always refuse.
 */
package standin;

import com.google.gson.JsonArray;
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
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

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

    /** The tables that make a device's initial data: what it sells and who sells it. */
    private static final List<String> MASTER_TABLES = Arrays.asList("units", "taxes", "taxcategories", "taxlist",
            "categories", "products", "ingredients", "roles", "people", "partners", "resources");

    /** The yes/no columns of the server's tables: uploads may send them as 1/0, downloads give true/false. */
    private static final Map<String, List<String>> BOOLEAN_COLUMNS = new HashMap<>();

    static {
        BOOLEAN_COLUMNS.put("people", Arrays.asList("visible"));
        BOOLEAN_COLUMNS.put("categories", Arrays.asList("in_catalog"));
        BOOLEAN_COLUMNS.put("products", Arrays.asList("isService", "isProduced", "in_catalog"));
        BOOLEAN_COLUMNS.put("partners", Arrays.asList("customer", "supplier"));
        BOOLEAN_COLUMNS.put("tips", Arrays.asList("valid"));
        BOOLEAN_COLUMNS.put("stockdocuments", Arrays.asList("output"));
    }

    private final HttpServer server;
    /** The server's key: getPublicKey.php serves its public half, and data scripts are signed with it. */
    private final KeyPair keys;
    /** serial -> table -> row key -> row. */
    private final Map<String, Map<String, LinkedHashMap<String, JsonObject>>> devices = new HashMap<>();
    /** serial -> what the device reported of itself (app version, office, token, debug files). */
    private final Map<String, JsonObject> deviceInfo = new HashMap<>();
    /** Each request's endpoint and serial, in order. */
    private final List<String> requests = new ArrayList<>();
    /** The bodies posted to the crash-report URL (CRASH_REPORT_URL, api/crash-reports). */
    private final List<String> crashReports = new ArrayList<>();

    /** The app files published under APP_UPDATE_PATH (update/takuin.apk and the others), by name. */
    private final Map<String, byte[]> updates = new HashMap<>();

    private AppServerStandIn(HttpServer server) throws GeneralSecurityException {
        this.server = server;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        this.keys = generator.generateKeyPair();
    }

    /** Starts the server on PORT, or returns the one already running. */
    public static synchronized AppServerStandIn start() throws IOException, GeneralSecurityException {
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

    /** Publishes an app file under APP_UPDATE_PATH, as the maker does with a new version. */
    public synchronized void publish(String name, byte[] file) {
        updates.put(name, file.clone());
    }

    /** The crash reports received so far. */
    public synchronized List<String> crashReports() {
        return new ArrayList<>(crashReports);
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
            if (endpoint.startsWith("update/")) {
                byte[] file = updates.get(endpoint.substring("update/".length()));
                exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
                try (OutputStream stream = exchange.getResponseBody()) {
                    if (file != null) {
                        stream.write(file);
                    }
                }
                return;
            }
            if (endpoint.equals("api/crash-reports")) {
                crashReports.add(new String(body, StandardCharsets.UTF_8));
            }
            try {
                reply = answer(endpoint, serial, query, body);
            } catch (RuntimeException | GeneralSecurityException | IOException e) {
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

    private JsonObject answer(String endpoint, String serial, Map<String, String> query, byte[] body)
            throws GeneralSecurityException, IOException {
        switch (endpoint) {
            case "uploadDeviceData.php":
            case "uploadReceipt.php":
            case "uploadSession.php":
            case "uploadStock.php":
            case "uploadResource.php":
            case "uploadPartner.php":
            case "uploadTips.php":
            case "syncDevice.php":
                storeTables(serial, json(body));
                return success();
            case "uploadOffer.php":
                for (JsonElement head : json(body).getAsJsonArray("head")) {
                    JsonObject offer = head.getAsJsonObject().deepCopy();
                    offer.addProperty("data", openOffer(offer.get("data").getAsString()));
                    upsert(serial, "offers", offer);
                }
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
            case "api/crash-reports":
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
            case "downloadDeviceData.php":
                return data(serial, null);
            case "getDeviceInitData.php":
                return data(serial, MASTER_TABLES);
            case "getDeviceDataById.php":
                return rowsById(serial, json(body));
            case "getresources.php": {
                JsonObject resources = new JsonObject();
                resources.add("resources", rows(serial, "resources"));
                JsonObject reply = success();
                reply.add("data", resources);
                return reply;
            }
            case "getavaliabledb.php": {
                JsonArray databases = new JsonArray();
                for (String held : devices.keySet()) {
                    if (!held.isEmpty()) {
                        JsonObject database = new JsonObject();
                        database.addProperty("serial_number", held);
                        database.addProperty("db_name", "takuin_" + held);
                        databases.add(database);
                    }
                }
                JsonObject reply = new JsonObject();
                reply.add("data", databases);
                return reply;
            }
            case "getappversion.php": {
                int newest = 0;
                for (JsonObject info : deviceInfo.values()) {
                    if (info.has("app_version")) {
                        newest = Math.max(newest, info.get("app_version").getAsInt());
                    }
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("version", newest);
                return reply;
            }
            case "getPublicKey.php": {
                JsonObject reply = new JsonObject();
                reply.addProperty("found", true);
                reply.addProperty("public_key", "-----BEGIN PUBLIC KEY-----\n"
                        + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(keys.getPublic().getEncoded())
                        + "\n-----END PUBLIC KEY-----\n");
                return reply;
            }
            case "getcert.php": {
                // The client keystore that the fiscalization CA issued (stubs/certs/make-certs.sh).
                JsonObject reply = new JsonObject();
                reply.addProperty("found", true);
                reply.addProperty("certificate", Base64.getEncoder().encodeToString(
                        Files.readAllBytes(Paths.get("stubs/certs/Fiskal.p12"))));
                reply.addProperty("password", "secret123");
                return reply;
            }
            case "checkVat.php":
                return checkVat(query.get("countryCode"), query.get("vatNumber"));
            case "valdev.php":
                return refusal("device_not_licensed", "This device holds no licence");
            case "registerDevice.php":
                return refusal("Licence code not valid", parseForm(new String(body, StandardCharsets.UTF_8)).get("license"));
            case "getLicenseInfo.php": {
                // An expired licence: the app warns with its end date.
                JsonObject reply = refusal("licence_not_valid", "This device holds no licence");
                reply.addProperty("_id", 0);
                reply.addProperty("type", 2);
                reply.addProperty("ValidityStardDate", "2000-01-01 00:00:00");
                reply.addProperty("ValidityEndDate", "2000-01-02 00:00:00");
                return reply;
            }
            default:
                return refusal("unknown_script", endpoint);
        }
    }

    /** Every stored table of the device, or only the named ones, as the restore reads them. */
    private JsonObject data(String serial, List<String> only) {
        JsonObject tables = new JsonObject();
        for (String table : tables(serial).keySet()) {
            if (only == null || only.contains(table)) {
                tables.add(table, rows(serial, table));
            }
        }
        JsonObject reply = success();
        reply.add("data", tables);
        return reply;
    }

    /** The asked rows of each table by _id; an empty list asks for the whole table. */
    private JsonObject rowsById(String serial, JsonObject asked) {
        JsonObject tables = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : asked.entrySet()) {
            JsonArray wanted = entry.getValue().getAsJsonArray();
            JsonArray found = new JsonArray();
            for (JsonElement row : rows(serial, entry.getKey())) {
                boolean match = wanted.size() == 0;
                for (JsonElement id : wanted) {
                    match |= id.getAsJsonObject().get("_id").equals(row.getAsJsonObject().get("_id"));
                }
                if (match) {
                    found.add(row);
                }
            }
            tables.add("taxcategories".equals(entry.getKey()) ? "taxCategories" : entry.getKey(), found);
        }
        JsonObject reply = success();
        reply.add("data", tables);
        return reply;
    }

    private JsonArray rows(String serial, String table) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : tables(serial).computeIfAbsent(table, t -> new LinkedHashMap<>()).values()) {
            JsonObject copy = row.deepCopy();
            for (String column : BOOLEAN_COLUMNS.getOrDefault(table, new ArrayList<>())) {
                JsonElement value = copy.get(column);
                if (value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
                    copy.addProperty(column, value.getAsInt() != 0);
                }
            }
            rows.add(copy);
        }
        return rows;
    }

    /**
     * VAT number check: a Croatian number must pass the OIB check digit (ISO 7064, MOD 11,10); the
     * name and address come from a partner with that tax id that some device uploaded.
     */
    private JsonObject checkVat(String country, String number) {
        JsonObject reply = new JsonObject();
        boolean valid = number != null && (!"HR".equals(country) || unnamed.UiUtils2.isValidOib(number));
        reply.addProperty("valid", valid);
        if (!valid) {
            reply.addProperty("userError", "INVALID");
            return reply;
        }
        for (Map<String, LinkedHashMap<String, JsonObject>> device : devices.values()) {
            for (JsonObject partner : device.getOrDefault("partners", new LinkedHashMap<>()).values()) {
                if (partner.has("taxid") && number.equals(partner.get("taxid").getAsString().replaceFirst("^" + country, ""))) {
                    reply.add("name", partner.get("name"));
                    String city = partner.has("postcode") && partner.has("city_name")
                            ? "\n" + partner.get("postcode").getAsString() + " " + partner.get("city_name").getAsString() : "";
                    reply.addProperty("address", (partner.has("address") ? partner.get("address").getAsString() : "") + city);
                    return reply;
                }
            }
        }
        return reply;
    }

    /**
     * An offer's items as the app wrote them: sealed with a fresh AES-GCM key (IV length, IV and
     * ciphertext), the key wrapped with the server's RSA key; plain text when the app had no key.
     */
    private String openOffer(String data) throws GeneralSecurityException {
        JsonObject sealed = JsonParser.parseString(data).getAsJsonObject();
        if (!sealed.has("encrypted")) {
            return data;
        }
        Cipher unwrap = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        unwrap.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        byte[] key = unwrap.doFinal(Base64.getMimeDecoder().decode(sealed.get("key").getAsString()));
        ByteBuffer box = ByteBuffer.wrap(Base64.getMimeDecoder().decode(sealed.get("encrypted").getAsString()));
        byte[] iv = new byte[box.getInt()];
        box.get(iv);
        Cipher open = Cipher.getInstance("AES/GCM/NoPadding");
        open.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return new String(open.doFinal(box.array(), box.position(), box.remaining()), StandardCharsets.UTF_8);
    }

    /** Signs a data script for a push message, as the server does, with the key that getPublicKey.php serves. */
    public String signScript(String script) throws GeneralSecurityException {
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(script.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signer.sign());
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
