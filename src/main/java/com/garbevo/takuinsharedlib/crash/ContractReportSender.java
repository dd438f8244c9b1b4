/*
 * Sends an ACRA crash report as one JSON POST. send copies the standard report fields and three
 * custom-data keys into a CrashReportPayload.Fields, builds the JSON with CrashReportPayload.build
 * and posts it with postJson. The target URL and an optional Host header come from string
 * resources looked up by name, with built-in defaults. Any failure along the way, including a
 * non-2xx response, surfaces as a ReportSenderException.
 */
package com.garbevo.takuinsharedlib.crash;

import android.content.Context;
import android.os.Bundle;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.acra.ReportField;
import org.acra.data.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.json.JSONObject;

import unnamed.UiUtils2;

public class ContractReportSender implements ReportSender {

    private static final String DEFAULT_CRASH_URL = "https://crash-reports.example/api/crash-reports";

    @Override
    public void send(Context context, CrashReportData report) throws ReportSenderException {
        try {
            CrashReportPayload.Fields fields = new CrashReportPayload.Fields();
            fields.serial = UiUtils2.getDeviceSerial(context);

            fields.appPackage = report.getString(ReportField.PACKAGE_NAME);
            fields.appVersionName = report.getString(ReportField.APP_VERSION_NAME);
            // The version code falls back to 0 when it is missing or not a number.
            fields.appVersionCode = parseIntSafe(report.getString(ReportField.APP_VERSION_CODE));
            fields.androidVersion = report.getString(ReportField.ANDROID_VERSION);
            fields.brand = report.getString(ReportField.BRAND);
            fields.phoneModel = report.getString(ReportField.PHONE_MODEL);
            fields.appStartDate = report.getString(ReportField.USER_APP_START_DATE);
            fields.crashDate = report.getString(ReportField.USER_CRASH_DATE);
            fields.stackTrace = report.getString(ReportField.STACK_TRACE);
            fields.logcat = report.getString(ReportField.LOGCAT);

            JSONObject custom = customData(report);
            // CrashReporting stores "" for a null value; optString turns that back into null, so
            // the payload carries JSON null.
            fields.operatorId = optString(custom, "operator_id");
            fields.intentAction = optString(custom, "intent_action");
            fields.deviceGuid = optString(custom, "device_guid");

            JSONObject payload = CrashReportPayload.build(fields);
            String url = crashUrl(context);
            String host = crashHost(context);
            postJson(url, host, payload.toString());
        } catch (Exception e) {
            throw new ReportSenderException("Failed to send crash report", e);
        }
    }

    @Override
    public final void send(Context context, CrashReportData report, Bundle extras) throws ReportSenderException {
        // Extras are ignored; the report is sent the same way as without them.
        send(context, report);
    }

    @Override
    public final boolean requiresForeground() {
        return false;
    }

    /**
     * Missing or unparseable custom data yields an empty object, so the key lookups in send return
     * null instead of failing.
     */
    private static JSONObject customData(CrashReportData report) {
        try {
            String customDataJson = report.getString(ReportField.CUSTOM_DATA);
            if (customDataJson == null) return new JSONObject();
            return new JSONObject(customDataJson);
        } catch (Exception ignored) {
            return new JSONObject();
        }
    }

    private static String optString(JSONObject json, String key) {
        String s = json.optString(key, null);
        return (s == null || s.isEmpty()) ? null : s;
    }

    /**
     * Trims before parsing: " 42 " gives 42, while null or "4a" gives 0.
     */
    private static int parseIntSafe(String s) {
        if (s == null) return 0;
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception ignored) {
            return 0;
        }
    }

    private static void postJson(String urlString, String host, String body) throws Exception {
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            // Connecting and reading each wait up to 15 seconds.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // An empty host, the default, leaves the header derived from the URL.
            if (host != null && !host.isEmpty()) {
                connection.setRequestProperty("Host", host);
            }

            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }

            int code = connection.getResponseCode();
            // Only 200 to 299 count as success; 204 passes, while 301 or 500 throws.
            if (code < 200 || code >= 300) {
                throw new IllegalStateException("HTTP " + code);
            }
        } finally {
            // Runs on success and on failure.
            connection.disconnect();
        }
    }

    private static String crashUrl(Context context) {
        return resString(context, "CRASH_REPORT_URL", DEFAULT_CRASH_URL);
    }

    private static String crashHost(Context context) {
        return resString(context, "CRASH_REPORT_HOST", "");
    }

    private static String resString(Context context, String name, String fallback) {
        // getIdentifier returns 0 when the app defines no string of that name, which selects the
        // fallback.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) return fallback;
        String v = context.getString(id);
        return (v == null) ? fallback : v;
    }
}
