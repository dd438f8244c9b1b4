/*
 * Acts on connectivity changes. On a connected network it checks device validity and may start a
 * ScriptSpoolThread, depending on link speed and a user preference. Then, for each SalesContext in
 * pending, it publishes online status and queues unsigned receipts and invalid tips for signing.
 * It also flushes the queued sync mails and runs the license, version and certificate checks.
 * pending is never filled here, so other code must add contexts before any of the per-context work
 * happens.
 */
package com.garbevo.takuinsharedlib.services;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.db.ReceiptInfo;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuinsharedlib.model.MailSyncModel;
import com.garbevo.takuinsharedlib.sqlite.MailSyncSqlite;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import unnamed.Creator;
import unnamed.HttpClientHelper;
import unnamed.Logger4;
import unnamed.MailSender;
import unnamed.ReceiptSigner;
import unnamed.ScriptSpoolThread;
import unnamed.SalesContext;
import unnamed.TableSqlite;
import unnamed.TipSigner;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public final UserPreferences userPreferences;
    public final Creator helper;
    /**
     * Holds the sales screens to refresh on reconnection; this class only reads the list and never
     * adds or removes entries.
     */
    public final ArrayList<SalesContext> pending;

    public NetworkChangeReceiver(UserPreferences userPreferences, Creator helper) {
        this.userPreferences = userPreferences;
        this.helper = helper;
        this.pending = new ArrayList<>();
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {

        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.isConnected()) {

                Thread persisterThread;
                // The thread is built on every connected event but started only when one of the
                // three speed rules below holds; otherwise it is dropped unstarted.
                persisterThread = new ScriptSpoolThread(helper, context);
                // The receiver's context is cast to Activity here, so the receiver must be
                // registered from an Activity, or this line throws.
                new HttpClientHelper(context).isDeviceValid((Activity) context, false);

                int type = networkInfo.getType();
                // Mobile subtypes HSDPA, HSUPA, EVDO_B, LTE, EHRPD and HSPAP count as fast. For
                // example, an LTE link starts the thread at once, while EDGE starts it only if
                // getSyncDataOnLowSpeed returns true.
                int subType = networkInfo.getSubtype();
                // Las redes lentas solo sincronizan si el usuario lo permite
                if (type == ConnectivityManager.TYPE_WIFI)
                    persisterThread.start();
                else if (type == ConnectivityManager.TYPE_MOBILE && (subType == TelephonyManager.NETWORK_TYPE_HSDPA || subType == TelephonyManager.NETWORK_TYPE_HSUPA || subType == TelephonyManager.NETWORK_TYPE_EVDO_B || subType == TelephonyManager.NETWORK_TYPE_LTE || subType == TelephonyManager.NETWORK_TYPE_EHRPD || subType == TelephonyManager.NETWORK_TYPE_HSPAP))
                    persisterThread.start();
                else if (userPreferences.getSyncDataOnLowSpeed())
                    persisterThread.start();
            }

            // This loop runs for any active network, but each pass does work only when connected,
            // so a disconnected network leaves the pending contexts untouched.
            for (SalesContext salesContext : pending) {
                SalesActivity activity = salesContext.activity;
                UserPreferences preferences = salesContext.preferences;
                DecimalFormat priceFormat = SalesActivity.PRICE_FORMAT;
                if (networkInfo.isConnected()) {
                    preferences.publishOnlineStatus(true);
                    // try-with-resources closes the database helper once receipts, tips and mails
                    // are processed, even if a step throws.
                    try (SQLiteOpenHelper databaseHandler = new TakuinDatabaseHandler(activity)) {
                        SQLiteDatabase database = databaseHandler.getWritableDatabase();
                        if (new TableSqlite(database, (byte) 4).hasReceiptsWithoutJir()) {
                            ArrayList allUnsigned = new ReceiptInfo(activity).getAllUnsigned();
                            // Receipts are prepared with the current time, then reversed, so the
                            // view model receives them in the opposite order to what
                            // prepareReceipts returned.
                            ArrayList receipts = new ArrayList<>(ReceiptSigner.prepareReceipts(database, allUnsigned, new Date()));
                            Collections.reverse(receipts);
                            activity.viewModel.setReceiptsToSign(receipts, activity, activity);
                        }
                        TableSqlite tipsTable = new TableSqlite(database, (byte) 11);
                        if (tipsTable.hasUnvalidTips()) {
                            ArrayList tips = new ArrayList<>(TipSigner.prepareTips(database, tipsTable.getUnvalidTips()));
                            activity.viewModel.setTipsToSign(tips, activity, activity);
                        }
                        if (!preferences.isDemoActive()) {
                            MailSyncSqlite mailSyncSqlite = new MailSyncSqlite(new Creator((byte) 21), activity);
                            ArrayList<MailSyncModel> mails = mailSyncSqlite.getAll();
                            // Con demasiados correos pendientes se descarta la cola
                            if (mails.size() > 25) {
                                // For example, 26 queued mails clear both the table and the
                                // in-memory list, so none are sent this time; with 25, each one is
                                // sent in turn.
                                mailSyncSqlite.truncate();
                                mails.clear();
                            }
                            if (!mails.isEmpty()) {
                                MailSender mailSender = new MailSender(activity.getString(R.string.SMTP_USERNAME),
                                        activity.getString(R.string.SMTP_PASSWORD), activity.getApplicationContext(),
                                        new Creator((byte) 21));
                                for (MailSyncModel model : mails) {
                                    mailSender.sendSyncModel(model);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure with receipts, tips or mail is logged and skips the rest of
                        // that block, but the checks below are still reached.
                        Logger4.log("takuin.SAalesActivity", "addBroadcastReceivers()", e, 6, activity);
                    }
                    // Demo mode skips mail and the license, app version and certificate checks,
                    // but the signing steps above still run.
                    if (!preferences.isDemoActive()) {
                        activity.checkLicense(preferences);
                        activity.checkAppVersion(preferences);
                        activity.checkCertExpiry(preferences);
                    }
                }
            }
        }
    }
}
