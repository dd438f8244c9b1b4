package unnamed;

/**
 * The partner dialog a VAT number check reports back to; VatResultHandler fills its fields.
 */
public final class VatLookupCallback {
    public final PartnerDialog dialog;

    public VatLookupCallback(PartnerDialog dialog) {
        this.dialog = dialog;
    }
}
