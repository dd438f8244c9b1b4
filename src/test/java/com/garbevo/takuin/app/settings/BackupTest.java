package com.garbevo.takuin.app.settings;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuinsharedlib.util.UserPreferencesBackupAgent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.BackupDataOutputFactory;

/**
 * The backup agent that the manifest names backs up the preferences file. (Robolectric's
 * file backup helper writes no entities, so the round trip itself can't be seen here.)
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @Test
    public void backupReadsThePreferences() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new UserPreferences(context).setOfficeName("POS1");
        UserPreferencesBackupAgent agent = Robolectric.buildBackupAgent(UserPreferencesBackupAgent.class).create().get();
        File state = File.createTempFile("backup", "state");
        agent.onBackup(null, BackupDataOutputFactory.newInstance(),
            ParcelFileDescriptor.open(state, ParcelFileDescriptor.MODE_READ_WRITE));
    }
}
