/*
 * Writes XML start tags, attributes and namespace declarations while keeping prefix bindings
 * consistent with the current namespace scope. writeStartTag reuses a suggested prefix or the
 * default namespace when it already applies; otherwise it binds one and emits a declaration.
 * writeAttribute tries existing bindings, then a caller-suggested or recordPrefix-recorded prefix,
 * and finally generates one from generatedPrefixBase plus a running counter. Attribute and
 * namespace writes need an open start element. Scope state (currentScope, pendingScope, depth)
 * comes from the superclass.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.NamespaceContext;

/** Stream writer that assigns namespace prefixes automatically where needed. */
public final class PrefixedXmlStreamWriter extends AbstractStreamWriter {
  // // // Configuration

  /** Prefix used for automatically generated prefixes. */
  public final String generatedPrefixBase;

  /** Holder of the counter used to generate unique prefixes. */
  public int[] prefixCounter = null;

  // // // State

  public HashMap<String, String> namespaceToPrefix = null;

  public PrefixedXmlStreamWriter(WriterConfig config, String encoding, StreamArguments args) {
    super(config, encoding, args);

    // The first stream argument overrides the base for generated prefixes; without it, generated
    // prefixes are wstxns1, wstxns2 and so on.
    String base = (String) args.getArgument(0);
    if (base == null) {
      base = "wstxns";
    }
    generatedPrefixBase = base;
  }

  /**
   * Remembers a preferred prefix per namespace URI, which writeAttribute uses as a fallback
   * suggestion; a later call for the same URI replaces the earlier prefix.
   */
  @Override
  public final void recordPrefix(String prefix, String inputNamespaceURI) {
    // Related to default namespace?
    if (inputNamespaceURI == null || inputNamespaceURI.length() == 0) {
      // A null or empty URI unbinds the prefix: every URI currently mapped to it is dropped, so
      // several entries can go at once.
      if (namespaceToPrefix != null) {
        // if present, remove it from the mapping
        for (Iterator<Map.Entry<String, String>> it = namespaceToPrefix.entrySet().iterator();
            it.hasNext(); ) {
          Map.Entry<String, String> entry = it.next();
          if (entry.getValue().equals(prefix)) {
            it.remove();
          }
        }
      }
    } else {
      if (namespaceToPrefix == null) {
        namespaceToPrefix = new HashMap<String, String>(16);
      }
      namespaceToPrefix.put(inputNamespaceURI, prefix);
    }
  }

  /**
   * Does nothing; the default namespace changes only through writeStartTag and writeNamespace.
   */
  @Override
  public final void setDefaultNamespace(String inputNamespaceURI) {}

  @Override
  public final void writeStartTag(String prefix, String localName, String inputNamespaceURI) {
    // First the tag name
    validateElement(localName, prefix);

    NamespaceScope scope = currentScope;
    String boundPrefix = "";
    String actualPrefix = null;

    if (inputNamespaceURI != null && inputNamespaceURI.length() != 0) {
      // Can the suggested prefix be used as it is?
      if (scope.resolve(prefix, inputNamespaceURI, true) == 1) {
        actualPrefix = prefix;
      }
    } else {
      // No namespace is only fine if there is no default namespace
      String defaultUri = scope.defaultUri;
      // Example: with no URI and default namespace urn:x in scope, actualPrefix stays null and the
      // element goes down the binding path below.
      if (defaultUri == null || defaultUri.length() == 0) {
        actualPrefix = "";
      }
    }

    if (actualPrefix != null) {
      NamespaceScope pending = pendingScope;
      NamespaceScope parent = currentScope;
      // A pending scope object is recycled instead of allocating a child. The recycled object
      // becomes current, pendingScope takes whatever reuse returns, and depth is decremented.
      if (pending != null) {
        pendingScope = pending.reuse(parent, actualPrefix, localName, inputNamespaceURI);
        depth--;
        currentScope = pending;
      } else {
        currentScope = parent.createChild(actualPrefix, localName, inputNamespaceURI);
      }
      emitStartName(actualPrefix, localName);
      return;
    }

    // Otherwise a new binding has to be written out
    if (prefix == null) {
      prefix = "";
    }
    // Without a URI the given prefix is dropped and the element is written unprefixed, which
    // resets the default namespace below.
    if (inputNamespaceURI != null && inputNamespaceURI.length() != 0) {
      boundPrefix = prefix;
    }

    NamespaceScope element = pendingScope;
    NamespaceScope parent = currentScope;
    if (element != null) {
      pendingScope = element.reuse(parent, boundPrefix, localName, inputNamespaceURI);
      depth--;
      currentScope = element;
    } else {
      element = parent.createChild(boundPrefix, localName, inputNamespaceURI);
      currentScope = element;
    }
    element.scopePrefix = boundPrefix;
    emitStartName(boundPrefix, localName);

    // Unprefixed names can only use the default namespace
    if (boundPrefix.length() == 0) {
      // Example: prefix null with URI urn:a gives an empty boundPrefix, so urn:a becomes this
      // element's default namespace rather than a prefixed mapping.
      currentScope.defaultUri = inputNamespaceURI;
      updateDefaultNamespace(inputNamespaceURI);
      return;
    }
    // A non-empty prefix gets a mapping in the new scope and a namespace declaration on the tag.
    currentScope.addMapping(boundPrefix, inputNamespaceURI);
    emitNamespaceMapping(boundPrefix, inputNamespaceURI);
  }

  @Override
  public final void writeAttribute(
      String inputPrefix, String inputNamespaceURI, String inputLocalName, String value) {
    String newPrefix = null;
    // The RuntimeException ends the method even if fail returns.
    if (!isOpen) {
      StreamErrors.fail("Trying to write an attribute when there is no open start element.");
      throw new RuntimeException();
    }

    NamespaceScope scope = currentScope;
    String prefix;

    if (inputNamespaceURI != null && inputNamespaceURI.length() != 0) {
      if (inputPrefix != null) {
        // Statuses 1 and 0 are handled here; any other status falls through to the search of
        // existing bindings.
        int status = scope.resolve(inputPrefix, inputNamespaceURI, false);
        if (status == 1) {
          // already bound as wanted
          prefix = inputPrefix;
          emitAttribute(inputLocalName, inputNamespaceURI, prefix, value);
          return;
        }
        if (status == 0) {
          // not bound yet, so just define the new mapping
          scope.addMapping(inputPrefix, inputNamespaceURI);
          emitNamespaceMapping(inputPrefix, inputNamespaceURI);
          prefix = inputPrefix;
          emitAttribute(inputLocalName, inputNamespaceURI, prefix, value);
          return;
        }
      }

      // Otherwise look for an explicit mapping (the default namespace never applies)
      NamespaceTable table = scope.table;
      // The scope's own table is searched first, then the namespace context. An empty prefix from
      // the context counts as none, because attributes cannot use the default namespace.
      if (table == null || (prefix = table.getPrefix(inputNamespaceURI)) == null) {
        NamespaceContext ctxt = scope.context;
        if (ctxt != null) {
          prefix = ctxt.getPrefix(inputNamespaceURI);
          if (prefix == null || prefix.length() <= 0) {
            prefix = null;
          }
        } else {
          prefix = null;
        }
      }

      if (prefix == null) {
        // is there a suggested or previously assigned prefix?
        if (inputPrefix != null) {
          prefix = inputPrefix;
        } else if (namespaceToPrefix != null) {
          prefix = namespaceToPrefix.get(inputNamespaceURI);
        }
        // A candidate is used only if it is non-empty and unbound in this scope. Otherwise, for
        // example an empty prefix or one bound to another URI, newPrefix stays null and a prefix
        // is generated.
        if (prefix == null || prefix.length() != 0 && scope.getNamespaceURI(prefix) == null) {
          newPrefix = prefix;
        }

        if (newPrefix == null) {
          // Need to generate a prefix that is not taken yet
          int[] counters = prefixCounter;
          // The counter lives in a one-element array created lazily with value 1, so the first
          // generated prefix is the base followed by 1.
          if (counters == null) {
            counters = new int[1];
            prefixCounter = counters;
            counters[0] = 1;
          }
          NamespaceScope current = currentScope;
          // Need a table of our own to update
          NamespaceTable prefixTable = current.table;
          if (prefixTable == null) {
            prefixTable = NamespaceTable.createDefault();
            current.table = prefixTable;
          } else if (current.tableShared) {
            prefixTable = current.table =
                new NamespaceTable(prefixTable.length, (String[]) prefixTable.table);
            current.tableShared = false;
          }
          NamespaceContext ctxt = current.context;
          String[] arr = (String[]) prefixTable.table;
          int count = counters[0];

          outer:
          while (true) {
            // Candidates are interned, so an identical interned entry matches by reference; other
            // entries are compared by hash and then by equals.
            newPrefix = new StringBuffer(generatedPrefixBase).append(count).toString().intern();
            ++count;
            int hash = newPrefix.hashCode();
            // The table stores prefix and URI pairs, so prefixes sit at even indices, scanned from
            // the last pair down. Example: with base wstxns and wstxns1 already present, count 1
            // is skipped and wstxns2 is chosen.
            for (int i = prefixTable.length - 2; i >= 0; i -= 2) {
              String old = arr[i];
              // compare contents only if the hash matches
              if (old == newPrefix || (old.hashCode() == hash && old.equals(newPrefix))) {
                continue outer;
              }
            }
            // must not be taken in the context either
            if (ctxt == null || ctxt.getNamespaceURI(newPrefix) == null) {
              break;
            }
          }
          counters[0] = count;

          // Grow the table if full
          if (prefixTable.length >= arr.length) {
            String[] expanded = new String[arr.length + arr.length];
            System.arraycopy(arr, 0, expanded, 0, arr.length);
            prefixTable.table = expanded;
            arr = expanded;
          }
          arr[prefixTable.length++] = newPrefix;
          arr[prefixTable.length++] = inputNamespaceURI;
        }

        scope.addMapping(newPrefix, inputNamespaceURI);
        emitNamespaceMapping(newPrefix, inputNamespaceURI);
        prefix = newPrefix;
      }
    } else {
      // No namespace, no prefix
      prefix = newPrefix;
    }

    emitAttribute(inputLocalName, inputNamespaceURI, prefix, value);
  }

  @Override
  public final void writeNamespace(String prefix, String inputNamespaceURI) {
    // A default namespace declaration takes effect only when the open element is prefixed; an
    // unprefixed element already got its default from its own URI in writeStartTag.
    if (prefix == null || prefix.length() == 0) { // default NS
      if (!isOpen) {
        StreamErrors.fail("Trying to write a namespace declaration when there is no open start element.");
        throw new RuntimeException();
      }
      String elemDefNs = currentScope.scopePrefix;
      if (elemDefNs != null && elemDefNs.length() > 0) {
        currentScope.defaultUri = inputNamespaceURI;
        updateDefaultNamespace(inputNamespaceURI);
      }
      return;
    }
    // Otherwise, need to find/output prefix...
    if (!isOpen) {
      StreamErrors.fail("Trying to write a namespace declaration when there is no open start element.");
      throw new RuntimeException();
    }
    NamespaceScope scope = currentScope;
    // Unlike writeAttribute, no prefix is generated here: an unbound prefix is declared, and any
    // other status writes nothing.
    int status = scope.resolve(prefix, inputNamespaceURI, true);

    if (status == 0) { // not found, need to emit
      scope.addMapping(prefix, inputNamespaceURI);
      emitNamespaceMapping(prefix, inputNamespaceURI);
    }
    // otherwise it's ok as is...
  }
}
