package unnamed;

/**
 * A print template could not be started or evaluated.
 */
public class TemplateParseException extends PrintTemplateException {
    public TemplateParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
