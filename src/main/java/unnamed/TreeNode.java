/*
 * Map.Entry node that belongs both to a binary tree that tracks height (parent, left, right,
 * height) and to a circular doubly linked list (next, prev). A node made by the one-argument
 * constructor has a null key, links to itself and serves as the list header.
 */
package unnamed;

import java.util.Map;

public final class TreeNode implements Map.Entry
{
    /**
     * When false, setValue refuses null values.
     */
    public final boolean allowNullValue;
    public int height;
    public TreeNode left;
    public final Object key;
    public TreeNode next;
    public TreeNode parent;
    public TreeNode prev;
    public TreeNode right;
    public Object value;
    
    public TreeNode(final boolean allowNullValue) {
        // The header starts as a one-element circular list linked to itself, with height 0.
        this.key = null;
        this.allowNullValue = allowNullValue;
        final TreeNode prev = this;
        this.next = prev;
        this.prev = prev;
    }
    
    /**
     * The new node is placed in the list between prev and next by relinking both neighbours to it;
     * height starts at 1, as for a leaf.
     */
    public TreeNode(final boolean allowNullValue, final TreeNode parent, final Object key, final TreeNode next, final TreeNode prev) {
        this.parent = parent;
        this.key = key;
        this.allowNullValue = allowNullValue;
        this.height = 1;
        this.next = next;
        this.prev = prev;
        prev.next = this;
        next.prev = this;
    }
    
    /**
     * Follows the Map.Entry contract: the node equals any entry with an equal key and value, null
     * matching only null, so it can equal an entry from another map.
     */
    @Override
    public final boolean equals(final Object o) {
        final boolean b = o instanceof Map.Entry;
        final boolean b2 = false;
        boolean b3 = false;
        if (b) {
            final Map.Entry entry = (Map.Entry)o;
            final Object key = this.key;
            if ((key == null) ? (entry.getKey() == null) : key.equals(entry.getKey())) {
                final Object value = this.value;
                if ((value == null) ? (entry.getValue() == null) : value.equals(entry.getValue())) {
                    b3 = true;
                }
            }
            return b3;
        }
        return b2;
    }
    
    @Override
    public final Object getKey() {
        return this.key;
    }
    
    @Override
    public final Object getValue() {
        return this.value;
    }
    
    /**
     * Key hash XOR value hash, with null counting as 0, as Map.Entry requires to stay consistent
     * with equals.
     */
    @Override
    public final int hashCode() {
        final Object key = this.key;
        final int n = 0;
        int hashCode;
        if (key == null) {
            hashCode = 0;
        }
        else {
            hashCode = key.hashCode();
        }
        final Object value = this.value;
        int hashCode2;
        if (value == null) {
            hashCode2 = n;
        }
        else {
            hashCode2 = value.hashCode();
        }
        return hashCode ^ hashCode2;
    }
    
    @Override
    public final Object setValue(final Object value) {
        // A rejected null is logged through AppLog.error and null is returned, while the stored
        // value stays unchanged.
        if (value == null && !this.allowNullValue) {
            AppLog.error("value == null");
            return null;
        }
        final Object oldValue = this.value;
        this.value = value;
        return oldValue;
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.key);
        sb.append("=");
        sb.append(this.value);
        return sb.toString();
    }
}
