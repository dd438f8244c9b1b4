/*
 * Holds the outcome of a VAT check: a valid flag, a name, a full address with its street, postcode
 * and city parts, and an error message. Every field is final and set only by the constructor,
 * which takes them in that order, and the class offers only getters, so a result never changes
 * after it is built.
 */
package com.garbevo.takuin.app.model;

public class VatCheckResult {
    private final boolean valid;
    private final String name;
    private final String address;
    private final String street;
    private final String postcode;
    private final String city;
    private final String errorMessage;

    public VatCheckResult(boolean valid, String name, String address, String street,
            String postcode, String city, String errorMessage) {
        this.valid = valid;
        this.name = name;
        this.address = address;
        this.street = street;
        this.postcode = postcode;
        this.city = city;
        this.errorMessage = errorMessage;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getName() {
        return name;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getStreet() {
        return street;
    }

    public boolean isValid() {
        return valid;
    }
}
