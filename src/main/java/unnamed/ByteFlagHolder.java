/*
 * Holds one kind code, narrowed from int to byte when constructed.
 */
package unnamed;

public final class ByteFlagHolder extends BaseValue {
   public final byte kind;

   public ByteFlagHolder(int kind) {
      this.kind = (byte)kind;
   }
}
