package unnamed;

import com.garbevo.takuin.app.model.StockDocumentExtras;

import java.util.List;

/**
 * Landed costs of a stock document. A line's value is quantity * price less its rebate; tax mode
 * ADD puts the tax on top of that value, DEDUCT takes the tax held in it out. The document's
 * extra cost is shared over the lines by value or by quantity, as the basis says.
 */
public final class DocumentCalculator {
    private DocumentCalculator() {
    }

    public static CalculationResult calculate(List lines, StockDocumentExtras extras) {
        if (extras == null) {
            extras = StockDocumentExtras.none();
        }
        CalculationResult result = new CalculationResult();
        int count = lines == null ? 0 : lines.size();
        double[] values = new double[count];
        double valueSum = 0.0;
        double quantitySum = 0.0;
        for (int i = 0; i < count; i++) {
            CalculationInput line = (CalculationInput) lines.get(i);
            double goods = line.quantity * line.price;
            double rebate = goods * line.rebatePct / 100.0;
            double net = goods - rebate;
            double tax = 0.0;
            switch (extras.getTaxMode()) {
                case ADD:
                    tax = net * line.taxRate;
                    net += tax;
                    break;
                case DEDUCT:
                    tax = net - net / (1.0 + line.taxRate);
                    net -= tax;
                    break;
                default:
                    break;
            }
            result.goods += goods;
            result.rebate += rebate;
            result.tax += tax;
            values[i] = net;
            valueSum += net;
            quantitySum += line.quantity;
        }
        double extraCost = extras.getExtraCost();
        boolean byQuantity = extras.getBasis() == StockDocumentExtras.Basis.BY_QUANTITY;
        double base = byQuantity ? quantitySum : valueSum;
        for (int i = 0; i < count; i++) {
            CalculationInput line = (CalculationInput) lines.get(i);
            // With nothing to share by (a zero base), the extra cost is not put on any line.
            double share = base == 0.0 ? 0.0 : extraCost * (byQuantity ? line.quantity : values[i]) / base;
            double lineTotal = values[i] + share;
            result.cost += share;
            result.total += lineTotal;
            // A line without quantity has no unit cost.
            double unitCost = line.quantity == 0.0 ? 0.0 : lineTotal / line.quantity;
            if (unitCost < 0.0 && result.negativeCostIndex < 0) {
                result.negativeCostIndex = i;
            }
            result.lines.add(new LineCost(unitCost));
        }
        return result;
    }
}
