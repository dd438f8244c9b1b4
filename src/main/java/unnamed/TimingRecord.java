/*
 * Mutable holder of five long sample counters, with no methods.
 */
package unnamed;

public final class TimingRecord {
    public long firstSample;
    public long lastSample;
    public long maxValue;
    public long sampleCount;
    public long sumValue;
}
