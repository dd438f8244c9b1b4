package unnamed;

/**
 * The template engine could not be started.
 */
public final class ScriptInitException extends TemplateParseException {
    public ScriptInitException(String message, Throwable cause) {
        super(message, cause);
    }
}
