/*
 * Immutable record holding a flag's name, its boolean value and the timestamp that goes with it.
 */
package unnamed;

public final class TimestampedFlag {
  public final String name;
  public final boolean enabled;
  public final long timestamp;

  public TimestampedFlag(long timestamp, String byteVal, boolean lastValue) {
    this.name = byteVal;
    this.enabled = lastValue;
    this.timestamp = timestamp;
  }
}
