package unnamed;

import androidx.fragment.app.Fragment;

import com.garbevo.takuinsharedlib.interfaces.IFragmentFactory;

/**
 * Makes the page fragments of the tabbed screens: 0 the log content, 1 the log response, 2 sales,
 * 3 payment, 4 settings, 5 the stock document, 6 the stock status, 7 the stock documents list and
 * 8 the spooled server requests.
 */
public final class StockPageFactory implements IFragmentFactory {
    public final byte kind;

    public StockPageFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Fragment createFragment() {
        switch (kind) {
            case 0:
                return new ContentDisplayFragment();
            case 1:
                return new ResponseDisplayFragment();
            case 2:
                return new SalesFragment();
            case 3:
                return new PaymentFragment();
            case 4:
                return new SettingsFragment();
            case 5:
                return new StockDocumentFragment();
            case 6:
                return new StockStatusPreviewFragment();
            case 7:
                return new StockDocumentsFragment();
            case 8:
                return new ServerScriptsFragment();
            default:
                throw new IllegalStateException("no page for kind " + kind);
        }
    }
}
