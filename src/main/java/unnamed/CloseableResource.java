/*
 * Abstract base that adds the Closeable and AutoCloseable contracts to its superclass.
 */
package unnamed;

import java.io.Closeable;

public abstract class CloseableResource extends ym implements Closeable, AutoCloseable {
   static {
      ym.e.getClass();
   }
}
