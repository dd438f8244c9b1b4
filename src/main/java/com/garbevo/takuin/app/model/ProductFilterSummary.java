package com.garbevo.takuin.app.model;

import java.util.Map;

/**
 * Builds a human-readable one-line summary of a {@link ProductFilter}: only the
 * axes that are actually active are included, joined with a separator.
 *
 * Labels, boolean words and the separator are passed in so callers can
 * supply localized strings.
 */
public final class ProductFilterSummary {

    private final String nameLabel;
    private final String categoryLabel;
    private final String serviceLabel;
    private final String catalogLabel;
    private final String ingredientsLabel;
    private final String yes;
    private final String no;
    private final String separator;

    public ProductFilterSummary(String nameLabel, String categoryLabel, String serviceLabel,
                                String catalogLabel, String ingredientsLabel,
                                String yes, String no, String separator) {
        this.nameLabel = nameLabel;
        this.categoryLabel = categoryLabel;
        this.serviceLabel = serviceLabel;
        this.catalogLabel = catalogLabel;
        this.ingredientsLabel = ingredientsLabel;
        this.yes = yes;
        this.no = no;
        this.separator = separator;
    }

    /**
     * Describe the active axes of {@code filter}; returns "" when nothing is
     * active. {@code categories} maps category id -> display name and may be null.
     */
    public String describe(ProductFilter filter, Map<String, String> categories) {
        StringBuilder sb = new StringBuilder();

        // Entries always appear in this order: category, then the three flags, then the name query
        // last.
        if (filter.getCategoryId() != null) {
            append(sb, categoryLabel, categoryName(filter.getCategoryId(), categories));
        }
        appendFlag(sb, serviceLabel, filter.getServiceState());
        appendFlag(sb, catalogLabel, filter.getCatalogState());
        appendFlag(sb, ingredientsLabel, filter.getIngredientsState());
        if (!filter.getNameQuery().isEmpty()) {
            // The query is wrapped in double quotes, for example Name: "co".
            append(sb, nameLabel, "\"" + filter.getNameQuery() + "\"");
        }
        return sb.toString();
    }

    private static String categoryName(String id, Map<String, String> categories) {
        String name = categories == null ? null : categories.get(id);
        // The raw id is shown when the map is null, lacks the id, or maps it to an empty name.
        return (name == null || name.isEmpty()) ? id : name;
    }

    private void appendFlag(StringBuilder sb, String label, FlagState state) {
        // ALL axes are omitted. Any other state that is not YES is shown with the "no" word.
        if (state == FlagState.ALL) return;
        append(sb, label, state == FlagState.YES ? yes : no);
    }

    private void append(StringBuilder sb, String label, String value) {
        // The separator goes only between entries. With ", " this gives, for example, "Service:
        // yes, Name: "co"".
        if (sb.length() > 0) sb.append(separator);
        sb.append(label).append(": ").append(value);
    }
}
