/*
 * Abstract base for sorted maps whose subclasses supply size, lookup, removal, bulk insert, the
 * comparator and an iterator over Map.Entry values. equals, hashCode and toString are final here
 * and depend only on the comparator and the entries in iteration order.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

/**
 * Base class for maps with a comparator whose iterator yields Map.Entry elements.
 */
public abstract class SortedMapBase implements Iterable {

  public abstract int size();

  public abstract boolean isEmpty();

  public abstract boolean containsEntry(Object object);

  public abstract Object get(Key2 key);

  public abstract Comparator comparator();

  public abstract SortedMapBase remove(Key2 key);

public abstract SortedMapBase insertAll(Key2 key, Iterable values);

public abstract void forEachEntry(Broadcaster consumer);

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other instanceof SortedMapBase) {
      SortedMapBase that = (SortedMapBase) other;
      // Equal comparators and equal sizes are checked first. The size check means the other
      // iterator has as many entries as this one, and entries must then match pairwise in order.
      if (this.comparator().equals(that.comparator())
          && this.size() == that.size()) {
        Iterator iterator = this.iterator();
        Iterator otherIterator = that.iterator();
        while (iterator.hasNext()) {
          if (!((Map.Entry) iterator.next()).equals(otherIterator.next())) {
            return false;
          }
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // The hash starts from the comparator and mixes in entries in order with a factor of 31; for
    // example, entries e1 and e2 give (c*31 + e1)*31 + e2, where c is the comparator's hash.
    int hash = this.comparator().hashCode();

    for (Iterator<Map.Entry> it = this.iterator(); it.hasNext(); ) {
      hash = hash * 31 + it.next().hashCode();
    }

    return hash;
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder(this.getClass().getSimpleName());
    sb.append("{");

    boolean first = true;
    Iterator<Map.Entry> it = iterator();
    while (it.hasNext()) {
      Map.Entry entry = it.next();
      if (!first) {
        sb.append(", ");
      } else {
        first = false;
      }
      sb.append("(");
      sb.append(entry.getKey());
      sb.append("=>");
      sb.append(entry.getValue());
      sb.append(")");
    }

    // The output ends with "};"; for example, "Name{(a=>1), (b=>2)};", and an empty map gives
    // "Name{};".
    sb.append("};");
    return sb.toString();
  }
}
