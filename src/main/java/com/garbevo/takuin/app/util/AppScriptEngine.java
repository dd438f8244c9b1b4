/*
 * Exposes the shared ScriptEngine by casting the brush field of WorkspaceHolder's script instance.
 */
package com.garbevo.takuin.app.util;

import com.garbevo.takuinsharedlib.interfaces.IScriptEngine;
import com.garbevo.takuinsharedlib.util.ScriptEngine;

import unnamed.WorkspaceHolder;

public class AppScriptEngine implements IScriptEngine {

    @Override
    public ScriptEngine getEngine() {
        return (ScriptEngine) WorkspaceHolder.getScriptInstance().brush;
    }
}
