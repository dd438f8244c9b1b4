/*
 * Immutable pairing of a product browse fragment with a byte type tag, both fixed at construction.
 */
package unnamed;

import com.garbevo.takuin.app.fragments.ProductBrowse_Fragment;

public final class ProductBrowseHolder {
    public final byte type;
    public final ProductBrowse_Fragment fragment;

    public ProductBrowseHolder(ProductBrowse_Fragment fragment, byte type) {
        this.type = type;
        this.fragment = fragment;
    }
}
