/*
 * Declares a single accessor that returns a ScriptEngine instance.
 */
package com.garbevo.takuinsharedlib.interfaces;

import com.garbevo.takuinsharedlib.util.ScriptEngine;

public interface IScriptEngine {
  ScriptEngine getEngine();
}
