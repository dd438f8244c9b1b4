/*
 * Backup agent that registers the app's default shared preferences for Android backup and restore
 * under the key "user_preferences".
 */
package com.garbevo.takuinsharedlib.util;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class UserPreferencesBackupAgent extends BackupAgentHelper {
    @Override
    public final void onCreate() {
        // The default preferences file is named after the package name plus "_preferences".
        String sharedPrefs = getPackageName() + "_preferences";
        addHelper("user_preferences", new SharedPreferencesBackupHelper(this, sharedPrefs));
    }
}
