/*
 * Per-element store of attributes and namespace declarations for an XML parser. addAttribute and
 * addNamespaceAttribute append NamedValue entries to two growable arrays, reusing entries left in
 * slots past the counts, and share maxAttributes as a limit on their combined count. getQName
 * builds a javax QName from one entry, recordAttributeIndex checks a name against a flat array of
 * hash and index pairs, and xmlId remembers where a matching xml:id attribute went. Names are
 * compared with ==, so callers must pass canonical string instances.
 */
package unnamed;

import javax.xml.namespace.QName;

public final class XmlAttributes {

    public static final NameValidation NAME_VALIDATION = NameValidation.DEFAULT;

    /**
     * Attributes for the element
     */
    public NamedValue[] attributes;

    /**
     * Number of active attributes for the current element
     */
    public int attributeCount;

    /**
     * Namespace declarations for the element
     */
    public NamedValue[] namespaceAttributes;

    /**
     * Number of active namespace declarations for the current element
     */
    public int namespaceCount;

    public int namespaceLimit;

    public int indexLimit;

    public boolean hashIndexed = false;

    /**
     * Created alongside the attributes array; its length is stored as each later attribute's
     * count, and it is returned by every addAttribute call.
     */
    public TextBuffer lastAdded = null;

    /**
     * Returned by each successful addNamespaceAttribute; its length becomes each later namespace
     * entry's count.
     */
    public final TextBuffer namePool = new TextBuffer(6);

    public int[] hashIndexes = null;

    /**
     * Position of the xml:id attribute: -2 when it is not tracked, -1 while none has been added.
     */
    public int xmlId;

    public final String xmlIdUri;

    /**
     * Name for xml:id
     */
    public final String xmlIdName;

    public final int maxAttributes;

    public XmlAttributes(ParserConfig config, boolean namespaceAware) {
        // The config flag tested here decides whether xml:id positions are tracked at all.
        if (config.isEnabled(2097152)) {
            xmlId = -1;
        } else {
            xmlId = -2;
        }

        // Without namespace awareness, a match needs uri null and localName the interned literal
        // xml:id, since addAttribute compares both by reference.
        if (namespaceAware) {
            xmlIdUri = "xml";
            xmlIdName = "";
        } else {
            xmlIdUri = null;
            xmlIdName = "xml:id";
        }

        maxAttributes = config.maxAttributes;
    }

    /**
     * Add an attribute
     * @param uri the value stored as the attribute's name
     * @param localName The local name
     */
    public final TextBuffer addAttribute(String uri, String localName) {
        // Any Throwable is rethrown unchanged through sneakyThrow, so checked exceptions can leave
        // without a throws clause.
        try {
            // The first attribute of an element always gets a fresh entry with count 0, never a
            // reused one.
            if (attributeCount == 0) {
                if (attributes == null) {
                    attributes = new NamedValue[8];
                    if (this.lastAdded == null) {
                        lastAdded = new TextBuffer(12);
                    }
                }
                attributes[0] = new NamedValue(uri, localName, 0);
            } else {
                int nameCode = lastAdded.length;
                // The combined limit is checked only when the array is full and must grow.
                if (attributeCount >= attributes.length) {
                    if ((attributeCount + namespaceCount) >= maxAttributes) {
                        throw new XmlParseException(ErrorLogger.format(maxAttributes, "Attribute limit (", ") exceeded"));
                    }
                    attributes = (NamedValue[]) ArrayUtil.grow(attributes);
                }
                // A slot past attributeCount may still hold an older entry; it is overwritten
                // field by field, with tag and description cleared.
                if (attributes[attributeCount] == null) {
                    attributes[attributeCount] = new NamedValue(uri, localName, nameCode);
                } else {
                    NamedValue pool = attributes[attributeCount];
                    pool.value = localName;
                    pool.name = uri;
                    pool.count = nameCode;
                    pool.tag = null;
                    pool.description = null;
                }
            }
            attributeCount++;
            // Each match overwrites xmlId, so the index of the last matching attribute is kept.
            if (localName == xmlIdName && uri == xmlIdUri && xmlId != -2) {
                xmlId = attributeCount - 1;
            }
            return lastAdded;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Add a namespace to the list of namespaces for the current element.
     * @return null if this namespace has already been declared for this element.
     */
    public final TextBuffer addNamespaceAttribute(String uri) {
        try {
            TextBuffer namespaceName = this.namePool;
            if (namespaceCount == 0) {
                if (namespaceAttributes == null) {
                    namespaceAttributes = new NamedValue[6];
                }
                namespaceAttributes[0] = new NamedValue(null, uri, 0);
            } else {
                // Duplicates are found by reference and only for a non-null uri; a repeat returns
                // null, adds nothing and leaves namespaceCount unchanged.
                if (uri != null) {
                    for (int i = 0; i < namespaceCount; i++) {
                        if (uri == namespaceAttributes[i].value) {
                            return null;
                        }
                    }
                }
                if (namespaceCount >= namespaceAttributes.length) {
                    if ((attributeCount + namespaceCount) >= maxAttributes) {
                        throw new XmlParseException(ErrorLogger.format(maxAttributes, "Attribute limit (", ") exceeded"));
                    }
                    namespaceAttributes = (NamedValue[]) ArrayUtil.grow(namespaceAttributes);
                }
                if (namespaceAttributes[namespaceCount] == null) {
                    namespaceAttributes[namespaceCount] = new NamedValue(null, uri, namespaceName.length);
                } else {
                    NamedValue pool = namespaceAttributes[namespaceCount];
                    pool.value = uri;
                    pool.name = null;
                    pool.count = namespaceName.length;
                    pool.tag = null;
                    pool.description = null;
                }
            }
            namespaceCount++;
            return namespaceName;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Get the QName of an attribute
     * @param index the required attribute
     * @return the QName of the attribute with a given index
     */
    public final QName getQName(int index) {
        if (index >= 0 && index < attributeCount) {
            NamedValue nv = attributes[index];
            String uri = nv.name;
            String prefix = nv.tag;
            // Neither name nor tag gives QName(value), and a tag alone gives QName(tag, value)
            // with the tag as namespace URI. With a name, a missing tag becomes an empty string,
            // and the name is passed as the third QName argument only when QNameSupport.provider
            // is set.
            if (uri == null) {
                if (prefix == null) {
                    return new QName(nv.value);
                } else {
                    return new QName(nv.tag, nv.value);
                }
            } else {
                if (prefix == null) {
                    prefix = "";
                }
                String local = nv.value;
                if (QNameSupport.provider == null) {
                    return new QName(prefix, local);
                } else {
                    String[] parts = new String[3];
                    parts[0] = prefix;
                    parts[1] = local;
                    parts[2] = uri;
                    return new QName(parts[0], parts[1], parts[2]);
                }
            }
        } else {
            throwInvalidIndex(index);
            // throwInvalidIndex always throws, so this line is never reached; it only ends the
            // branch.
            throw null;
        }
    }

    /**
     * Example: with 3 attributes, index 1 returns the count stored in entry 1, and index 3 or more
     * returns lastAdded.length; a negative index fails on the array access.
     */
    public final int getAttributeHash(int index) {
        if (index < this.attributeCount) {
            return this.attributes[index].count;
        } else {
            return this.lastAdded.length;
        }
    }

    /**
     * Record the index of an attribute under its hash key value.
     * @return the updated array of indexes, or null if a matching attribute is already recorded
     */
    public final int[] recordAttributeIndex(String namespaceUri, String localName, int[] indexArray, int key, int indexCount, int hashCode, int size) {
        // First checks the attribute at key itself: the same local name by reference and the same
        // tag, with two nulls counting as equal, means a duplicate.
        NamedValue pool = this.attributes[key];
        if (pool.value == localName) {
            String tag = pool.tag;
            if (tag == namespaceUri || tag != null && tag.equals(namespaceUri)) {
                return null;
            }
        }
        // Grows by 8 when fewer than two slots remain, so indexCount and indexCount + 1 fit;
        // length 15 with indexCount 14 gives a new length of 23. Callers must keep the returned
        // array.
        if (indexCount + 1 >= indexArray.length) {
            char[] emptyChars = ArrayUtil.EMPTY_CHARS;
            int[] oldEntries = indexArray;
            int len = oldEntries.length;
            indexArray = new int[len + 8];
            System.arraycopy(oldEntries, 0, indexArray, 0, len);
        }
        // Entries from size up to indexCount are hash and index pairs; only pairs with the same
        // hash have their attribute compared by name and tag.
        for (int i = size; i < indexCount; i += 2) {
            if (indexArray[i] == hashCode) {
                int k = indexArray[i + 1];
                NamedValue pool2 = this.attributes[k];
                if (pool2.value == localName) {
                    String tag2 = pool2.tag;
                    if (tag2 == namespaceUri || tag2 != null && tag2.equals(namespaceUri)) {
                        // An attribute with the same name is already recorded
                        return null;
                    }
                }
            }
        }
        indexArray[indexCount] = hashCode;

        return indexArray;
    }

    /**
     * Throw exception indicating that the requested index is out of range.
     */
    public final void throwInvalidIndex(int x) {
        throw new IllegalArgumentException(StringUtils2.appendCount(new StringBuffer("Invalid index ").append(x).append("; current element has only "), " attributes", attributeCount));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
