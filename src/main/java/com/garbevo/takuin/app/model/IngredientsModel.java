/*
 * Mutable bill-of-materials row that links a product to one ingredient and the amount used, filled
 * through setters or from JSON by fromJson.
 */
package com.garbevo.takuin.app.model;

import unnamed.UiUtils2;
import unnamed.ValueFormatter;

/**
 * Red unutar tablice sastavnica.
 */
public class IngredientsModel {
    private double amount;
    private String ingredient;
    private String product;

    /**
     * Builds a fresh Gson with the ISO date pattern on every call and deserialises a new instance;
     * a numeric field missing from the JSON keeps its default of 0.
     */
    public static IngredientsModel fromJson(String json) {
        return (IngredientsModel) UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null)
                .fromJson(json, IngredientsModel.class);
    }

    public double getAmount() {
        return amount;
    }

    public String getIngredient() {
        return ingredient;
    }

    public String getProduct() {
        return product;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setIngredient(String ingredient) {
        this.ingredient = ingredient;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
