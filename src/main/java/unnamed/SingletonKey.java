/*
 * Stateless JsonElement whose instances are all equal to each other and share one hash code, with
 * a shared INSTANCE kept for reuse.
 */
package unnamed;

public final class SingletonKey extends JsonElement {
  public static final SingletonKey INSTANCE = new SingletonKey();

  @Override
  public boolean equals(Object obj) {
    return obj instanceof SingletonKey;
  }

  @Override
  public int hashCode() {
    return SingletonKey.class.hashCode();
  }
}
