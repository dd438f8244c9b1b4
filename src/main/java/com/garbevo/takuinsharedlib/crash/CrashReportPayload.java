/*
 * Turns a flat set of crash fields into the JSON object that ContractReportSender posts, with the
 * three custom-data values nested under "custom".
 */
package com.garbevo.takuinsharedlib.crash;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrashReportPayload {

    private CrashReportPayload() {
    }

    public static JSONObject build(Fields fields) throws JSONException {
        JSONObject root = new JSONObject();
        // org.json removes a key whose value is null, so absent top-level strings are simply
        // omitted.
        root.put("serial", fields.serial);
        root.put("app_package", fields.appPackage);
        root.put("app_version_name", fields.appVersionName);
        // Always present; 0 when the version code was unknown.
        root.put("app_version_code", fields.appVersionCode);
        root.put("android_version", fields.androidVersion);
        root.put("brand", fields.brand);
        root.put("phone_model", fields.phoneModel);
        root.put("app_start_date", fields.appStartDate);
        root.put("crash_date", fields.crashDate);
        root.put("stack_trace", fields.stackTrace);
        root.put("logcat", fields.logcat);

        JSONObject custom = new JSONObject();
        // Custom keys are written as explicit JSON null, so all three always appear in "custom".
        custom.put("operator_id", fields.operatorId == null ? JSONObject.NULL : fields.operatorId);
        custom.put("intent_action", fields.intentAction == null ? JSONObject.NULL : fields.intentAction);
        custom.put("device_guid", fields.deviceGuid == null ? JSONObject.NULL : fields.deviceGuid);
        root.put("custom", custom);

        return root;
    }

    public static final class Fields {
        public String serial;
        public String appPackage;
        public String appVersionName;
        public int appVersionCode;
        public String androidVersion;
        public String brand;
        public String phoneModel;
        public String appStartDate;
        public String crashDate;
        public String stackTrace;
        public String logcat;

        public String operatorId;
        public String intentAction;
        public String deviceGuid;
    }
}
