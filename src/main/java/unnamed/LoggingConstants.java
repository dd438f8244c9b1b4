/*
 * Defines the constant NONE, set to 0 in the static initializer.
 */
package unnamed;

import java.util.logging.Logger;

public abstract class LoggingConstants {
  public static final int NONE;

  static {
    NONE = 0;
    Logger.getLogger(LoggingConstants.class.getName());
  }
}
