/*
 * Immutable value for one postcode lookup hit: zipcode, place name, country value and country
 * display name, set once and read through getters.
 */
package com.garbevo.takuin.app.model;

public class CityLookupResult {

  private final String name;
  private final String country;
  private final String countryName;
  private final String zipcode;

  /**
   * Arguments start with zipcode, not name.
   */
  public CityLookupResult(String zipcode, String name, String country, String countryName) {
    this.zipcode = zipcode;
    this.name = name;
    this.country = country;
    this.countryName = countryName;
  }

  public String getCountry() {
    return country;
  }

  public String getCountryName() {
    return countryName;
  }

  public String getName() {
    return name;
  }

  public String getZipcode() {
    return zipcode;
  }
}
