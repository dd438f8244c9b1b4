/*
 * XML stream writer that adds attribute and namespace output on top of BaseStreamWriter. Each
 * write requires an open start element, and without one XmlErrors.throwStreamException raises an
 * error. setDefaultNamespace only updates the namespace context and writes nothing.
 */
package unnamed;

public final class XmlStreamWriterImpl extends BaseStreamWriter {

    public XmlStreamWriterImpl(WriterConfig config, String encoding, XmlOutput output) {
        super(config, encoding, output);
    }

    @Override
    public final void setDefaultNamespace(String uri) {
        this.namespaces.defaultNamespace = uri;
    }

    @Override
    public final void writeAttribute(String prefix, String namespaceURI, String localName, String value) {
        if (this.startElementOpen) {
            writeAttributeInternal(localName, namespaceURI, prefix, value);
            return;
        }
        XmlErrors.throwStreamException("Trying to write an attribute when there is no open start element.");
        throw null;
    }

    @Override
    public final void writeNamespace(String prefix, String namespaceURI) {
        // A null, empty or "xmlns" prefix is handled as a default namespace declaration. For
        // example, writeNamespace("xmlns", "urn:a") sets and writes "urn:a" as the default.
        if (prefix == null || prefix.length() == 0 || prefix.equals("xmlns")) {
            if (!this.startElementOpen) {
                XmlErrors.throwStreamException("Trying to write a namespace declaration when there is no open start element.");
                throw null;
            }
            this.namespaces.defaultNamespace = namespaceURI;
            writeDefaultNamespaceInternal(namespaceURI);
            return;
        }
        if (!this.startElementOpen) {
            XmlErrors.throwStreamException("Trying to write a namespace declaration when there is no open start element.");
            throw null;
        }
        // An empty URI for a prefixed declaration is rejected only when xml11 is false; XML 1.1
        // documents accept it.
        if (!this.xml11) {
            boolean emptyUri = namespaceURI.length() == 0;
            if (emptyUri) {
                XmlErrors.throwStreamException("Non-default namespace can not map to empty URI (as per Namespace 1.0 # 2) in XML 1.0 documents");
                throw null;
            }
        }
        // The prefix binding is recorded in the context before the declaration is written, so
        // later lookups of the prefix resolve to this URI.
        setPrefix(prefix, namespaceURI);
        writeNamespaceInternal(prefix, namespaceURI);
    }
}
