/*
 * Mutable product category row with an id, a display name, a parent id and an in-catalog flag,
 * created empty, from values or from JSON through fromJson.
 */
package com.garbevo.takuin.app.model;

import unnamed.UiUtils2;
import unnamed.ValueFormatter;

/**
 * Red unutar tablice kategorija.
 */
public class ProductCategoryModel {
  private String _id;
  private String name;
  private String parent;
  private boolean in_catalog;

  /**
   * A new category starts with no id or parent and an empty name, and isInCatalog returns true
   * until it is changed.
   */
  public ProductCategoryModel() {
    super();
    this._id = null;
    this.name = "";
    this.parent = null;
    this.in_catalog = true;
  }

  public ProductCategoryModel(String id, String name, String parent, boolean inCatalog) {
    this._id = id;
    this.name = name;
    this.parent = parent;
    this.in_catalog = inCatalog;
  }

  public static ProductCategoryModel fromJson(String json) {
    return (ProductCategoryModel) UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null)
        .fromJson(json, ProductCategoryModel.class);
  }

  public String getId() {
    return _id;
  }

  public String getName() {
    return name;
  }

  public String getParent() {
    return parent;
  }

  public boolean isInCatalog() {
    return in_catalog;
  }

  /**
   * Compares ids ignoring case and handles null: a category without an id matches only a null
   * argument.
   */
  public boolean isSame(String id) {
    return _id == null ? (id == null) : _id.equalsIgnoreCase(id);
  }

  public void setId(String id) {
    this._id = id;
  }

  public void setInCatalog(boolean in_catalog) {
    this.in_catalog = in_catalog;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setParent(String parent) {
    this.parent = parent;
  }

  @Override
  public String toString() {
    return name;
  }
}
