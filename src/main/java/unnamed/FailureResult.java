/*
 * Failure state that holds its cause and a code; a null cause throws NullPointerException during
 * construction.
 */
package unnamed;

public final class FailureResult extends DataStoreState {
   public final Throwable cause;

   public FailureResult(Throwable cause, int code) {
      super(code);
      cause.getClass();
      this.cause = cause;
   }
}
