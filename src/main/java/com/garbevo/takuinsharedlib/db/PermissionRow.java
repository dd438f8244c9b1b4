/*
 * Holds one permission entry (a name, a module, three access flags and a resource key) and writes
 * it to a Parcel by packing every field into one Bundle, so the keys used here are what any reader
 * of the Parcel has to match.
 */
package com.garbevo.takuinsharedlib.db;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelCreator;

public class PermissionRow implements Parcelable {

    public static final Creator<PermissionRow> CREATOR = new ParcelCreator((byte) 0);

    public String name;
    public String module;
    public boolean available, edit, visible;

    public String resourceNameId;

    /**
     * The no-argument constructor turns all three flags on; the int constructor leaves them at
     * Java's default of false.
     */
    public PermissionRow() {
        available = true;
        edit = true;
        visible = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writing a keyed Bundle instead of raw fields means values are read back by key, so the
        // order of the put calls does not matter.
        Bundle bundle = new Bundle();
        bundle.putString ("m_name"            , name);
        bundle.putString ("m_module"          , module);
        bundle.putBoolean("m_edit"            , edit);
        bundle.putBoolean("m_available"       , available);
        bundle.putBoolean("m_visible"         , visible);
        bundle.putString ("m_resourceNameId"  , resourceNameId);
        parcel.writeBundle(bundle);
    }

    // Creates a row without the default flags set
    public PermissionRow(int i) {}

}
