package unnamed;

/**
 * Clock implementation based on an offset
 */
public final class OffsetClock implements MillisClock {

    /**
     * Offset time
     */
    public long offsetMillis;

    public OffsetClock(SettingKey offset) {
        // Only checks the key for null; offsetMillis stays 0 until assigned.
        Ensure.checkNotNull(offset);
    }

    @Override
    public long millis() {
        return System.currentTimeMillis() + offsetMillis;
    }

    public OffsetClock() {
    }
}
