package unnamed;

import com.garbevo.takuin.app.model.TaxCategoryModel;

/** Tax rates of stock document lines. */
public final class TaxRates {
    private TaxRates() {
    }

    /** The category's rate as a fraction; 0 without a category. */
    public static double defaultRate(TaxCategoryModel category) {
        return category == null ? 0.0 : category.getRate();
    }
}
