/*
 * Creates four measurement audience flags in one static block from a factory built on
 * FlagUris.getUri(). Three are published as static fields, and each of those defaults to false.
 */
package unnamed;

public final class AudienceFlags {

    public static final Flag refreshEventCountFilters;
    public static final Flag useBundleEndTimestamp;
    public static final Flag useBundleTimestampForCounts;

    static {
        FlagFactory factory = new FlagFactory(FlagUris.getUri(), false, true);
        factory.create("measurement.service.audience.fix_skip_audience_with_failed_filters", true);
        refreshEventCountFilters = factory.create("measurement.audience.refresh_event_count_filters_timestamp", false);
        useBundleEndTimestamp = factory.create("measurement.audience.use_bundle_end_timestamp_for_non_sequence_property_filters", false);
        useBundleTimestampForCounts = factory.create("measurement.audience.use_bundle_timestamp_for_event_count_filters", false);
    }
}
