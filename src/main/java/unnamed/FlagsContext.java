/*
 * Value object pairing an Android Context with an optional Provider of overrides. Equality,
 * hashing and toString all use both fields; the provider may be null, but the context must not be.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

public final class FlagsContext {
  public final Context context;
  public final Provider hermeticFileOverrides;

  public FlagsContext(Context context, Provider hermeticFileOverridesSupplier) {

    this.context = context;
    this.hermeticFileOverrides = hermeticFileOverridesSupplier;
  }

  @Override
  public boolean equals(Object object) {
    if (object == this) {
      return true;
    } else if (object instanceof FlagsContext) {
      FlagsContext that = (FlagsContext) object;
      // Calling equals on context requires it to be non-null, while Objects.equals lets both
      // providers be null.
      return context.equals(that.context) && Objects.equals(hermeticFileOverrides, that.hermeticFileOverrides);
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Mixes the context hash with the constant 1000003 and then XORs in the provider hash, using 0
    // for a null provider, so equal objects get equal hashes.
    int h = (context.hashCode() ^ 1000003) * 1000003;
    return (hermeticFileOverrides == null ? 0 : hermeticFileOverrides.hashCode()) ^ h;
  }

  @Override
  public String toString() {
    return "FlagsContext{"
        + "context="
        + context
        + ", "
        + "hermeticFileOverrides="
        + hermeticFileOverrides
        + "}";
  }
}
