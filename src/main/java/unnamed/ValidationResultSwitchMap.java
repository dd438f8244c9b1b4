/*
 * Fills a table from each StockDocumentValidation.Result ordinal to a case number: EMPTY 1,
 * MISSING_NUMBER 2, NO_LINES 3.
 */
package unnamed;

import com.garbevo.takuin.app.model.StockDocumentValidation;

/**
 * Maps {@link StockDocumentValidation.Result} constants to switch case indices.
 */
public abstract class ValidationResultSwitchMap {
    /**
     * Sized by the enum's constant count at load time; ordinals left unset stay 0, which matches
     * no case.
     */
    public static final int[] $SwitchMap$com$garbevo$takuin$app$model$StockDocumentValidation$Result = new int[StockDocumentValidation.Result.values().length];

    static {
        try {
            // Each assignment is guarded separately, so a constant missing at run time leaves only
            // its own slot at 0.
            $SwitchMap$com$garbevo$takuin$app$model$StockDocumentValidation$Result[StockDocumentValidation.Result.EMPTY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garbevo$takuin$app$model$StockDocumentValidation$Result[StockDocumentValidation.Result.MISSING_NUMBER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garbevo$takuin$app$model$StockDocumentValidation$Result[StockDocumentValidation.Result.NO_LINES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
