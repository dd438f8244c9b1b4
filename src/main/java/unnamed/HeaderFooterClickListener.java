package unnamed;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.garbevo.takuin.app.R;
import com.garbevo.takuinsharedlib.activities.EditActivity;
import com.garbevo.takuinsharedlib.model.InvoicePrintFormatModel;
import com.garbevo.takuinsharedlib.util.ScriptEngine;

/**
 * Buttons of the receipt header and footer editor. Kind 0 previews the header and footer as they
 * are now typed, through the "ticket_header_footer" template, with a print button; kinds 1, 2 and
 * 3 align the active line left, centre and right and mark the form changed.
 */
public final class HeaderFooterClickListener implements View.OnClickListener {
    public final ReceiptHeaderFooterEditor owner;
    public final EditActivity activity;
    public final byte kind;

    public HeaderFooterClickListener(ReceiptHeaderFooterEditor owner, EditActivity activity, byte kind) {
        this.owner = owner;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ReceiptHeaderFooterEditor owner = this.owner;
        switch (kind) {
            case 0:
                preview(owner);
                return;
            case 1:
                align(owner, Gravity.START | Gravity.TOP);
                return;
            case 2:
                align(owner, Gravity.CENTER);
                return;
            default:
                align(owner, Gravity.END | Gravity.TOP);
        }
    }

    // The gravities are the ones syncControls maps back to the three buttons.
    private void align(ReceiptHeaderFooterEditor owner, int gravity) {
        if (owner.activeText == null) {
            return;
        }
        owner.activeText.setGravity(gravity);
        owner.syncControls(owner.activeText);
        activity.updateSaveState(true);
    }

    private void preview(ReceiptHeaderFooterEditor owner) {
        // Without the template there is nothing to render; the editor already warned about it.
        if (owner.template == null || owner.template.isEmpty()) {
            return;
        }
        try {
            InvoicePrintFormatModel model = new InvoicePrintFormatModel(owner.getAllLines(), owner.hasLogo.isChecked());
            ScriptEngine engine = new ScriptEngine();
            engine.put("header", model.header());
            engine.put("footer", model.footer());
            String xml = engine.eval(owner.template).trim();
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            LinearLayout canvas = new LinearLayout(activity);
            canvas.setOrientation(LinearLayout.VERTICAL);
            canvas.setBackgroundColor(-1);
            content.addView(canvas);
            LinearPreviewer previewer = new LinearPreviewer(activity.getLayoutInflater(), canvas, UiUtils2.getScreenWidth(activity));
            new ReceiptXmlParser(previewer, activity).parse(previewer, xml);
            owner.addPrintButton(content, xml);
            ScrollView scroll = new ScrollView(activity);
            scroll.addView(content);
            new AlertDialog.Builder(activity)
                    .setView(scroll)
                    .setNegativeButton(R.string.close, new DialogCancelClickListener((byte) 0))
                    .show();
        } catch (Exception e) {
            UiUtils2.makeToast(activity, R.string.ticket_header_footer_template_error, 1, 2).show();
        }
    }
}
