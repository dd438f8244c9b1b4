/*
 * Supplies the app logo bitmap for the shared library's logo interface. In demo mode it decodes a
 * bundled drawable. Otherwise it reads the "logo" resource row from the local database,
 * Base64-decodes its content and decodes those bytes into a Bitmap. A missing row or any failure
 * yields null, and failures are logged.
 */
package com.garbevo.takuin.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuinsharedlib.interfaces.IAppLogo;
import com.garbevo.takuinsharedlib.model.ResourceModel;
import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;

import unnamed.ErrorLogger;

public class AppLogo implements IAppLogo {
    public final Context context;

    public AppLogo(Context context) {
        this.context = context;
    }

    @Override
    public Bitmap getAppLogo() {
        UserPreferences settings = new UserPreferences(this.context);

        BitmapFactory.Options o = new BitmapFactory.Options();
        // Turning off density scaling keeps the bitmap at the pixel size stored in the resource or
        // database bytes.
        o.inScaled = false;

        if (settings.isDemoActive()) {
            return BitmapFactory.decodeResource(this.context.getResources(), R.drawable.demo_logo, o);
        } else {
            // Try-with-resources closes the database handler on every path, including the early
            // null return.
            try (TakuinDatabaseHandler db = new TakuinDatabaseHandler(this.context)) {
                ResourceModel dbLogo = new ResourceSqlite(db.getReadableDatabase()).get("logo");
                // A missing logo row is a normal case and returns null without logging.
                if (dbLogo == null) {
                    return null;
                }

                // Malformed Base64 throws and is caught below; bytes that are not an image make
                // decodeByteArray return null.
                byte[] imageBytes = Base64.decode(dbLogo.getContent(), Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, o);
            } catch (Exception e) {
                ErrorLogger.logError(e, new StringBuilder("getAppLogo(): "), "AppLogo");
            }
            return null;
        }
    }
}
