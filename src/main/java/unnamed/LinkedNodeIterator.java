/*
 * Iterates a LinkedNodeList from its head along next links while tolerating loss of the current
 * node. When handle is given the node under the cursor, the cursor moves to that node's previous
 * link, so the following next call continues from the predecessor.
 */
package unnamed;

import java.util.Iterator;

public final class LinkedNodeIterator extends NodeObserver implements Iterator {
    public LinkedNode currentNode;
    public final LinkedNodeList list;
    /**
     * True before the first next call, or after handle stepped back past the head; next then
     * restarts from list.head.
     */
    public boolean atStart;

    public LinkedNodeIterator(LinkedNodeList list) {
        this.list = list;
        this.atStart = true;
    }

    @Override
    public final void handle(LinkedNode node) {
        LinkedNode current = this.currentNode;
        if (node == current) {
            LinkedNode previous = current.previous;
            this.currentNode = previous;
            this.atStart = previous == null;
        }
    }

    @Override
    public final boolean hasNext() {
        if (this.atStart) {
            if (this.list.head == null) {
                return false;
            }
            return true;
        } else if (this.currentNode == null || this.currentNode.next == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final Object next() {
        LinkedNode node;
        if (this.atStart) {
            this.atStart = false;
            node = this.list.head;
            this.currentNode = node;
        } else {
            LinkedNode current = this.currentNode;
            if (current != null) {
                node = current.next;
            } else {
                // Past the end next returns null instead of throwing.
                node = null;
            }
            this.currentNode = node;
        }
        return node;
    }
}
