/*
 * A user record holding a name, password, role, visibility flag, oib, rating and an optional
 * decoded picture. A person whose id equals BUILT_IN_ID counts as built in. The static isBuiltIn
 * also accepts null and returns false for it.
 */
package com.garbevo.takuinsharedlib.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import unnamed.UiUtils2;
import unnamed.ValueFormatter;

public class PersonModel {

    public static final String BUILT_IN_ID = "1";

    /**
     * Null-tolerant form of the instance check isBuiltIn().
     */
    public static boolean isBuiltIn(PersonModel person) {
        return person != null && person.isBuiltIn();
    }

    private String _id;
    private String name, password, role, image;
    /**
     * Decoded picture; the full constructor sets it from bytes, and setImage can replace it.
     */
    private Bitmap bitmapImage;
    private RoleModel roleModel;
    private boolean visible;
    private String oib;
    private int rating;

    public PersonModel(String _id, String name, String password, RoleModel roleModel, boolean visible, byte[] img, String oib, int rating) {
        this._id = _id;
        this.name = name;
        this.password = password;
        this.roleModel = roleModel;
        this.visible = visible;
        // Raw image bytes are decoded into a Bitmap once, here. BitmapFactory returns null for
        // bytes it cannot decode, which leaves the person with no picture.
        if (img != null) {
            this.bitmapImage = BitmapFactory.decodeByteArray(img, 0, img.length);
        } else {
            this.image = null;
        }

        this.oib = oib;
        this.rating = rating;
    }

    /**
     * Minimal constructor that sets only the id and role model. Every other field keeps its Java
     * default: null, false or 0.
     */
    public PersonModel(String _id, RoleModel role) {
        this._id = _id;
        this.roleModel = role;
    }

    public static PersonModel fromJson(String string) {
        PersonModel result = (PersonModel) UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null).fromJson(string, PersonModel.class);
        return result;
    }

    public String getId() {
        return _id;
    }

    public Bitmap getImage() {
        return bitmapImage;
    }

    public String getName() {
        return name;
    }

    public String getOib() {
        return oib;
    }

    public String getPassword() {
        return password;
    }

    public int getRating() {
        return rating;
    }

    public String getRoleId() {
        return role;
    }

    public RoleModel getRoleModel() {
        return roleModel;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setId(String id) {
        this._id = id;
    }

    public void setImage(Bitmap bitmap) {
        this.bitmapImage = bitmap;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOib(String oib) {
        this.oib = oib;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setRoleModel(RoleModel roleModel) {
        this.roleModel = roleModel;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        // Returns an empty string instead of null when no name is set.
        if (name == null) {
            return "";
        }
        return name;
    }

    public boolean isBuiltIn() {
        // Compares with the constant first, so a null id yields false instead of throwing.
        return BUILT_IN_ID.equals(getId());
    }
}
