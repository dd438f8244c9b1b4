package unnamed;

import java.util.ArrayList;

public abstract class ListHelper extends ListBase {
    /*
     * Removes last element in array list.
     */
    public static void removeLastElement(ArrayList array)
    {
        // An empty list is left unchanged instead of throwing.
        if (array.isEmpty()) {
            return;
        }
        array.remove(array.size() - 1);
    }
}
