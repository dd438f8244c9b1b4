/*
 * Opens a fresh database through TakuinDatabaseHandler and checks its version, the two seeded
 * people in _id order, the role, tax and mjesta rows, and that each listed print template has a
 * row with non-empty content. The count helper runs a query with bound arguments and returns its
 * row count.
 */
package com.garbevo.takuin.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A fresh database is created from the schema assets and seeded. */
@RunWith(RobolectricTestRunner.class)
public class TakuinDatabaseHandlerTest {

    @Test
    public void freshDatabaseHoldsTheSeededUsersAndTemplates() {
        SQLiteDatabase db = new TakuinDatabaseHandler(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // LauncherTest relies on this version: a stored version above 28 makes opening fail.
        assertEquals(28, db.getVersion());
        try (Cursor c = db.rawQuery("SELECT name FROM people ORDER BY _id", null)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("Administrator", c.getString(0));
            c.moveToNext();
            assertEquals("DEMO", c.getString(0));
        }
        assertEquals(3, count(db, "SELECT _id FROM roles"));
        assertTrue(count(db, "SELECT _id FROM taxes") > 0);
        assertTrue(count(db, "SELECT _id FROM mjesta") > 0);
        for (String template : new String[] {"print_ticket", "ticket_header_footer", "print_x_report", "print_z_report",
                "print_order", "print_stock_report", "print_stock_primka", "print_stock_period", "print_stock_card",
                "print_sale_products", "print_sale_categories", "print_sale_users", "print_sale_closed_cash", "print_deposit"}) {
            // The template name is passed as the assertion message, so a failure names the missing
            // template; the content <> '' condition also rejects a row stored empty.
            assertEquals(template, 1, count(db, "SELECT name FROM resources WHERE name = ? AND content <> ''", template));
        }
    }

    private static int count(SQLiteDatabase db, String sql, String... args) {
        // Arguments bind to the ? placeholders in order; with no arguments the varargs array is
        // empty.
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.getCount();
        }
    }
}
