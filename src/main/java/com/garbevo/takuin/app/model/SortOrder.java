/*
 * Lists the orderings offered for product lists.
 */
package com.garbevo.takuin.app.model;

public enum SortOrder {
    NAME_ASC,
    NAME_DESC,
    CATEGORY_NAME,
    PRICE_ASC,
    PRICE_DESC;
}
