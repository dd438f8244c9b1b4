package unnamed;

/**
 * A template could not be evaluated; cause is null when the engine only reported failure.
 */
public final class ScriptEvalException extends TemplateParseException {
    public ScriptEvalException(String message, Throwable cause) {
        super(message, cause);
    }
}
