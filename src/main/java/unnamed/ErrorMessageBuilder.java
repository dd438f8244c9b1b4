package unnamed;

/**
 * Records a refused fiscalization and gives the text shown for it.
 */
public final class ErrorMessageBuilder {
    private ErrorMessageBuilder() {
    }

    /**
     * Stores the failure under the receipt id and returns "code: message" (only the message when
     * there is no code).
     */
    public static String buildErrorMessage(FailureStore failures, String receiptId, String code, String message) {
        failures.insertFailure(receiptId, code, message);
        return code == null ? message : code + ": " + message;
    }
}
