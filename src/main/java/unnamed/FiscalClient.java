package unnamed;

import android.content.Context;

import com.garbevo.takuin.app.R;

import java.util.List;

/**
 * Checks the data a fiscalized sale needs before it is charged.
 */
public final class FiscalClient {
    private FiscalClient() {
    }

    /**
     * The operator's OIB must be valid, and so must the buyer's tax id when one is given. The
     * payment code and tax lines go into the request later and are not checked here.
     */
    public static FiskalRequest requestFiscalization(String operatorOib, String customerTaxId, String paymentCode, List<TaxLine> taxLines) {
        boolean customerValid = customerTaxId == null || customerTaxId.isEmpty() || UiUtils2.isValidOib(customerTaxId);
        if (UiUtils2.isValidOib(operatorOib) && customerValid) {
            return new FiskalRequest(true, null);
        }
        Context context = AppHolder.get().application;
        return new FiskalRequest(false, context.getString(R.string.user_number_format_error));
    }
}
