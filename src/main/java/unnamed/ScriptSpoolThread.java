/*
 * Runs one of three jobs, picked by kind when the thread runs. Kind 0 clears an AppLockActivity's
 * entered code, resets its indicator and plays a shake animation; kind 1 treats target as a
 * Context and asks a reflectively loaded HTTP service to sync unsynchronized data; any other kind
 * treats target as a map of query parameters and sends a GET ping, logging failures. postScripts
 * is a separate entry point that posts stored scripts through the same reflectively loaded
 * service.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuinsharedlib.activities.AppLockActivity;
import com.garbevo.takuinsharedlib.interfaces.IHttpService;
import com.garbevo.takuinsharedlib.model.ServerSyncScriptsModel;
import com.garbevo.takuinsharedlib.sqlite.ServerSyncScriptsSqlite;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ScriptSpoolThread extends Thread {
    /**
     * Selects the branch in run and fixes how target is cast; a kind that does not match target's
     * type fails with ClassCastException in run.
     */
    public final byte kind;
    public final Object target;

    public ScriptSpoolThread(AppLockActivity activity) {
        kind = 0;
        target = activity;
    }

    /**
     * The Creator argument is not kept; only the context is stored, with kind 1.
     */
    public ScriptSpoolThread(Creator creator, Context context) {
        kind = 1;
        target = context;
    }

    /**
     * Reads every stored sync script and hands them all to one call. The first row's name and JSON
     * are used for the request; ResponseCallback sends the rest in turn. A database failure is
     * logged and ends the call before any network work.
     */
    public void postScripts() {
        Context context = (Context) target;
        ArrayList<ServerSyncScriptsModel> serverSyncScriptsModels = new ArrayList<>();
        // try-with-resources closes the helper, and with it the database, before any network call
        // is made.
        try (SQLiteOpenHelper databaseHandler = new TakuinDatabaseHandler(context)) {
            SQLiteDatabase takuinDb = databaseHandler.getReadableDatabase();
            ServerSyncScriptsSqlite serverSyncScriptsSqlite = new ServerSyncScriptsSqlite(takuinDb);
            serverSyncScriptsModels = serverSyncScriptsSqlite.getAll();
        } catch (Exception e) {
            Context context1 = context;
            String string = "JSONRequestSpool";
            String string2 = "postScripts";
            int i = 6;
            String string3 = e.getMessage();
            Logger4.log(string, string2, string3, i, context1);
            return;
        }
        try {
            // A null or empty result posts nothing and logs nothing.
            if (serverSyncScriptsModels != null) {
                if (!serverSyncScriptsModels.isEmpty()) {
                    Object j = JsonParser.parseString(serverSyncScriptsModels.get(0).getJson());
                    // The cast throws ClassCastException when the first row's JSON is not an
                    // object; the outer catch then logs it and shows the message.
                    JsonObject jsonObject = (JsonObject) j;
                    // The service class is found under the app's package: package com.example.app
                    // gives com.example.app.io.HTTPService, which needs a public constructor
                    // taking a Context.
                    String className = context.getPackageName() + ".io.";
                    IHttpService httpService = null;
                    try {
                        Class cls = Class.forName(className + "HTTPService");
                        Class[] argTypes = {Context.class};
                        Object[] initargs = {context};
                        Object object = cls.getConstructor(argTypes).newInstance(initargs);
                        httpService = (IHttpService) (object);
                    } catch (Exception e) {
                        Log.e("IHttpService", e.getMessage(), e);
                        httpService = null;
                    }
                    IHttpService httpService2 = (IHttpService) httpService;
                    ArrayList<ServerSyncScriptsModel> serverSyncScriptsModels2 = serverSyncScriptsModels;
                    String name = serverSyncScriptsModels.get(0).getName();
                    // The whole list goes in one call, with the first row's name and JSON as the
                    // request and null as the last argument.
                    httpService2.postDataToServer(serverSyncScriptsModels2, name, (JsonObject) jsonObject, null);
                }
            }
        } catch (Exception e2) {
            // Any failure in parsing or posting is logged to Logcat, shown to the user through
            // UiUtils and recorded through Logger4, without rethrowing.
            Exception exception = e2;
            String string = exception.getMessage();
            Log.e("PRIJENOS SCRIPTI", string, exception);
            UiUtils.showMessage(context, exception.getMessage(), false);
            Context context2 = context;
            String string4 = "JSONRequestSpool";
            String string5 = "postScripts";
            int i = 6;
            String string6 = exception.getMessage();
            Logger4.log(string4, string5, string6, i, context2);
        }
    }

    public void sendScripts() {
        Context context = (Context) target;
        // Builds the same HTTPService class name as postScripts and constructs it reflectively
        // with the target context.
        String className = context.getPackageName() + ".io.";
        IHttpService httpService = null;
        try {
            Class cls = Class.forName(className + "HTTPService");
            Class[] argTypes = {Context.class};
            Object[] initargs = {context};
            Object object = cls.getConstructor(argTypes).newInstance(initargs);
            httpService = (IHttpService) (object);
        } catch (Exception e) {
            Log.e("IHttpService", e.getMessage(), e);
            httpService = null;
        }
        // UploadListenerAdapter is given this thread, with kind 0, as its target.
        httpService.syncUnSynchronized(new UploadListenerAdapter(this, (byte) 0));
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Clear the entered code and shake the lock view
                AppLockActivity appLockActivity = (AppLockActivity) target;
                appLockActivity.enteredCode = "";
                appLockActivity.codeIndicator.setCount(0);
                Animation loadAnimation = AnimationUtils.loadAnimation(appLockActivity, AnimRes.shake);
                appLockActivity.codeContainer.startAnimation(loadAnimation);
                return;
            case 1:
                Context context = (Context) target;
                // No Runnable was passed to Thread's constructor, so super.run does nothing and
                // the real work is sendScripts.
                super.run();
                try {
                    sendScripts();
                } catch (Exception e) {
                    // Failures from the reflective lookup or the sync call are logged, shown and
                    // recorded as in postScripts, then the thread ends.
                    Exception exception = e;
                    String string = exception.getMessage();
                    Log.e("PRIJENOS SCRIPTI", string, exception);
                    UiUtils.showMessage(context, exception.getMessage(), false);
                    Context context2 = context;
                    String string2 = "JSONRequestSpool";
                    String string3 = "run";
                    int i = 6;
                    String string4 = exception.getMessage();
                    Logger4.log(string2, string3, string4, i, context2);
                }
                return;
            default:
                // Pings the ad endpoint with the given map as query parameters
                HashMap<String, String> hashMap = (HashMap) target;
                Uri.Builder buildUpon = Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps").buildUpon();
                // Each map entry becomes one query parameter after the fixed id parameter, in the
                // HashMap's iteration order, which is unspecified.
                Set<String> keys = hashMap.keySet();
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String str = iterator.next();
                    buildUpon.appendQueryParameter(str, hashMap.get(str));
                }
                String httpUrl = buildUpon.build().toString();
                try {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(httpUrl).openConnection();
                    try {
                        // getResponseCode is what sends the request; any status outside 200 to 299
                        // is logged as a warning, so 204 passes and 404 is logged.
                        int responseCode = httpURLConnection.getResponseCode();
                        if (responseCode < 200 || responseCode >= 300) {
                            // The StringBuilder capacities are only size estimates from the text
                            // lengths and do not change the message.
                            int length2 = String.valueOf(httpUrl).length();
                            Log.w("HttpUrlPinger", new StringBuilder(length2 + 65).append("Received non-success response code ").append(responseCode).append(" from pinging URL: ").append(httpUrl).toString());
                        }
                    } finally {
                        // disconnect runs whether the status check succeeds or throws.
                        httpURLConnection.disconnect();
                    }
                } catch (IndexOutOfBoundsException e5) {
                    // IndexOutOfBoundsException must be caught before RuntimeException, its
                    // supertype; all three handlers log a warning and swallow the error.
                    IndexOutOfBoundsException indexOutOfBoundsException = e5;
                    String string8 = indexOutOfBoundsException.getMessage();
                    int length5 = String.valueOf(httpUrl).length();
                    Log.w("HttpUrlPinger", new StringBuilder(String.valueOf(string8).length() + 32 + length5).append("Error while parsing ping URL: ").append(httpUrl).append(". ").append(string8).toString(), indexOutOfBoundsException);
                } catch (IOException e3) {
                    IOException iOException = e3;
                    String string6 = iOException.getMessage();
                    int i = 27;
                    int length3 = String.valueOf(httpUrl).length();
                    int i2 = i + length3;
                    int i3 = String.valueOf(string6).length();
                    Log.w("HttpUrlPinger", new StringBuilder(i2 + i3).append("Error while pinging URL: ").append(httpUrl).append(". ").append(string6).toString(), iOException);
                } catch (RuntimeException e4) {
                    RuntimeException runtimeException = e4;
                    String string7 = runtimeException.getMessage();
                    int i4 = 27;
                    int length4 = String.valueOf(httpUrl).length();
                    int i5 = i4 + length4;
                    int i6 = String.valueOf(string7).length();
                    Log.w("HttpUrlPinger", new StringBuilder(i5 + i6).append("Error while pinging URL: ").append(httpUrl).append(". ").append(string7).toString(), runtimeException);
                }
                return;
        }
    }

    /**
     * The only constructor that sets an arbitrary kind; the ping branch in run needs target to be
     * a HashMap<String, String>.
     */
    public ScriptSpoolThread(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }
}
