package unnamed;

/**
 * A print or report template could not be rendered.
 */
public class RenderException extends Exception {
    public RenderException(String message, Throwable cause) {
        super(message, cause);
    }
}
