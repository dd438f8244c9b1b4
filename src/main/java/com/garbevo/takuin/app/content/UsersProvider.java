/*
 * Publishes the people table as user records through a content provider: "people" addresses every
 * row and "user/<id>" addresses one row. query runs on a handler created in onCreate and sorts by
 * name unless told otherwise. Insert, update and delete each open and close their own
 * TakuinDatabaseHandler and then notify the content resolver, so observers of queried URIs can
 * react. The collection path is "people" while single rows use "user".
 */
package com.garbevo.takuin.app.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;

import unnamed.QueryCursorFactory;
import unnamed.Exceptions;

public class UsersProvider extends ContentProvider {
    /**
     * insert builds the returned URI by appending the new row id to this one.
     */
    public static final Uri contentUri = Uri.parse("content://com.garbevo.takuin.UsersProvider/people");

    private static final int USERS = 1;
    private static final int USER_ID = 2;

    public static final UriMatcher uriMatcher;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.garbevo.takuin.UsersProvider", "people", USERS);
        // Any single path segment matches "*", so the id is used as given and read as segment 1.
        uriMatcher.addURI("com.garbevo.takuin.UsersProvider", "user/*", USER_ID);
    }

    /**
     * Default columns for queries that pass a null projection, each qualified with the people
     * table.
     */
    public static final String[] projection = new String[] {
            "people._id",
            "people.name",
            "people.password",
            "people.role",
            "people.visible",
            "people.image",
            "people.oib",
            "people.rating",
    };

    /**
     * Set in onCreate; only query reads through it.
     */
    private TakuinDatabaseHandler queryDbHandler;

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("people");
        qb.setCursorFactory(new QueryCursorFactory());

        switch (uriMatcher.match(uri)) {
        case USER_ID:
            // For user/12 this adds people._id='12' to the WHERE clause, which SQLiteQueryBuilder
            // ANDs with the caller's selection.
            qb.appendWhere("people._id=");
            qb.appendWhereEscapeString(uri.getPathSegments().get(1));
            break;
        // The whole-table URI and any unmatched URI add no row restriction.
        case USERS:
        default:
            break;
        }
        
        // Without a caller sort order, rows come back sorted by name.
        if (sortOrder == null || sortOrder.isEmpty()) {
            sortOrder = "people.name";
        }

        SQLiteDatabase db = queryDbHandler.getReadableDatabase();
        Cursor c = qb.query(db, (projection == null) ? UsersProvider.projection : projection, selection, selectionArgs, null, null, sortOrder);
 
        // Registers the cursor for change notifications sent on this URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public final String getType(Uri uri) {
        String type = null;
        
        switch (uriMatcher.match(uri)) {
        case USERS:
            type = "com.garbevo.takuin.dir/people";
            break;
        case USER_ID:
            type = "com.garbevo.takuin.item/people";
            break;
        default:
            Exceptions.throwIllegalArgument(uri, "Unsupported URI: ");
        }

        return type;
    }
    
    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        long new_id = 0;
        
        try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(getContext())) {
            SQLiteDatabase db = dbHandler.getWritableDatabase();
            // Returns the new row id, or -1 when the row cannot be added.
            new_id = db.insert("people", null, values);
        }

        if (new_id > 0) {
            Uri new_uri = ContentUris.withAppendedId(contentUri, new_id);
            getContext().getContentResolver().notifyChange(new_uri, null);
            return new_uri;
        }
        throw new SQLException("Failed to add a record into " + uri);
    }

    @Override
    public final boolean onCreate() {
        queryDbHandler = new TakuinDatabaseHandler(getContext());
        return true;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;
        try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(getContext())) {
            SQLiteDatabase db = dbHandler.getWritableDatabase();
            
            switch(uriMatcher.match(uri)) {
            case USERS:
                count = db.update("people", values, selection, selectionArgs);
                break;
            case USER_ID:
                String id = uri.getPathSegments().get(1);
                // The quoted id comes first and a non-empty caller selection is ANDed in
                // parentheses, e.g. user/12 with "visible = ?" gives people._id = '12' AND
                // (visible = ?).
                count = db.update("people", values, "people._id = " + DatabaseUtils.sqlEscapeString(id) +
                        (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
            
        }

        // Runs only after the write succeeded and the handler is closed; count may be 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(getContext())) {
            SQLiteDatabase db = dbHandler.getWritableDatabase();

            switch(uriMatcher.match(uri)) {
            case USERS:
                count = db.delete("people", selection, selectionArgs);
                break;
            case USER_ID:
                String id = uri.getPathSegments().get(1);
                // Builds the same id clause as update for single-user deletes.
                count = db.delete("people", "people._id = " + DatabaseUtils.sqlEscapeString(id) +
                        (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            default:
                // Throwing here skips the notification; try-with-resources still closes the
                // handler.
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
    
}
