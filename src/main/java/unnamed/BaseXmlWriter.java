/*
 * Holds per-element XML declaration state for a reader session and records default attributes on
 * that session. addDefaultAttribute resolves the attribute's prefix through the session, registers
 * the default value with the session, and keeps the declaration in attributes at the index the
 * session returns. Any problem is reported back to the same session through reportError.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseXmlWriter extends UiUtils {

	public static final HashMap sharedCache = new HashMap<>();

	public final boolean flag;
	public final Map namespaces;
	public final Map options;

	public DefaultsNode firstDefault = null;
	public DefaultsNode defaults[] = null;
	public int defaultCount = 0;
	public HashMap symbolMap = null;
	public AttributeDecl[] attributes = new AttributeDecl[16];
	public int attributeCount = 0;
	public final transient PrefixedName emptyName = new PrefixedName(null, null);

	public char[] textBuffer = null;

	public BaseXmlWriter(final ReaderSession session, final boolean flag,
						 final HashMap namespaces, HashMap options) {
		this.session = session;
		this.flag = flag;
		// An absent or empty namespace map is replaced by the shared empty map, so namespaces is
		// never null.
		this.namespaces = (namespaces == null || namespaces.size() == 0) ? Collections.EMPTY_MAP : namespaces;
		this.options = options;

		this.defaults = new DefaultsNode[16];
	}

	public void finishDeclarations() {}

	public boolean hasDefaults() {
		return false;
	}

	public final void addDefaultAttribute(AttributeDecl attr) {

		final ReaderSession session = this.session;

		String value = attr.defaultValue(session);

		if (value == null) {
			final String errorDefault = "null default attribute value";
			BaseBounds.fail(errorDefault);
			// throw null raises a NullPointerException if fail returns, so the code below runs
			// only with a non-null value.
			throw null;
		}

		final PrefixedName name = attr.name;

		// Determine attribute namespace and prefix
		final String prefix;
		// An unprefixed or empty-prefixed attribute keeps the empty URN. An unbound prefix is
		// reported as an error and also falls back to the empty URN.
		String urn = "";
		if ((prefix = name.prefix) != null && prefix.length() > 0) {
			String namespaceUri = session.getNamespaceURI(prefix);
			if (namespaceUri != null && namespaceUri.length() != 0) {
				urn = namespaceUri;
			} else {
				final String errorNamespaceBinding = MessageFormat.format("Unbound namespace prefix \"{0}\" "
					+ "for default attribute \"{1}\"", prefix, attr);
				reportError(errorNamespaceBinding, null);
			}
		}

		// Add default attribute to session
		int o = session.addDefaultAttribute(name.localName, urn, prefix, value);
		// A negative index from the session means nothing was added, so no slot is filled.
		if (o < 0) return;

		// Grow the attribute array until the index fits
		while (o >= attributes.length) this.attributes =
			(AttributeDecl[]) ArrayResizer.grow(attributes);
		AttributeDecl[] attributes = this.attributes;
		// Gap slots are nulled. With attributeCount 3 and o 5, slots 3 and 4 become null, the
		// declaration goes to slot 5, and the count becomes 6.
		while (attributeCount < o)
			attributes[attributeCount++] = null;
		attributes[o] = attr; attributeCount = o+1;
	}

	public final ReaderSession session;

	public final void reportError(String comment, final XmlLocation location) {
		final ReaderSession session = this.session;
		// A null location falls back to the session's current position, and the problem is
		// reported with level 2.
		XmlLocation where = location == null ? session.getLocation() : location;
		session.report(new XmlProblem
						(where, comment, 2, null));
	}

}
