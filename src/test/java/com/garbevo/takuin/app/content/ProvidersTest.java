/*
 * Registers UsersProvider, RolesProvider and ProductProvider under their authorities, then queries
 * and inserts through the application's ContentResolver, as a sibling app would. The counts start
 * from the seeded database: two users, three roles and no products. Each insert must return a
 * non-null URI and raise the count by one. Products need an existing category, which is read
 * straight from the database through TakuinDatabaseHandler.
 */
package com.garbevo.takuin.app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sibling apps read and add users, roles and products through the manifest's authorities. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    private ContentResolver resolver;

    @Before
    public void registerProviders() {
        // Each provider is bound to the authority that its contentUri uses; with a different
        // authority the resolver would find no provider for these URIs.
        Robolectric.setupContentProvider(UsersProvider.class, "com.garbevo.takuin.UsersProvider");
        Robolectric.setupContentProvider(RolesProvider.class, "com.garbevo.takuin.RolesProvider");
        Robolectric.setupContentProvider(ProductProvider.class, "com.garbevo.takuin.ProductProvider");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private int count(Uri uri) {
        // Try-with-resources closes the cursor after its count is read; a null cursor from the
        // provider would throw here.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void usersAnswerQueryAndInsert() {
        assertEquals(2, count(UsersProvider.contentUri));
        ContentValues values = new ContentValues();
        values.put("_id", "9");
        values.put("name", "Ivo");
        values.put("role", "2");
        assertNotNull(resolver.insert(UsersProvider.contentUri, values));
        assertEquals(3, count(UsersProvider.contentUri));
    }

    @Test
    public void rolesAnswerQueryAndInsert() {
        // The seeded count is kept, so the check after the insert is relative to it.
        int seeded = count(RolesProvider.contentUri);
        assertEquals(3, seeded);
        ContentValues values = new ContentValues();
        values.put("_id", "9");
        values.put("name", "Kitchen");
        assertNotNull(resolver.insert(RolesProvider.contentUri, values));
        assertEquals(seeded + 1, count(RolesProvider.contentUri));
    }

    @Test
    public void productsAnswerQueryAndInsertInAKnownCategory() {
        String category;
        // The first category row is used, so the test needs the seed to hold at least one
        // category; on an empty result moveToFirst fails and getString cannot read a row.
        try (Cursor c = new com.garbevo.takuin.app.db.TakuinDatabaseHandler(RuntimeEnvironment.getApplication())
                .getReadableDatabase().rawQuery("SELECT _id FROM categories LIMIT 1", null)) {
            c.moveToFirst();
            category = c.getString(0);
        }
        assertEquals(0, count(ProductProvider.contentUri));
        ContentValues values = new ContentValues();
        values.put("_id", "p1");
        values.put("name", "Tea");
        values.put("category", category);
        assertNotNull(resolver.insert(ProductProvider.contentUri, values));
        // Reading back through a path ending in the new id checks that the provider answers
        // single-row URIs as well as the collection.
        try (Cursor cursor = resolver.query(Uri.parse("content://com.garbevo.takuin.ProductProvider/product/p1"), null, null, null, null)) {
            assertEquals(1, cursor.getCount());
        }
    }
}
