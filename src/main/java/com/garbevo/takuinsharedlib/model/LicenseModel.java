/*
 * Holds one license record, as read from JSON: its client, type, device counts, creation date and
 * validity period. Only some fields have getters.
 */
package com.garbevo.takuinsharedlib.model;

import java.util.Date;

import unnamed.UiUtils2;
import unnamed.ValueFormatter;

public class LicenseModel {

    String name;
    int registered_devices;
    Date created;
    String company_name;
    long client_id;
    int type;
    /**
     * Start of validity, returned by getStartDate; ValidityEndDate is returned by getEndDate.
     */
    Date ValidityStardDate;
    Date ValidityEndDate;
    long _id;
    int remaining_devices;

    public LicenseModel(long _id, String name, int registered_devices, int remaining_devices, Date created, String company_name, long client_id, int type, Date ValidityStardDate, Date ValidityEndDate) {
        this._id = _id;
        this.name = name;
        this.registered_devices = registered_devices;
        this.remaining_devices = remaining_devices;
        this.created = created;
        this.company_name = company_name;
        this.client_id = client_id;
        this.type = type;
        this.ValidityStardDate = ValidityStardDate;
        this.ValidityEndDate = ValidityEndDate;
    }

    public static LicenseModel fromJson(String string) {
        // Creates a Gson instance with ValueFormatter.ISO_PATTERN and maps the JSON string onto a
        // new LicenseModel.
        LicenseModel result = (LicenseModel) UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null).fromJson(string, LicenseModel.class);
        return result;
    }

    /**
     * Only type values above 1 can expire: type 2 returns true, while types 0 and 1 return false.
     */
    public boolean canExpire() {
        return type > 1;
    }

    public long getClientId() {
        return this.client_id;
    }

    public Date getEndDate() {
        return this.ValidityEndDate;
    }

    public long getId() {
        return this._id;
    }

    public String getName() {
        return this.name;
    }

    public Date getStartDate() {
        return this.ValidityStardDate;
    }

}
