package unnamed;

import android.view.View;

import com.garbevo.takuin.app.fragments.InvoicePreview_Fragment;
import com.garbevo.takuinsharedlib.model.PaymentModel;

/**
 * Payment type radio buttons. Kind 2, on the invoice preview, sets the fiscal payment code: G for
 * cash, K for cards, T for bank transfer. Kind 6, on the payment screen, sets the payment type and
 * shows the boxes that type needs: the cash calculator for cash, the account for bank transfer
 * and the buyer's name for a voucher.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final Object target;
    public final byte kind;

    public ButtonClickListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 2) {
            InvoicePreview_Fragment preview = (InvoicePreview_Fragment) target;
            int id = view.getId();
            preview.paymentTypeCode = id == com.garbevo.takuin.app.R.id.radioCards ? "K"
                    : id == com.garbevo.takuin.app.R.id.radioBank ? "T" : "G";
            return;
        }
        PaymentFragment fragment = (PaymentFragment) target;
        int id = view.getId();
        if (id == com.garbevo.takuin.app.R.id.radioCards) {
            fragment.paymentType = PaymentModel.PAYMENT_CARD;
        } else if (id == com.garbevo.takuin.app.R.id.radioBank) {
            fragment.paymentType = PaymentModel.PAYMENT_BANK;
        } else if (id == com.garbevo.takuin.app.R.id.radioVoucher) {
            fragment.paymentType = PaymentModel.PAYMENT_VOUCHER;
        } else {
            fragment.paymentType = PaymentModel.PAYMENT_CASH;
        }
        int type = fragment.paymentType;
        fragment.cashCalculator.setVisibility(type == PaymentModel.PAYMENT_CASH ? View.VISIBLE : View.GONE);
        fragment.accountBox.setVisibility(type == PaymentModel.PAYMENT_BANK ? View.VISIBLE : View.GONE);
        fragment.voucherBox.setVisibility(type == PaymentModel.PAYMENT_VOUCHER ? View.VISIBLE : View.GONE);
    }
}
