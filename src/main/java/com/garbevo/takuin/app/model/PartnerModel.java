/*
 * Mutable business partner row, filled by the full constructor, by setters or from JSON through
 * fromJson. The city is held both as a CityModel and as its id in mjesto. The constructor derives
 * mjesto from the city, but setCity and setMjesto change each one on its own. Postcode, country
 * and cityName are not set by either constructor and come only from setters or JSON, where
 * cityName is read from the city_name key.
 */
package com.garbevo.takuin.app.model;

import com.google.gson.annotations.SerializedName;
import unnamed.UiUtils2;
import unnamed.ValueFormatter;
import unnamed.XmlUtils;

/**
 * Red unutar tablice poslovnih partnera.
 */
public class PartnerModel {
  private String _id;
  private String taxid;
  private String name;
  private String address;
  private String address2;
  private CityModel city;
  private String mjesto;
  private boolean customer;
  private boolean supplier;
  private String postcode;
  private String country;
  @SerializedName("city_name")
  private String cityName;

  /**
   * Leaves every field at its Java default: null references and false flags.
   */
  public PartnerModel() {
  }

  public PartnerModel(String id, String taxid, String name, String address, String address2,
      CityModel city, boolean customer, boolean supplier) {
    this._id = id;
    this.taxid = taxid;
    this.name = name;
    this.address = address;
    this.address2 = address2;
    this.city = city;
    // The city must not be null, since its id is read here.
    this.mjesto = city.getId();
    this.customer = customer;
    this.supplier = supplier;
  }

  public static PartnerModel fromJson(String json) {
    return (PartnerModel) UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null)
        .fromJson(json, PartnerModel.class);
  }

  public String getAddress() {
    return address;
  }

  public String getAddress2() {
    return address2;
  }

  public CityModel getCity() {
    return city;
  }

  public String getCityName() {
    return cityName;
  }

  public String getCountry() {
    return country;
  }

  public String getId() {
    return _id;
  }

  public String getMjesto() {
    return mjesto;
  }

  public String getName() {
    return name;
  }

  public String getPostcode() {
    return postcode;
  }

  public String getTaxId() {
    return taxid;
  }

  public boolean isCustomer() {
    return customer;
  }

  /**
   * Compares ids ignoring case; when this partner has a null id, only a null argument matches.
   */
  public boolean isSame(String id) {
    return _id == null ? (id == null) : _id.equalsIgnoreCase(id);
  }

  public boolean isSupplier() {
    return supplier;
  }

  /**
   * The name is XML-escaped before it is returned.
   */
  public String printName() {
    return XmlUtils.escapeXml(name);
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setAddress2(String address2) {
    this.address2 = address2;
  }

  public void setCity(CityModel city) {
    this.city = city;
  }

  public void setCityName(String cityName) {
    this.cityName = cityName;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public void setCustomer(boolean customer) {
    this.customer = customer;
  }

  public void setId(String id) {
    this._id = id;
  }

  public void setMjesto(String mjesto) {
    this.mjesto = mjesto;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPostcode(String postcode) {
    this.postcode = postcode;
  }

  public void setSupplier(boolean supplier) {
    this.supplier = supplier;
  }

  public void setTaxId(String taxid) {
    this.taxid = taxid;
  }
}
