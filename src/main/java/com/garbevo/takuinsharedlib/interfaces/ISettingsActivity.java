/*
 * Declares one getter that returns a database handler factory identifier as a String.
 */
package com.garbevo.takuinsharedlib.interfaces;

public interface ISettingsActivity {
  String getDbHandlerFactory();
}
