/*
 * Maps each TaxMode ordinal to a small case number: DEDUCT to 1, ADD to 2, and every other
 * constant to 0.
 */
package unnamed;

import com.garbevo.takuin.app.model.StockDocumentExtras;

/** Switch table for {@link StockDocumentExtras.TaxMode}. */
public abstract class TaxModeSwitchMap {
    public static final int[] $SwitchMap$com$garbevo$takuin$app$model$StockDocumentExtras$TaxMode = new int[StockDocumentExtras.TaxMode.values().length];

    static {
        try {
            // Each entry is set in its own try block, so a missing constant leaves its slot at 0
            // instead of stopping class setup.
            $SwitchMap$com$garbevo$takuin$app$model$StockDocumentExtras$TaxMode[StockDocumentExtras.TaxMode.DEDUCT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garbevo$takuin$app$model$StockDocumentExtras$TaxMode[StockDocumentExtras.TaxMode.ADD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
