package com.garbevo.takuin.app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 30: sibling apps read the users and roles through the manifest's authorities. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    @Test
    public void usersAndRolesAnswerThroughTheirAuthorities() {
        Robolectric.setupContentProvider(UsersProvider.class, "com.garbevo.takuin.UsersProvider");
        Robolectric.setupContentProvider(RolesProvider.class, "com.garbevo.takuin.RolesProvider");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor users = resolver.query(UsersProvider.contentUri, null, null, null, null)) {
            assertEquals(2, users.getCount());
        }
        try (Cursor roles = resolver.query(RolesProvider.contentUri, null, null, null, null)) {
            assertTrue(roles.getCount() >= 3);
        }
    }
}
