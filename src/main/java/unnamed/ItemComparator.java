package unnamed;

import com.garbevo.takuin.app.db.ProductLine;
import com.garbevo.takuin.app.model.ProductCategoryModel;
import com.garbevo.takuin.app.model.ProductModel;
import com.garbevo.takuinsharedlib.db.PermissionRow;

import java.util.Comparator;

/**
 * Orders list items by their shown name, ignoring case; a null name sorts as empty. Kind 5 takes
 * ingredient lines, 11 permission rows, 12 products and any other kind product categories.
 */
public final class ItemComparator implements Comparator {
    public final byte kind;

    public ItemComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        String a = nameOf(first);
        String b = nameOf(second);
        return (a == null ? "" : a).compareToIgnoreCase(b == null ? "" : b);
    }

    private String nameOf(Object item) {
        switch (kind) {
            case 5:
                return ((ProductLine) item).name;
            case 11:
                return ((PermissionRow) item).name;
            case 12:
                return ((ProductModel) item).getName();
            default:
                return ((ProductCategoryModel) item).getName();
        }
    }
}
