/*
 * Immutable value object that narrows an invoice list by a payment group, an R1 mode and an
 * optional operator id. Equality and hashing cover all three fields, so two filters built from the
 * same values compare equal and can serve as map keys. NONE holds the combination that imposes no
 * restriction.
 */
package com.garbevo.takuinsharedlib.model;

import java.util.Objects;

public final class InvoiceFilter {

    public enum PaymentGroup {
        /**
         * ALL carries a null array, which getTypes reports as no restriction. Each other group
         * pairs a payment code with its refund code; for example, CASH holds 0 and 1.
         */
        ALL(null),
        CASH(new int[]{PaymentModel.PAYMENT_CASH, PaymentModel.PAYMENT_CASH_REFUND}),
        CARD(new int[]{PaymentModel.PAYMENT_CARD, PaymentModel.PAYMENT_CARD_REFUND}),
        BANK(new int[]{PaymentModel.PAYMENT_BANK, PaymentModel.PAYMENT_BANK_REFUND}),
        VOUCHER(new int[]{PaymentModel.PAYMENT_VOUCHER, PaymentModel.PAYMENT_VOUCHER_REFUND});

        private final int[] types;

        PaymentGroup(int[] types) { this.types = types; }

        /** Tipovi plaćanja u ovoj grupi; {@code null} znači bez ograničenja (ALL). */
        public int[] getTypes() { return types == null ? null : types.clone(); }
    }

    public static final InvoiceFilter NONE =
            new InvoiceFilter(PaymentGroup.ALL, R1Mode.ALL, null);

    private final PaymentGroup paymentGroup;
    private final R1Mode r1Mode;
    private final String operatorId;

    public InvoiceFilter(PaymentGroup paymentGroup, R1Mode r1Mode, String operatorId) {
        this.paymentGroup = paymentGroup;
        this.r1Mode = r1Mode;
        this.operatorId = operatorId;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InvoiceFilter)) return false;
        InvoiceFilter that = (InvoiceFilter) o;
        return paymentGroup == that.paymentGroup
                && r1Mode == that.r1Mode
                && Objects.equals(operatorId, that.operatorId);
    }

    public String getOperatorId() { return operatorId; }
    public PaymentGroup getPaymentGroup() { return paymentGroup; }
    public R1Mode getR1Mode() { return r1Mode; }

    @Override public int hashCode() { return Objects.hash(paymentGroup, r1Mode, operatorId); }

    public enum R1Mode { ALL, R1_ONLY, NON_R1 }
}
