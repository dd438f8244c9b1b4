/*
 * Serves the products table through a content provider with two URI shapes: "products" for the
 * whole collection and "product/<id>" for one row. Reads join each product to its category and run
 * on one handler created in onCreate. Insert, update and delete each open a fresh
 * TakuinDatabaseHandler and close it before notifying the content resolver. Query cursors are
 * registered on the request URI, so notifications on that URI tell observers to reload.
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

public class ProductProvider extends ContentProvider {
    /**
     * Base of the URIs returned by insert, which append the new row id to it.
     */
    public static final Uri contentUri = Uri.parse("content://com.garbevo.takuin.ProductProvider/products");
    
    private static final int PRODUCT = 1;
    private static final int PRODUCT_ID = 2;
    
    private TakuinDatabaseHandler queryHandler;

    public static final UriMatcher uriMatcher;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.garbevo.takuin.ProductProvider", "products", PRODUCT);
        // The "*" matches any text in one path segment, so the id is not checked to be numeric; it
        // is read later as path segment 1.
        uriMatcher.addURI("com.garbevo.takuin.ProductProvider", "product/*", PRODUCT_ID);
    }
    
    /**
     * Default columns when a caller passes a null projection; names are qualified with their table
     * because the join also brings in categories._id and categories.name.
     */
    public static final String[] projection = new String[] {
        "products._id",
        "products.name",
        "products.category", 
        "categories.name", 
        "products.code", 
        "products.priceBuy", 
        "products.priceSell", 
        "products.taxCategory", 
        "products.units",
        "products.isService",
        "products.isProduced",
        "products.in_catalog",
    };
    
    /**
     * Provides a list of products
     */
    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // An inner join, so a product whose category matches no categories row is left out of
        // results.
        qb.setTables("products JOIN categories ON (products.category = categories._id)");
        qb.setCursorFactory(new QueryCursorFactory());

        switch (uriMatcher.match(uri)) {
        case PRODUCT:
            break;
        case PRODUCT_ID:
            // The id is quoted as an SQL string literal, e.g. product/42 gives products._id='42',
            // and SQLiteQueryBuilder ANDs this with any caller selection.
            qb.appendWhere("products._id=");
            qb.appendWhereEscapeString(uri.getPathSegments().get(1));
            break;
        // A URI that matches neither shape is queried like the whole collection.
        default:
            break;
        }
        
        if (sortOrder == null || sortOrder.isEmpty()) {
            sortOrder = "products.name";
        }

        SQLiteDatabase db = queryHandler.getReadableDatabase();
        Cursor c = qb.query(db, (projection == null) ? ProductProvider.projection : projection, selection, selectionArgs, null, null, sortOrder);
 
        // Lets a later notifyChange on this URI reach whoever holds the cursor.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public final String getType(Uri uri) {
        String type = null;
        
        switch (uriMatcher.match(uri)) {
        case PRODUCT:
            type = "com.garbevo.takuin.dir/products";
            break;
        case PRODUCT_ID:
            type = "com.garbevo.takuin.item/products";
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
            // insert returns -1 when the row cannot be added, which the check below turns into an
            // SQLException.
            new_id = db.insert("products", null, values);
        }

        if (new_id > 0) {
            Uri new_uri = ContentUris.withAppendedId(contentUri, new_id);
            getContext().getContentResolver().notifyChange(new_uri, null);
            return new_uri;
        }
        
        throw new SQLException("Failed to add a record into " + uri);
    }

    /**
     * Only the handler shared by queries is created here; each write opens its own database handler.
     */
    @Override
    public final boolean onCreate() {
        queryHandler = new TakuinDatabaseHandler(getContext());
        return true;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;
        try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(getContext())) {
            SQLiteDatabase db = dbHandler.getWritableDatabase();

            switch(uriMatcher.match(uri)) {
            case PRODUCT:
                count = db.update("products", values, selection, selectionArgs);
                break;
            case PRODUCT_ID:
                String id = uri.getPathSegments().get(1);
                // The caller's selection is wrapped in parentheses and ANDed after the quoted id,
                // e.g. product/5 with "units > ?" becomes products._id = '5' AND (units > ?), and
                // selectionArgs bind only to the caller's placeholders.
                count = db.update("products", values, "products._id = " + DatabaseUtils.sqlEscapeString(id) +
                        (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            default:
                // Thrown inside the try, so the handler is still closed.
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
            
        }
 
        // Sent after the handler is closed, and even when no rows changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(getContext())) {
            SQLiteDatabase db = dbHandler.getWritableDatabase();
            
            switch(uriMatcher.match(uri)) {
            case PRODUCT:
                count = db.delete("products", selection, selectionArgs);
                break;
            case PRODUCT_ID:
                String id = uri.getPathSegments().get(1);
                // Builds the same id-plus-selection clause as update.
                count = db.delete("products", "products._id = " + DatabaseUtils.sqlEscapeString(id) +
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
