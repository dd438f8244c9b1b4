/*
 * Runnable that does one of two jobs, chosen by the kind its constructor sets. Kind 0 walks two
 * pairs of parallel lists and gives each view the transition name at the same index. Kind 1
 * handles the HTTP result of a deferred deep link request. It checks the status code and exception
 * and parses the JSON body. It then checks that an activity can open the link, logs a campaign
 * event, stores the link and timestamp in shared preferences and broadcasts a deep link action.
 * The four generic fields hold different types for each kind, and run casts them back.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeferredDeepLinkTask implements Runnable {
    /**
     * Set to 0 for transition naming and 1 for the deep link response; run treats any value other
     * than 0 as the deep link case.
     */
    public final byte kind;
    /**
     * Holds the number of views to rename for kind 0 and the HTTP response code for kind 1.
     */
    public final int count;
    public final Object first;
    public final Serializable second;
    public final Object third;
    public final Object fourth;

    public DeferredDeepLinkTask(TaskHolder taskHolder, int responseCode, Exception exception, byte[] body, Map headers) {
        this.kind = 1;
        this.first = taskHolder;
        this.count = responseCode;
        this.second = exception;
        this.third = body;
        this.fourth = headers;
    }

    /**
     * Each of the four lists needs at least count elements; index i of a view list pairs with
     * index i of the name list after it.
     */
    public DeferredDeepLinkTask(int count, ArrayList views, ArrayList names, ArrayList otherViews, ArrayList otherNames) {
        this.kind = (byte) 0;
        this.count = count;
        this.first = views;
        this.second = names;
        this.third = otherViews;
        this.fourth = otherNames;
    }

    @Override
    public final void run() {
        int i = 0;
        byte b = this.kind;
        Object third = this.third;
        Serializable second = this.second;
        int count = this.count;
        Object first = this.first;
        switch (b) {
            case 0:
                // Each pass renames one view from each pair of lists. With count 2, views 0 and 1
                // of both view lists are renamed, and any extra elements are left alone.
                while (i < count) {
                    ((View) ((ArrayList) first).get(i)).setTransitionName((String) ((ArrayList) second).get(i));
                    ((View) ((ArrayList) third).get(i)).setTransitionName((String) ((ArrayList) this.fourth).get(i));
                    i++;
                }
                return;
            default:
                TaskHolder taskHolder = (TaskHolder) first;
                Exception exception = (Exception) second;
                byte[] bArr = (byte[]) third;
                // The TaskHolder's task has to be an AnalyticsWrapper, and its analytics core
                // supplies the settings, logger, context and event tracker used below.
                AnalyticsCore analyticsCore = ((AnalyticsWrapper) taskHolder.task).analytics;
                SettingsBase settingsBase = analyticsCore.settings;
                AnalyticsLogger analyticsLogger = analyticsCore.logger;
                // Codes 200, 204 and 304 go on. Any other code, such as 500, is logged as an error
                // together with the exception, and nothing else happens.
                if (count != 200 && count != 204) {
                    if (count != 304) {
                        AnalyticsCore.requireLogger(analyticsLogger);
                        analyticsLogger.errorLog.logError(count, "Network Request for Deferred Deep Link failed. response, exception", exception);
                        return;
                    }
                    count = 304;
                }
                // An accepted code with a non-null exception still counts as a failure and is
                // logged at the end of the method.
                if (exception == null) {
                    AnalyticsContext analyticsContext = analyticsCore.analyticsContext;
                    AnalyticsCore.requireInitialized(analyticsContext);
                    // The flag is set as soon as a response arrives without an exception, before
                    // the body is checked, so it is set even when the body is empty or cannot be
                    // parsed.
                    analyticsContext.flag.set(true);
                    if (bArr != null && bArr.length != 0) {
                        // new String(byte[]) decodes the body with the platform default charset.
                        String response = new String(bArr);
                        try {
                            JSONObject json = new JSONObject(response);
                            // Missing keys fall back to an empty string or 0.0, so a body without
                            // "deeplink" stops at the empty-link check.
                            String deepLink = json.optString("deeplink", "");
                            String gclid = json.optString("gclid", "");
                            double optDouble = json.optDouble("timestamp", 0.0d);
                            if (TextUtils.isEmpty(deepLink)) {
                                AnalyticsCore.requireLogger(analyticsLogger);
                                analyticsLogger.debugLog.logDebug("Deferred Deep Link is empty.");
                                return;
                            }
                            AnalyticsCore.requireInitialized(settingsBase);
                            AnalyticsCore settingsOwner = (AnalyticsCore) settingsBase.analytics;
                            if (!TextUtils.isEmpty(deepLink)) {
                                Context context = settingsOwner.context;
                                // The link counts as valid only if the package manager finds an
                                // activity for a VIEW intent on it. If none is found, the gclid
                                // and link are logged as a validation failure.
                                List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(new Intent("android.intent.action.VIEW", Uri.parse(deepLink)), 0);
                                if (queryIntentActivities != null && !queryIntentActivities.isEmpty()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("gclid", gclid);
                                    bundle.putString("_cis", "ddp");
                                    // The campaign event is logged before the link is saved, so
                                    // the event is sent even if the write below fails.
                                    analyticsCore.tracker.logEvent("auto", "_cmp", bundle);
                                    if (TextUtils.isEmpty(deepLink)) {
                                        return;
                                    }
                                    try {
                                        SharedPreferences.Editor edit = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0).edit();
                                        edit.putString("deeplink", deepLink);
                                        // The double is stored as its raw long bits, so reading it
                                        // back needs Double.longBitsToDouble; for example, 1.0 is
                                        // stored as 0x3FF0000000000000.
                                        edit.putLong("timestamp", Double.doubleToRawLongBits(optDouble));
                                        // commit writes synchronously and returns false on
                                        // failure, and in that case no broadcast is sent.
                                        if (!edit.commit()) {
                                            return;
                                        }
                                    } catch (RuntimeException e) {
                                        AnalyticsLogger settingsLogger = ((AnalyticsCore) settingsBase.analytics).logger;
                                        AnalyticsCore.requireLogger(settingsLogger);
                                        settingsLogger.warnLog.logWarn(e, "Failed to persist Deferred Deep Link. exception");
                                        return;
                                    }
                                    // The broadcast goes out only after the link and timestamp
                                    // have been committed to the preferences file.
                                    context.sendBroadcast(new Intent("android.google.analytics.action.DEEPLINK_ACTION"));
                                    return;
                                }
                            }
                            AnalyticsCore.requireLogger(analyticsLogger);
                            analyticsLogger.errorLog.logError(gclid, "Deferred Deep Link validation failed. gclid, deep link", deepLink);
                            return;
                        } catch (JSONException e2) {
                            // A body that is not valid JSON is logged as a warning and dropped.
                            AnalyticsCore.requireLogger(analyticsLogger);
                            analyticsLogger.warnLog.logWarn(e2, "Failed to parse the Deferred Deep Link response. exception");
                            return;
                        }
                    }
                    // A null or zero-length body ends here, after the context flag has already
                    // been set.
                    AnalyticsCore.requireLogger(analyticsLogger);
                    analyticsLogger.debugLog.logDebug("Deferred Deep Link response empty.");
                    return;
                }
                AnalyticsCore.requireLogger(analyticsLogger);
                analyticsLogger.errorLog.logError(count, "Network Request for Deferred Deep Link failed. response, exception", exception);
                return;
        }
    }
}
