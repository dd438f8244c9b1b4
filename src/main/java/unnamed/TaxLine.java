package unnamed;

/**
 * One tax of a ticket line's product as the fiscal check gets it: its print name and rate.
 */
public final class TaxLine {
    public final String name;
    public final double rate;

    public TaxLine(String name, double rate) {
        this.name = name;
        this.rate = rate;
    }
}
