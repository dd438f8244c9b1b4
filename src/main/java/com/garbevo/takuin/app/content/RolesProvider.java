/*
 * Gives content-provider access to the roles table, where a URI ending in "roles" addresses every
 * row and "role/<id>" addresses a single one. Queries read through the handler kept from onCreate.
 * Each insert, update and delete opens its own TakuinDatabaseHandler, closes it when the write
 * ends and then notifies the content resolver. Queries return roles ordered by name unless the
 * caller gives a sort order.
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

public class RolesProvider extends ContentProvider {
    /**
     * Collection URI; insert appends the new id to it to form the URI it returns and announces.
     */
    public static final Uri contentUri = Uri.parse("content://com.garbevo.takuin.RolesProvider/roles");
    
    private static final int ROLES = 1;
    private static final int ROLE_ID = 2;
    
    public static final UriMatcher uriMatcher;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.garbevo.takuin.RolesProvider", "roles", ROLES);
        // Path segment 0 is "role" and segment 1 is the id, which is how the single-row branches
        // read it.
        uriMatcher.addURI("com.garbevo.takuin.RolesProvider", "role/*", ROLE_ID);
    }
    
    /**
     * Created once in onCreate and used by query only; writes never touch it.
     */
    private TakuinDatabaseHandler queryDbHandler;

    /**
     * Columns returned when query receives a null projection.
     */
    public static final String[] projection = new String[] {
            "roles._id",
            "roles.name",
            "roles.permissions",
    };
    
    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("roles");
        qb.setCursorFactory(new QueryCursorFactory());

        switch (uriMatcher.match(uri)) {
        // Restricts the query to one row by quoting the id segment, e.g. role/3 adds
        // roles._id='3', combined by AND with any caller selection.
        case ROLE_ID:
            qb.appendWhere("roles._id=");
            qb.appendWhereEscapeString(uri.getPathSegments().get(1));
            break;
        // The collection URI and unmatched URIs both read the whole table.
        case ROLES:
        default:
            break;
        }

        if (sortOrder == null || sortOrder.isEmpty()) {
            sortOrder = "roles.name";
        }

        SQLiteDatabase db = queryDbHandler.getReadableDatabase();
        // A caller projection replaces the default list entirely rather than adding to it.
        Cursor c = qb.query(db, (projection == null) ? RolesProvider.projection : projection, selection, selectionArgs, null, null, sortOrder);
 
        // Observers of this cursor are told to reload when notifyChange reaches this URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }
    
    @Override
    public final String getType(Uri uri) {
        String type = null;
        
        // Collection URIs get the "dir" type and single-row URIs the "item" type. Any other URI is
        // handed to Exceptions.
        switch (uriMatcher.match(uri)) {
        case ROLES:
            type = "com.garbevo.takuin.dir/roles";
            break;
        case ROLE_ID:
            type = "com.garbevo.takuin.item/roles";
            break;
        default:
            Exceptions.throwIllegalArgument(uri, "Unsupported URI: ");
        }
        
        return type;
    }
    
    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        long new_id = 0;
        
        // Closed on leaving the block, including when insert throws.
        try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(getContext())) {
            SQLiteDatabase db = dbHandler.getWritableDatabase();
            new_id = db.insert("roles", null, values);
        }
        
        // A -1 result from insert fails this test and ends in an SQLException naming the request
        // URI.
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
            case ROLES:
                count = db.update("roles", values, selection, selectionArgs);
                break;
            case ROLE_ID:
                String id = uri.getPathSegments().get(1);
                // For role/3 with selection "name = ?" the clause becomes roles._id = '3' AND
                // (name = ?); with an empty selection only the id test remains.
                count = db.update("roles", values, "roles._id = " + DatabaseUtils.sqlEscapeString(id) +
                        (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            default:
                // Unknown URIs throw before any notification is sent.
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
            
        }

        // Notifies on the request URI whether or not any row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
    
    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(getContext())) {
            SQLiteDatabase db = dbHandler.getWritableDatabase();

            switch(uriMatcher.match(uri)) {
            case ROLES:
                count = db.delete("roles", selection, selectionArgs);
                break;
            case ROLE_ID:
                String id = uri.getPathSegments().get(1);
                // Same quoted-id clause as update, with the caller's selection ANDed in
                // parentheses when present.
                count = db.delete("roles", "roles._id = " + DatabaseUtils.sqlEscapeString(id) +
                        (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
    
}
