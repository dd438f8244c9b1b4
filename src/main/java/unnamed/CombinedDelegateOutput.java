/*
 * Forwards namespace, flag and text calls to two writers, primary and fallback, and both must be
 * set before any call. In namespace lookups the primary's non-null answer replaces the last
 * argument passed to the fallback, and the fallback's answer is returned. Depth and index queries
 * return the smaller of the two results. Declarations and reset reach both writers, while flags
 * and text reach only the primary.
 */
package unnamed;

public final class CombinedDelegateOutput extends UiUtils {
	public UiUtils primary;
	public BaseXmlWriter fallback;

	@Override
	public final String resolveNamespace(String s, String s1, String s2, String s3) {
		// If the primary resolves nothing, the fallback runs with the caller's own s3.
		String s4 = this.primary.resolveNamespace(s, s1, s2, s3);
		if(s4 == null) {
			s4 = s3;
		}
		return this.fallback.resolveNamespace(s, s1, s2, s4);
	}

	@Override
	public final String resolveNamespaceChars(String s, String s1, String s2, char[] chars, int offset, int length) {
		String s3 = this.primary.resolveNamespaceChars(s, s1, s2, chars, offset, length);
		BaseXmlWriter xmlWriter = this.fallback;
		// A result from the primary is passed on as a String, so the fallback gets the resolved
		// value and not the raw chars.
		return s3 == null ? xmlWriter.resolveNamespaceChars(s, s1, s2, chars, offset, length) : xmlWriter.resolveNamespace(s, s1, s2, s3);
	}

	@Override
	public final int getMinDepth() {
		int primaryDepth = this.primary.getMinDepth();
		int fallbackDepth = this.fallback.getMinDepth();
		return primaryDepth < fallbackDepth ? primaryDepth : fallbackDepth;
	}

	@Override
	public final int getMinIndex(String s, String s1, String s2) {
		int primaryIndex = this.primary.getMinIndex(s, s1, s2);
		int fallbackIndex = this.fallback.getMinIndex(s, s1, s2);
		return primaryIndex < fallbackIndex ? primaryIndex : fallbackIndex;
	}

	@Override
	public final void declareNamespace(String s, String s1, String s2) {
		this.primary.declareNamespace(s, s1, s2);
		this.fallback.declareNamespace(s, s1, s2);
	}

	@Override
	public final void writeFlag(String s, boolean flag) {
		this.primary.writeFlag(s, flag);
		// This only dereferences fallback, so a null fallback throws NullPointerException even
		// though it receives no flag.
		this.fallback.getClass();
	}

	@Override
	public final void writeText(char[] chars, int offset, int length, boolean flag) {
		this.primary.writeText(chars, offset, length, flag);
		this.fallback.getClass();
	}

	@Override
	public final void reset() {
		this.primary.reset();
		this.fallback.reset();
	}
}
