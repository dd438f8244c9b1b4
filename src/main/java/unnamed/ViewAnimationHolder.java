/*
 * A final TaxCodes subclass that only passes its kind byte to the superclass constructor.
 */
package unnamed;

public final class ViewAnimationHolder extends TaxCodes {
    public ViewAnimationHolder(byte kind) {
        super(kind);
    }
}
