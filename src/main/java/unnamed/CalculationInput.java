package unnamed;

/** One stock document line as the calculator sees it; rates are fractions (0.25 = 25 %), the rebate a percentage. */
public final class CalculationInput {
    public final double quantity;
    public final double price;
    public final double rebatePct;
    public final double taxRate;

    public CalculationInput(double quantity, double price, double rebatePct, double taxRate) {
        this.quantity = quantity;
        this.price = price;
        this.rebatePct = rebatePct;
        this.taxRate = taxRate;
    }
}
