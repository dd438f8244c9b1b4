/*
 * Holds a raw list whose elements must be Curve; mapItems transforms each with the given
 * StrokeData, in order, into a newly built list wrapped by MappedItemListTransform.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

/** Base class of lists of things that need to be transformed. */
public abstract class ItemListTransform {
  public final List items;

  public ItemListTransform(List items) {
    this.items = items;
  }

  public ItemListTransform mapItems(StrokeData mapper) {
    ItemList newItems = PatternNode.createListBuilder();
    int size = items.size();
    for (int i = 0; i < size; i++) {
      newItems.add(((Curve) items.get(i)).transform(mapper));
    }
    return new MappedItemListTransform(Objects.requireNonNull(PatternNode.build(newItems)));
  }
}
