package unnamed;

/**
 * A print template failed while its content was being built.
 */
public class PrintTemplateException extends RenderException {
    public PrintTemplateException(String message, Throwable cause) {
        super(message, cause);
    }
}
