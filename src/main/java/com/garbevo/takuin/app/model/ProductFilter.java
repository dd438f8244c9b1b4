/*
 * Holds one immutable set of product list filters plus a sort order, tests products against it,
 * builds a comparator for that order and saves and loads itself through SharedPreferences. Callers
 * read a filter with loadFrom, derive new ones with defaultFilter, cleared or the constructor, run
 * matches on each product, sort with comparator, then store the result with saveTo. Nothing
 * changes after construction. Enum settings are stored by constant name and fall back to the
 * defaults when a stored name is unknown.
 */
package com.garbevo.takuin.app.model;

import android.content.SharedPreferences;

import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

/**
 * Immutable filter and sort settings for products.
 * Persisted in SharedPreferences under keys prefixed "pbf_".
 */
public final class ProductFilter {

    /**
     * loadFrom and saveTo must use this same key set. Because enum settings are stored by constant
     * name, renaming a constant makes previously saved values load as defaults.
     */
    private static final String KEY_NAME = "pbf_name";
    private static final String KEY_MATCH = "pbf_matchmode";
    private static final String KEY_CATEGORY = "pbf_category";
    private static final String KEY_SERVICE = "pbf_service";
    private static final String KEY_CATALOG = "pbf_catalog";
    private static final String KEY_INGREDIENTS = "pbf_ingredients";
    private static final String KEY_SORT = "pbf_sort";

    /**
     * Never null: the constructor turns null into "", which is what isActive and matches test for.
     */
    private final String nameQuery;            // "" when not filtering by name
    private final MatchMode nameMatchMode;
    private final String categoryId;           // null = no category filter
    private final FlagState serviceState;
    private final FlagState catalogState;
    private final FlagState ingredientsState;
    private final SortOrder sortOrder;

    public ProductFilter(String nameQuery, MatchMode nameMatchMode,
                         String categoryId, FlagState serviceState, FlagState catalogState,
                         FlagState ingredientsState, SortOrder sortOrder) {
        this.nameQuery = nameQuery == null ? "" : nameQuery;
        this.nameMatchMode = nameMatchMode;
        this.categoryId = categoryId;
        this.serviceState = serviceState;
        this.catalogState = catalogState;
        this.ingredientsState = ingredientsState;
        this.sortOrder = sortOrder;
    }

    /** A fresh filter: nothing filtered, sorted by name A–Z. */
    public static ProductFilter defaultFilter() {
        return new ProductFilter("", MatchMode.STARTS_WITH, null,
                FlagState.ALL, FlagState.ALL, FlagState.ALL, SortOrder.NAME_ASC);
    }

    /** A filter with every filter axis off but the current match mode and sort kept. */
    public ProductFilter cleared() {
        return new ProductFilter("", nameMatchMode, null,
                FlagState.ALL, FlagState.ALL, FlagState.ALL, sortOrder);
    }

    /**
     * Only the filter axes count here. A filter that differs from the default only in match mode
     * or sort order still reports inactive.
     */
    public boolean isActive() {
        return !nameQuery.isEmpty()
                || categoryId != null
                || serviceState != FlagState.ALL
                || catalogState != FlagState.ALL
                || ingredientsState != FlagState.ALL;
    }

    /** True when the product passes every active filter axis. */
    public boolean matches(ProductModel p) {
        if (!nameQuery.isEmpty()) {
            // Both sides are lowered with the device locale, so "Co" matches "Coffee". A product
            // with no name compares as "" and so fails any non-empty query.
            String name = p.getName() == null ? "" : p.getName().toLowerCase(Locale.getDefault());
            String query = nameQuery.toLowerCase(Locale.getDefault());
            // Any mode other than STARTS_WITH uses substring matching. For example, query "co"
            // accepts "Hot cocoa" there but rejects it under STARTS_WITH.
            boolean ok = nameMatchMode == MatchMode.STARTS_WITH
                    ? name.startsWith(query)
                    : name.contains(query);
            if (!ok) return false;
        }
        // Category ids are compared exactly, so a product without a category fails whenever a
        // category is selected.
        if (categoryId != null && !categoryId.equals(p.getCategory())) return false;
        // Each flag axis is decided by FlagState.matches on a product boolean; the ingredients
        // axis reads isProduced.
        if (!serviceState.matches(p.isService())) return false;
        if (!catalogState.matches(p.isInCatalog())) return false;
        if (!ingredientsState.matches(p.isProduced())) return false;
        return true;
    }

    // ---- comparators ----

    /** Comparator for the requested order; category names resolved via {@code categories}. */
    public Comparator<ProductModel> comparator(Map<String, String> categories) {
        // The lambda captures the categories map and reads it at compare time, so the map must
        // stay unchanged for the whole sort. NAME_ASC and any unlisted order share the name
        // comparator.
        switch (sortOrder) {
            case NAME_DESC:
                return ProductFilter::compareByNameDesc;
            case PRICE_ASC:
                return ProductFilter::comparePriceAsc;
            case PRICE_DESC:
                return ProductFilter::comparePriceDesc;
            case CATEGORY_NAME:
                return (a, b) -> compareByCategoryName(categories, a, b);
            case NAME_ASC:
            default:
                return ProductFilter::compareByName;
        }
    }

    private static int comparePriceAsc(ProductModel a, ProductModel b) {
        int c = Double.compare(a.getPriceSell(), b.getPriceSell());
        // Equal prices fall back to ascending name, so Tea and Cola at 2.50 each sort Cola then
        // Tea.
        return c != 0 ? c : compareNames(a, b);
    }

    private static int comparePriceDesc(ProductModel a, ProductModel b) {
        // Only the price is reversed; ties still go by name ascending.
        int c = Double.compare(b.getPriceSell(), a.getPriceSell());
        return c != 0 ? c : compareNames(a, b);
    }

    private static int compareByName(ProductModel a, ProductModel b) {
        return compareNames(a, b);
    }

    private static int compareByNameDesc(ProductModel a, ProductModel b) {
        return compareNames(b, a);
    }

    private static int compareByCategoryName(Map<String, String> categories,
                                             ProductModel a, ProductModel b) {
        // Categories are compared by display name ignoring case, not by id, with product name as
        // the tie-breaker.
        int c = categoryName(a, categories).compareToIgnoreCase(categoryName(b, categories));
        return c != 0 ? c : compareNames(a, b);
    }

    /** Case-insensitive name comparison; missing names sort as empty strings. */
    private static int compareNames(ProductModel a, ProductModel b) {
        return safe(a.getName()).compareToIgnoreCase(safe(b.getName()));
    }

    private static String safe(String s) {
        return s == null ? "" : s;
    }

    // Category display name used for sorting.
    private static String categoryName(ProductModel p, Map<String, String> categories) {
        // A product with no category and one whose id is absent from the map get the same
        // sentinel, so they tie and are ordered by name among themselves.
        String name = p.getCategory() == null ? null : categories.get(p.getCategory());
        return name == null ? "\uffff" : name;  // missing categories sort last
    }

    // ---- persistence ----

    public static ProductFilter loadFrom(SharedPreferences prefs) {
        ProductFilter def = defaultFilter();
        String name = prefs.getString(KEY_NAME, def.nameQuery);
        MatchMode matchMode = parseEnum(MatchMode.class, prefs.getString(KEY_MATCH, null), def.nameMatchMode);
        String category = prefs.getString(KEY_CATEGORY, "");
        // saveTo writes "" for no category, so an empty stored value is turned back into null
        // here.
        if (category == null || category.isEmpty()) category = null;
        FlagState service = parseEnum(FlagState.class, prefs.getString(KEY_SERVICE, null), def.serviceState);
        FlagState catalog = parseEnum(FlagState.class, prefs.getString(KEY_CATALOG, null), def.catalogState);
        FlagState ingredients = parseEnum(FlagState.class,
                prefs.getString(KEY_INGREDIENTS, null), def.ingredientsState);
        SortOrder sort = parseEnum(SortOrder.class, prefs.getString(KEY_SORT, null), def.sortOrder);
        return new ProductFilter(name, matchMode, category, service, catalog, ingredients, sort);
    }

    public void saveTo(SharedPreferences prefs) {
        // All keys go through one editor and apply(). The in-memory preferences update together,
        // while the disk write happens asynchronously.
        prefs.edit()
                .putString(KEY_NAME, nameQuery)
                .putString(KEY_MATCH, nameMatchMode.name())
                .putString(KEY_CATEGORY, categoryId == null ? "" : categoryId)
                .putString(KEY_SERVICE, serviceState.name())
                .putString(KEY_CATALOG, catalogState.name())
                .putString(KEY_INGREDIENTS, ingredientsState.name())
                .putString(KEY_SORT, sortOrder.name())
                .apply();
    }

    private static <E extends Enum<E>> E parseEnum(Class<E> clazz, String value, E fallback) {
        // A missing key or a name that is not a constant of clazz returns fallback. For example, a
        // stored sort of "PRICE_UP" loads as NAME_ASC in loadFrom.
        if (value == null) return fallback;
        try {
            return Enum.valueOf(clazz, value);
        } catch (IllegalArgumentException ex) {
            return fallback;
        }
    }

    // ---- getters ----

    public String getNameQuery() { return nameQuery; }
    public MatchMode getNameMatchMode() { return nameMatchMode; }
    public String getCategoryId() { return categoryId; }
    public FlagState getServiceState() { return serviceState; }
    public FlagState getCatalogState() { return catalogState; }
    public FlagState getIngredientsState() { return ingredientsState; }
    public SortOrder getSortOrder() { return sortOrder; }
}
