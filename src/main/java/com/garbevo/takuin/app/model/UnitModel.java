/*
 * Holds a unit of measure with an id and a name, readable from JSON with the ISO-pattern Gson
 * setup.
 */
package com.garbevo.takuin.app.model;

import unnamed.UiUtils2;
import unnamed.ValueFormatter;

public class UnitModel {
    private String _id;
    private String name;

    public static UnitModel fromJson(String data) {
        return (UnitModel) UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null).fromJson(data, UnitModel.class);
    }

    public UnitModel(String id, String name) {
        this._id = id;
        this.name = name;
    }

    public String getId() {
        return this._id;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Compares the argument with name, ignoring case, so "KG" matches "kg". A null name matches
     * only a null argument.
     */
    public boolean isSame(String _id) {
        if (this.name == null) {
            return _id == null;
        }
        return this.name.equalsIgnoreCase(_id);
    }

    public void setId(String _id) {
        this._id = _id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
