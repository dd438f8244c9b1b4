/*
 * Declares a node in a tree of terms that is comparable and iterable, with a shared EMPTY node.
 * Lookups take an ItemKey, while set, withIndex and merge each return a Term.
 */
package unnamed;

public abstract interface Term extends Comparable,
  Iterable
{
  public static final EmptyTerm EMPTY = new EmptyTerm();
  
  public abstract Object getValue();
  
  public abstract Term getPriority();
  
  public abstract Term getNode(ItemKey key);
  
  public abstract boolean isEmpty();
  
  public abstract boolean isLeaf();
  
  public abstract Term set(ItemKey key, Term node);
  
  public abstract Term withIndex(Key2 index);
  
  public abstract Object getValue(boolean forExport);
  
  public abstract Term merge(Term repr);
}
