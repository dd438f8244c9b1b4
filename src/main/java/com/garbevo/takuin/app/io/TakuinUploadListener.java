/*
 * Sets creator in both constructors; the no-argument one serves TakuinListenerCreator, so rebuilt
 * listeners have it before Gson fills the table name, record key and ids.
 */
package com.garbevo.takuin.app.io;

import unnamed.Creator;
import unnamed.UploadListener;

public class TakuinUploadListener
        extends UploadListener {

    public TakuinUploadListener(String tableName, String recordKey, String[] uploadedRecords) {
        super();
        creator = new Creator((byte) 21);
        this.tableName = tableName;
        this.recordKey = recordKey;
        this.uploadedIds = uploadedRecords;
    }

    public TakuinUploadListener() {
        super();
        creator = new Creator((byte) 21);
    }
}
