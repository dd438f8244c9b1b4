/*
 * Callback that receives a selected ListItem together with its position.
 */
package unnamed;

public interface ItemSelectionListener {
    void onSelected(ListItem item, int position);
}
