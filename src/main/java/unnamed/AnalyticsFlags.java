/*
 * Declares one shared boolean measurement flag, built by a flag factory over a content URI,
 * defaulting to false.
 */
package unnamed;

public final class AnalyticsFlags {
   public static final MeasurementFlag updateWithAnalyticsFix = (new MeasurementFlagFactory(MeasurementUris.contentUri(), false, true)).createBooleanFlag("measurement.collection.service.update_with_analytics_fix", false);
}
