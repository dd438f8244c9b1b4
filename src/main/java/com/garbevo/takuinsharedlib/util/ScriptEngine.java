package com.garbevo.takuinsharedlib.util;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;

import java.io.StringWriter;

import unnamed.ScriptEvalException;
import unnamed.ScriptInitException;

/**
 * Merges print and report templates (Velocity 1.7 markup) with the values put into this engine.
 * Each instance has its own engine and context, so values stay until they are put again.
 */
public class ScriptEngine {

    private static final String LOG_TAG = "ScriptEngine";

    private final VelocityEngine engine;
    private final VelocityContext context;

    /**
     * Starts a Velocity engine that logs through VelocityLogger. A failed start is reported as
     * ScriptInitException.
     */
    public ScriptEngine() throws ScriptInitException {
        engine = new VelocityEngine();
        engine.setProperty(RuntimeConstants.RUNTIME_LOG_LOGSYSTEM, new VelocityLogger());
        try {
            engine.init();
        } catch (Exception e) {
            throw new ScriptInitException("Velocity init failed", e);
        }
        context = new VelocityContext();
    }

    /**
     * Binds a value to a template name, e.g. put("ticket", info) is read as $ticket.
     */
    public void put(String name, Object value) {
        context.put(name, value);
    }

    /**
     * Evaluates the template against the values put so far and returns the output as is (callers
     * trim it). Parse and method call errors are reported as ScriptEvalException.
     */
    public String eval(String template) throws ScriptEvalException {
        StringWriter writer = new StringWriter();
        boolean done;
        try {
            done = engine.evaluate(context, writer, LOG_TAG, template);
        } catch (RuntimeException e) {
            throw new ScriptEvalException("Template evaluation failed", e);
        }
        if (!done) {
            throw new ScriptEvalException("Template evaluation failed", null);
        }
        return writer.toString();
    }
}
