/*
 * Keeps one app-wide lock that decides from stored preferences whether a PIN screen must cover the
 * activity being resumed. registerActivity builds the single instance and installs it as
 * activityCallbacks on both pin activity classes. The pause, resume and interaction handlers stamp
 * LAST_ACTIVE_MILLIS, and shouldLockScreen compares the time since that stamp with the stored
 * timeout. setPasscode and verifyPasscode share the persisted salt and the ALGORITHM value, so a
 * passcode hashed by one is rebuilt the same way by the other.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.garbevo.takuinsharedlib.activities.AppLockActivity;
import com.garbevo.takuinsharedlib.activities.PinActivity;
import com.garbevo.takuinsharedlib.activities.PinCompatActivity;
import com.garbevo.takuinsharedlib.interfaces.LifeCycleInterface;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The app lock behind both pin screens. primary holds the default shared preferences, secondary
 * the lock activity class and tertiary the set of ignored activity class names.
 */
public final class AppLock implements LifeCycleInterface {
    /**
     * Volatile so that an instance published inside the synchronized block is seen by other
     * threads; sharedState holds the same object once registerActivity has run.
     */
    public static volatile AppLock instance;
    public static AppLock sharedState;
    public Object primary;
    public Object secondary;
    public Object tertiary;

    /**
     * Only the first call creates the lock, so the context and lock class given to later calls are
     * ignored and the first lock class stays in use. Both pin activity classes then get the shared
     * instance as their callbacks, replacing whatever was set before.
     */
    public static void registerActivity(AppLockActivity appLockActivity, Class cls) {
        if (sharedState != null) {
            PinActivity.activityCallbacks = null;
            PinCompatActivity.activityCallbacks = null;
        }
        AppLock helper2;
        // The helper is created once and then shared by both pin screens.
        synchronized (AppLock.class) {
            helper2 = AppLock.instance;
            if (helper2 == null) {
                AppLock newHelper = new AppLock();
                // Starts empty; a class name in this set makes the pause and resume handlers skip
                // that activity entirely.
                newHelper.tertiary = new HashSet<>();
                newHelper.primary = PreferenceManager.getDefaultSharedPreferences(appLockActivity);
                newHelper.secondary = cls;
                AppLock.instance = newHelper;
                helper2 = newHelper;
            }
        }
        sharedState = helper2;
        PinActivity.activityCallbacks = helper2;
        if (PinCompatActivity.activityCallbacks != null) {
            PinCompatActivity.activityCallbacks = null;
        }
        PinCompatActivity.activityCallbacks = helper2;
    }

    /**
     * The salt is made once and persisted, so setPasscode and verifyPasscode hash with the same
     * value; if it changes, every stored passcode fails to verify.
     */
    public String getOrCreateSalt() {
        SharedPreferences sharedPreferences = (SharedPreferences) this.primary;
        String string = sharedPreferences.getString("PASSWORD_SALT_PREFERENCE_KEY", null);
        if (string == null) {
            byte[] bytes = new byte[256];
            try {
                SecureRandom random = new SecureRandom();
                random.nextBytes(bytes);
                // Stores the bytes in Arrays.toString form, e.g. [12, -7, ...], and that text
                // itself is the salt used in hashing.
                string = Arrays.toString(bytes);
            } catch (Exception e) {
                string = Base64.encodeToString("SALT_PLACEHOLDER".getBytes(), 0);
            }
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("PASSWORD_SALT_PREFERENCE_KEY", string);
            edit.apply();
        }
        return string;
    }

    public void updateLastActiveTime() {
        SharedPreferences.Editor edit = ((SharedPreferences) this.primary).edit();
        edit.putLong("LAST_ACTIVE_MILLIS", System.currentTimeMillis());
        edit.apply();
    }

    /**
     * Stores the hash of salt + passcode + salt with algorithm 2, and records "2" under ALGORITHM,
     * which verifyPasscode reads back. A null passcode removes the stored one and clears
     * activityCallbacks on both pin activities.
     */
    public void setPasscode(String str) {
        // The salt is fetched before the null check, so even clearing the passcode creates and
        // stores one.
        String lockSalt = getOrCreateSalt();
        SharedPreferences sharedPreferences = (SharedPreferences) this.primary;
        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (str == null) {
            edit.remove("PASSCODE");
            edit.apply();
            PinActivity.activityCallbacks = null;
            PinCompatActivity.activityCallbacks = null;
            return;
        }
        // E.g. salt S and passcode 1234 give S1234S; verifyPasscode rebuilds the same string.
        String str2 = lockSalt + str + lockSalt;
        SharedPreferences.Editor edit2 = sharedPreferences.edit();
        edit2.putString("ALGORITHM", "2");
        edit2.apply();
        edit.putString("PASSCODE", UiUtils2.hash(2, str2));
        edit.apply();
        PinActivity.activityCallbacks = this;
        if (PinCompatActivity.activityCallbacks != null) {
            PinCompatActivity.activityCallbacks = null;
        }
        PinCompatActivity.activityCallbacks = this;
    }

    /**
     * With the cancel flag set this returns true; otherwise it returns false for the lock screen
     * itself, with no stored passcode, or while the activity stamp is recent.
     */
    public boolean shouldLockScreen(Activity activity) {
        SharedPreferences sharedPreferences = (SharedPreferences) this.primary;
        Log.d("AppLockImpl", "Lollipin shouldLockSceen() called");
        if (!sharedPreferences.getBoolean("PIN_CHALLENGE_CANCELLED_PREFERENCE_KEY", false)) {
            // Type 4 is the value onActivityResumed puts in the "type" extra when it launches the
            // lock screen, so that screen never locks itself.
            if (activity instanceof AppLockActivity && ((AppLockActivity) activity).lockType == 4) {
                Log.d("AppLockImpl", "already unlock activity");
                return false;
            }
            if (!sharedPreferences.contains("PASSCODE")) {
                Log.d("AppLockImpl", "lock passcode not set.");
                return false;
            }
            long lastActive = sharedPreferences.getLong("LAST_ACTIVE_MILLIS", 0L);
            long elapsed = System.currentTimeMillis() - lastActive;
            long timeout = sharedPreferences.getLong("TIMEOUT_MILLIS_PREFERENCE_KEY", 10000L);
            // With the default 10000 ms timeout, a stamp 5000 ms old gives no lock and one 12000
            // ms old locks; a stamp of 0 means none was stored and always locks.
            if (lastActive > 0 && elapsed <= timeout) {
                Log.d("AppLockImpl", "no enough timeout " + elapsed + " for " + timeout);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        String name = activity.getClass().getName();
        if (((HashSet) this.tertiary).contains(name)) {
            Log.d("AppLockImpl", "ignore activity ".concat(name));
            return;
        }
        Log.d("AppLockImpl", "onActivityPaused ".concat(activity.getClass().getName()));
        if (!shouldLockScreen(activity) && !(activity instanceof AppLockActivity)) {
            updateLastActiveTime();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SharedPreferences sharedPreferences = (SharedPreferences) this.primary;
        Class cls = (Class) this.secondary;
        String name = activity.getClass().getName();
        if (((HashSet) this.tertiary).contains(name)) {
            Log.d("AppLockImpl", "ignore activity ".concat(name));
            return;
        }
        Log.d("AppLockImpl", "onActivityResumed ".concat(activity.getClass().getName()));
        // A cancelled PIN challenge is consumed here: the flag is cleared and the resumed activity
        // is finished instead of being locked.
        if (sharedPreferences.getBoolean("PIN_CHALLENGE_CANCELLED_PREFERENCE_KEY", false)) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean("PIN_CHALLENGE_CANCELLED_PREFERENCE_KEY", false);
            edit.apply();
            activity.finish();
            return;
        }
        if (shouldLockScreen(activity)) {
            Log.d("AppLockImpl", "mActivityClass.getClass() " + cls);
            Intent intent = new Intent(activity.getApplicationContext(), cls);
            intent.putExtra("type", 4);
            // FLAG_ACTIVITY_NEW_TASK, needed because the lock screen is started from the
            // application context rather than from an activity.
            intent.addFlags(268435456);
            activity.getApplication().startActivity(intent);
        }
        // Checked again after the launch; when no lock is due, the stamp is refreshed so the
        // timeout restarts from this resume.
        if (!shouldLockScreen(activity) && !(activity instanceof AppLockActivity)) {
            updateLastActiveTime();
        }
    }

    @Override
    public void onActivityUserInteraction(Activity activity) {
        // Only with ONLY_BACKGROUND_TIMEOUT set does each user interaction refresh the stamp, so
        // time spent interacting does not count toward the timeout.
        if (((SharedPreferences) this.primary).getBoolean("ONLY_BACKGROUND_TIMEOUT_PREFERENCE_KEY", false) && !shouldLockScreen(activity)
                && !(activity instanceof AppLockActivity)) {
            updateLastActiveTime();
        }
    }

    public boolean verifyPasscode(String str) {
        SharedPreferences sharedPreferences = (SharedPreferences) this.primary;
        String fallback = "";
        String string = sharedPreferences.getString("ALGORITHM", "");
        int[] algorithms = StringUtils2.valuesOf(2);
        // the stored algorithm, or the first one when none matches
        int algorithm = 1;
        // Each candidate is matched to its stored name "1" or "2"; a missing ALGORITHM value
        // matches none and keeps algorithm 1.
        for (int candidate : algorithms) {
            String candidateName;
            if (candidate == 1) {
                candidateName = "1";
            } else if (candidate == 2) {
                candidateName = "2";
            } else {
                throw null;
            }
            if (candidateName.equals(string)) {
                algorithm = candidate;
                break;
            }
        }
        String salt = getOrCreateSalt();
        String hash = UiUtils2.hash(algorithm, salt + str + salt);
        // The stored hash is compared ignoring letter case; with no PASSCODE entry the fallback is
        // compared instead.
        String stored = sharedPreferences.contains("PASSCODE") ? sharedPreferences.getString("PASSCODE", "") : fallback;
        return stored.equalsIgnoreCase(hash);
    }
}
