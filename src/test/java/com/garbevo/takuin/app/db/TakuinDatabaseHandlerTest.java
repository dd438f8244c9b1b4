package com.garbevo.takuin.app.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 31: a fresh database is created from the schema assets and seeded. */
@RunWith(RobolectricTestRunner.class)
public class TakuinDatabaseHandlerTest {

    @Test
    public void freshDatabaseHoldsTheSeededUsersAndTemplates() {
        SQLiteDatabase db = new TakuinDatabaseHandler(RuntimeEnvironment.getApplication()).getReadableDatabase();
        assertEquals(28, db.getVersion());
        try (Cursor c = db.rawQuery("SELECT _id FROM people ORDER BY _id", null)) {
            assertEquals(2, c.getCount());
        }
        try (Cursor c = db.rawQuery("SELECT name FROM resources WHERE name = ?", new String[] {"print_ticket"})) {
            assertEquals(1, c.getCount());
        }
    }
}
