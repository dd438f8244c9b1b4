/*
 * Sets creator in both constructors, so instances rebuilt through the registry's
 * TakuinArrayListenerCreator get it before Gson fills the table name and ids.
 */
package com.garbevo.takuin.app.io;

import java.util.ArrayList;

import unnamed.ArrayUploadListener;
import unnamed.Creator;

public class TakuinArrayUploadListener
        extends ArrayUploadListener {

    public TakuinArrayUploadListener(String tableName, ArrayList<String> ids) {
        super();
        creator = new Creator((byte) 21);
        this.tableName = tableName;
        this.uploadedIds = ids;
    }

    public TakuinArrayUploadListener() {
        super();
        creator = new Creator((byte) 21);
    }
}
