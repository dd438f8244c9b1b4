/*
 * Holds three mutable int counters, each starting at zero.
 */
package unnamed;

public final class CounterTriple {
	public int first;
	public int second;
	public int third;

	public CounterTriple() {
		this.first = 0;
		this.second = 0;
		this.third = 0;
	}
}
