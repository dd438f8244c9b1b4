/*
 * Wraps one pattern node as optional when mode is 0, or as repeated for any other mode, and
 * answers the position-set queries (nullable, first, last, follow) for that wrapped node. Both
 * forms can match empty input and pass first and last positions straight through from the
 * delegate. They differ only in follow, where repetition links each last position back to the
 * first positions, and in how they print.
 */
package unnamed;

import java.util.ArrayList;
import java.util.BitSet;

public final class QuantifierNode extends PatternNode {
	public final PatternNode delegate;
	public final byte mode;

	public QuantifierNode(PatternNode P, byte mode) {
		this.mode = mode;
		this.delegate = P;
	}

	@Override
	public void collect(final ArrayList list) {
		switch (mode) {
			case 0:
				this.delegate.collect(list);
				break;
			default:
				this.delegate.collect(list);
				break;
		}
	}

	@Override
	public boolean nullable() {
		// Either form can match empty input, so the answer is true whatever the mode.
		switch (mode) {
			case 0:
				return true;
			default:
				return true;
		}
	}

	@Override
	public void firstPos(final BitSet positions) {
		switch (mode) {
			case 0:
				this.delegate.firstPos(positions);
				break;
			default:
				this.delegate.firstPos(positions);
				break;
		}
	}

	@Override
	public void lastPos(final BitSet positions) {
		switch (mode) {
			case 0:
				this.delegate.lastPos(positions);
				break;
			default:
				this.delegate.lastPos(positions);
				break;
		}
	}

	@Override
	public void follow(final BitSet[] followSets) {
		switch (mode) {
			case 0:
				// An optional node adds no follow edges; the delegate's own follow sets are
				// enough.
				this.delegate.follow(followSets);
				break;
			default:
				{
					this.delegate.follow(followSets);
					// Example: for a delegate with first positions {2} and last positions {3}, the
					// follow set of position 3 gains position 2, so the pattern can loop.
					BitSet tmp = new BitSet();
					this.delegate.firstPos(tmp);
					BitSet last = new BitSet();
					this.delegate.lastPos(last);
					// A repetition may restart: each last position can be followed by a first position
					for (int i = last.nextSetBit(1); i >= 0; i = last.nextSetBit(i + 1)) {
						followSets[i].or(tmp);
					}
				}
				break;
		}
	}

	@Override
	public PatternNode copy() {
		PatternNode patternNodeCopy = null;

		switch (mode) {
			case 0:
				PatternNode tmp = this.delegate.copy();
				patternNodeCopy = new QuantifierNode(tmp, (byte) 0);
				break;
			default:
				PatternNode tmp1 = this.delegate.copy();
				// Any nonzero mode is copied as 1, and every method here treats all nonzero modes
				// the same way.
				patternNodeCopy = new QuantifierNode(tmp1, (byte) 1);
				break;

		}
		return patternNodeCopy;
	}

	@Override
	public String toString() {
		StringBuffer strBuff = new StringBuffer();

		switch (mode) {
			case 0:
				strBuff.append(this.delegate);
				strBuff.append("[?]");
				break;
			default:
				strBuff.append(this.delegate.toString());
				strBuff.append("*");
				break;
		}
		return strBuff.toString();
	}
}
