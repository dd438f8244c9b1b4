/*
 * Immutable value of three long timestamps, compared, hashed and printed field by field.
 */
package unnamed;

public final class StartupTime {
  public final long epochMillis;

  public final long elapsedRealtime;

  public final long uptimeMillis;

  public StartupTime(long epochMillis, long elapsedRealtime, long uptimeMillis) {
    this.epochMillis = epochMillis;
    this.elapsedRealtime = elapsedRealtime;
    this.uptimeMillis = uptimeMillis;
  }

  @Override
  public final boolean equals(Object o) {
    // Identity shortcut; otherwise only another StartupTime whose three fields are all equal
    // matches.
    if (o == this) {
      return true;
    }
    if (o instanceof StartupTime) {
      StartupTime that = (StartupTime) o;
      return (this.epochMillis == that.epochMillis)
          && (this.elapsedRealtime == that.elapsedRealtime)
          && (this.uptimeMillis == that.uptimeMillis);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Starts at 1 and multiplies by 1000003 before mixing in each field, so swapping two field
    // values changes the hash.
    int h$ = 1;
    h$ *= 1000003;
    // XORs the high 32 bits into the low ones before truncating, so both halves affect the hash.
    h$ ^= (int) ((epochMillis >>> 32) ^ epochMillis);
    h$ *= 1000003;
    h$ ^= (int) ((elapsedRealtime >>> 32) ^ elapsedRealtime);
    h$ *= 1000003;
    h$ ^= (int) ((uptimeMillis >>> 32) ^ uptimeMillis);
    return h$;
  }

  @Override
  public final String toString() {
    // Prints, for example, StartupTime{epochMillis=5, elapsedRealtime=3, uptimeMillis=2}.
    return "StartupTime{"
         + "epochMillis=" + epochMillis
         + ", elapsedRealtime=" + elapsedRealtime
         + ", uptimeMillis=" + uptimeMillis
         + "}";
  }
}
