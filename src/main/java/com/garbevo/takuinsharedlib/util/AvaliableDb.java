/*
 * Pairs a serial number with a database name. The constructor rejects a null for either through
 * Exceptions.throwIllegalArgument.
 */
package com.garbevo.takuinsharedlib.util;

import unnamed.Exceptions;

public class AvaliableDb {
    private String serial_number;
    private String db_name;

    public AvaliableDb(String sn, String db) {
        if (sn == null || db == null) {
            Exceptions.throwIllegalArgument("Serial number and database name must not be null");
        } else {
            serial_number = sn;
            db_name = db;
        }
    }

    public String getDBName() {
        return db_name;
    }

    public String getSerialNumber() {
        return serial_number;
    }

    /**
     * The setters skip the constructor's null check and store whatever they are given.
     */
    public void setDBName(String dbName) {
        db_name = dbName;
    }

    public void setSerialNumber(String serialNumber) {
        serial_number = serialNumber;
    }
}
