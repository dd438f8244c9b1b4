package unnamed;

import android.view.View;

import com.garbevo.takuinsharedlib.interfaces.PreviewLine;
import com.garbevo.takuinsharedlib.interfaces.Previewer;

/**
 * A control entry of a parsed receipt: kind 1 ends a line, kind 0 ends the receipt. It has no
 * view, so a previewer closes its current row.
 */
public final class ReceiptMarker extends AbstractConfig implements PreviewLine {
    public final byte kind;

    public ReceiptMarker(byte kind) {
        this.kind = kind;
    }

    /**
     * Control 6 closes the open line div and 7 closes the document (toIndex gives 5 and 6).
     */
    @Override
    public void onConfigure(HtmlPrinter builder) {
        builder.handleControl(kind == 1 ? 6 : 7);
    }

    @Override
    public View createView(Previewer previewer) {
        return null;
    }
}
