package com.garbevo.takuin.app.io;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuinsharedlib.io.SHA;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.sqlite.PersonSqlite;
import com.garbevo.takuinsharedlib.sqlite.RoleSqlite;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * The state that a registered, licensed device has once it left demo mode: its serial and
 * customer number, demo off, the device active, the DEMO user gone and a cashier of its own.
 */
public final class LicensedDevice {

    public static final String SERIAL = "TK-0001";

    private LicensedDevice() {
    }

    public static SQLiteDatabase set() {
        Context context = RuntimeEnvironment.getApplication();
        UserPreferences preferences = new UserPreferences(context);
        preferences.setDeviceSerialNumber(SERIAL);
        preferences.setCustomer(7);
        preferences.deactivateDemo();
        preferences.setIsDeviceActive(true);
        SQLiteDatabase db = new TakuinDatabaseHandler(context).getWritableDatabase();
        PersonSqlite people = new PersonSqlite(db);
        people.delete("2");
        people.insert(new PersonModel("3", "Ana", SHA.bin2hex(SHA.getHashSHA256("ana")),
                new RoleSqlite(db).getNotAdmin().get(0), true, null, "12345678903", 0));
        return db;
    }

    public static int uploaded(SQLiteDatabase db, String table, String id) {
        try (Cursor c = db.rawQuery("SELECT uploaded FROM " + table + " WHERE _id = ?", new String[] {id})) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    /**
     * Waits until no request of the app's HTTP client is in flight, so that none fails after the
     * test has stopped the stand-ins and posts its answer into the next test.
     */
    public static void settle() throws InterruptedException {
        await(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> java.util.Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().equals("com.loopj.android.http.AsyncHttpRequest"))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
