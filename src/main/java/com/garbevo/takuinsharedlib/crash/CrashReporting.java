/*
 * Sets up ACRA for the app and attaches context to its reports through custom data. init must run
 * first; every other method returns without effect until ACRA is initialised. The report methods
 * add temporary keys, send the throwable as a silent report and remove the keys in a finally block
 * so later reports do not carry them. The three setters store lasting keys that
 * ContractReportSender reads into every report.
 */
package com.garbevo.takuinsharedlib.crash;

import android.app.Application;

import java.util.Arrays;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.config.CoreConfigurationBuilder;
import org.acra.data.StringFormat;

public final class CrashReporting {

    /**
     * Must list every key that reportUpgradeFailure puts, since the cleanup removes only these.
     */
    private static final String[] UPGRADE_FIELDS = {
        "db_old_version",
        "db_new_version",
        "db_upgrade_attempt",
        "db_upgrade_outcome",
        "db_upgrade_detail",
    };

    private CrashReporting() {
    }

    /**
     * Reports are JSON and hold only the listed fields; logcat is limited to the last 200 lines,
     * each with a timestamp.
     */
    public static void init(Application app, Class<?> buildConfigClass) {
        CoreConfigurationBuilder builder = new CoreConfigurationBuilder()
            .withBuildConfigClass(buildConfigClass)
            .withReportFormat(StringFormat.JSON)
            .withReportContent(Arrays.asList(
                ReportField.PACKAGE_NAME,
                ReportField.APP_VERSION_NAME,
                ReportField.APP_VERSION_CODE,
                ReportField.ANDROID_VERSION,
                ReportField.BRAND,
                ReportField.PHONE_MODEL,
                ReportField.USER_APP_START_DATE,
                ReportField.USER_CRASH_DATE,
                ReportField.STACK_TRACE,
                ReportField.LOGCAT,
                ReportField.CUSTOM_DATA
            ))
            .withLogcatArguments(Arrays.asList("-t", "200", "-v", "time"));

        ACRA.init(app, builder);
    }

    public static void reportDatabaseUnavailable(Throwable throwable) {
        // A call before init is ignored rather than failing.
        if (!ACRA.INSTANCE.isInitialised()) return;
        try {
            // Only db_open_outcome is added here, so only it is removed afterwards.
            ACRA.getErrorReporter().putCustomData("db_open_outcome", "unavailable");
            ACRA.getErrorReporter().handleSilentException(throwable);
        } finally {
            ACRA.getErrorReporter().removeCustomData("db_open_outcome");
        }
    }

    public static void reportUpgradeFailure(int oldVersion,
                                            int newVersion,
                                            int attempt,
                                            String outcome,
                                            String detail,
                                            Throwable throwable) {
        if (!ACRA.INSTANCE.isInitialised()) return;

        try {
            ACRA.getErrorReporter().putCustomData("db_old_version", String.valueOf(oldVersion));
            ACRA.getErrorReporter().putCustomData("db_new_version", String.valueOf(newVersion));
            ACRA.getErrorReporter().putCustomData("db_upgrade_attempt", String.valueOf(attempt));
            // A null outcome or detail is stored as an empty string.
            ACRA.getErrorReporter().putCustomData("db_upgrade_outcome", outcome == null ? "" : outcome);
            ACRA.getErrorReporter().putCustomData("db_upgrade_detail", detail == null ? "" : detail);
            ACRA.getErrorReporter().handleSilentException(throwable);
        } finally {
            for (String key : UPGRADE_FIELDS) {
                ACRA.getErrorReporter().removeCustomData(key);
            }
        }
    }

    public static void setOperator(String operatorId) {
        if (!ACRA.INSTANCE.isInitialised()) return;
        // Null is stored as an empty string, which ContractReportSender sends as JSON null.
        ACRA.getErrorReporter().putCustomData("operator_id", operatorId == null ? "" : operatorId);
    }

    public static void setIntentAction(String intentAction) {
        if (!ACRA.INSTANCE.isInitialised()) return;
        ACRA.getErrorReporter().putCustomData("intent_action", intentAction == null ? "" : intentAction);
    }

    public static void setDeviceGuid(String deviceGuid) {
        if (!ACRA.INSTANCE.isInitialised()) return;
        ACRA.getErrorReporter().putCustomData("device_guid", deviceGuid == null ? "" : deviceGuid);
    }
}
