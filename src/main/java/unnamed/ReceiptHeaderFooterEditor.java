/*
 * Editor state for the five header and five footer lines of a printed receipt. The constructor
 * loads device preferences by reflection to decide whether the format model is editable, reads the
 * header/footer template resource and then binds every view. fillHeaderFromXml and
 * fillFooterFromXml copy text, size, bold and alignment from a /lines/line document into the
 * EditTexts. activeText is the line that setDoubleHeight acts on, and syncControls makes the bold,
 * double-height and alignment buttons match a given line. Line state is kept on the views
 * themselves: size in a tag under DOUBLE_HEIGHT_CONST, bold in the typeface and alignment in the
 * gravity.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbevo.takuin.app.R;
import com.garbevo.takuinsharedlib.abstracts.DevicePreferences;
import com.garbevo.takuinsharedlib.activities.EditActivity;
import com.garbevo.takuinsharedlib.model.InvoicePrintFormatModel;
import com.garbevo.takuinsharedlib.model.ResourceModel;
import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;
import com.garbevo.takuinsharedlib.util.ColorFilterRadioButton;

import java.util.ArrayList;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

public final class ReceiptHeaderFooterEditor {

    public EditActivity activity;
    public InvoicePrintFormatModel printFormatModel;
    /**
     * Content of the ticket_header_footer resource: empty when that resource is missing, and left
     * null when the lookup throws.
     */
    public String template;
    public TextView demoModeLabel;
    public Button previewButton;
    public ColorFilterRadioButton boldStyle;
    public ColorFilterRadioButton doubleHeight;
    public ColorFilterRadioButton alignLeft;
    public ColorFilterRadioButton alignCenter;
    public ColorFilterRadioButton alignRight;
    public LinearLayout buttonLayout;
    public EditText headerLine1;
    public EditText headerLine2;
    public EditText headerLine3;
    public EditText headerLine4;
    public EditText headerLine5;
    public ImageButton logoButton;
    public TextView logoLabel;
    public CheckBox hasLogo;
    public ImageView logoView;
    public EditText footerLine1;
    public EditText footerLine2;
    public EditText footerLine3;
    public EditText footerLine4;
    public EditText footerLine5;
    /**
     * Line that setDoubleHeight styles; it is headerLine1 after bindViews and clearFields, and
     * readXmlLine changes it.
     */
    public EditText activeText;

    /**
     * Every failure is logged rather than thrown, so a failure part-way leaves the fields after
     * that point unset.
     */
    public ReceiptHeaderFooterEditor(final SQLiteDatabase database, final EditActivity activity, final View partialView) {
        try {
            this.activity = activity;
            // the app supplies its own UserPreferences class, loaded by name
            String ioPackage = activity.getPackageName() + ".io.";
            DevicePreferences preferences;
            try {
                // A missing class, a missing constructor or a failing constructor leaves
                // preferences null, and the format model is then not editable.
                preferences = (DevicePreferences) Class.forName(ioPackage.concat("UserPreferences"))
                        .getConstructor(Context.class).newInstance(activity);
            } catch (Exception ex) {
                Log.e("UserPreferencesFactory", "getInstance", ex);
                preferences = null;
            }
            this.printFormatModel = new InvoicePrintFormatModel(database, preferences != null && preferences.isRecieptEditable());
            try {
                final ResourceSqlite ressql = new ResourceSqlite(database);
                final ResourceModel resource = ressql.get("ticket_header_footer");
                // A missing resource warns the user with a toast and falls back to an empty
                // template, while an exception from the lookup is only logged.
                if (resource == null) {
                    UiUtils2.makeToast(activity, activity.getString(R.string.ticket_header_footer_template_error), 1, 2).show();
                    this.template = "";
                } else {
                    this.template = resource.getContent();
                }
            } catch (Exception ex) {
                Log.e("ReceiptHeadFootEditor", "constructor(): ", ex);
            }
            // Runs even when the template lookup failed, because that failure is caught above.
            this.bindViews(partialView);
        } catch (Exception ex2) {
            Log.e("ReceiptHeadFootEditor", "constructor(): ", ex2);
        }
    }

    /**
     * Ids absent from the given layout leave the matching field null.
     */
    public final void bindViews(View receiptPrintFormatView) {

        demoModeLabel = (TextView) receiptPrintFormatView.findViewById(R.id.tvDemoMode);
        previewButton = (Button) receiptPrintFormatView.findViewById(R.id.btnPreviewReceipt);

        alignLeft = (ColorFilterRadioButton) receiptPrintFormatView.findViewById(R.id.imBtnLeftAlign);
        alignCenter = (ColorFilterRadioButton) receiptPrintFormatView.findViewById(R.id.imBtnCenterAlign);
        alignRight = (ColorFilterRadioButton) receiptPrintFormatView.findViewById(R.id.imBtnRightAlign);
        boldStyle = (ColorFilterRadioButton) receiptPrintFormatView.findViewById(R.id.fontStyleBold);
        doubleHeight = (ColorFilterRadioButton) receiptPrintFormatView.findViewById(R.id.cbDoubleHeight);

        logoButton = (ImageButton) receiptPrintFormatView.findViewById(R.id.btnGetLogo);
        logoView = (ImageView) receiptPrintFormatView.findViewById(R.id.logoView);
        logoLabel = (TextView) receiptPrintFormatView.findViewById(R.id.tvGetLogo);
        hasLogo = (CheckBox) receiptPrintFormatView.findViewById(R.id.hasLogo);

        headerLine1 = (EditText) receiptPrintFormatView.findViewById(R.id.headerLine1);
        headerLine2 = (EditText) receiptPrintFormatView.findViewById(R.id.headerLine2);
        headerLine3 = (EditText) receiptPrintFormatView.findViewById(R.id.headerLine3);
        headerLine4 = (EditText) receiptPrintFormatView.findViewById(R.id.headerLine4);
        headerLine5 = (EditText) receiptPrintFormatView.findViewById(R.id.headerLine5);

        activeText = headerLine1;

        footerLine1 = (EditText) receiptPrintFormatView.findViewById(R.id.footerLine1);
        footerLine2 = (EditText) receiptPrintFormatView.findViewById(R.id.footerLine2);
        footerLine3 = (EditText) receiptPrintFormatView.findViewById(R.id.footerLine3);
        footerLine4 = (EditText) receiptPrintFormatView.findViewById(R.id.footerLine4);
        footerLine5 = (EditText) receiptPrintFormatView.findViewById(R.id.footerLine5);
    }

    /**
     * Line n of the document fills headerLine n; readXmlLine catches its own XPath errors, so one
     * bad line does not stop the rest.
     */
    public final void fillHeaderFromXml(Document document) {
        try {
            readXmlLine(headerLine1, "1", document);
            readXmlLine(headerLine2, "2", document);
            readXmlLine(headerLine3, "3", document);
            readXmlLine(headerLine4, "4", document);
            readXmlLine(headerLine5, "5", document);
        } catch (Exception e) {
            Log.e("InvoicePrintFormatEditor", "fillXmlHeaderValues(): ", e);
        }
    }

    public final void fillFooterFromXml(Document document) {
        try {
            readXmlLine(footerLine1, "1", document);
            readXmlLine(footerLine2, "2", document);
            readXmlLine(footerLine3, "3", document);
            readXmlLine(footerLine4, "4", document);
            readXmlLine(footerLine5, "5", document);
        } catch (Exception e) {
            Log.e("InvoicePrintFormatEditor", "fillXmlFooterValues(): ", e);
        }
    }

    /**
     * Also makes the given field the activeText, so setDoubleHeight here applies to it, and the
     * field stays active afterwards.
     */
    public final void readXmlLine(EditText invoicePrintFormatText, String lineNum, Document document) {
        String alignment = "";
        activeText = invoicePrintFormatText;
        XPath xPath = XPathFactory.newInstance().newXPath();
        try {
            // XPath positions start at 1, so lineNum "1" picks the first line element; a missing
            // line yields an empty string and clears the field.
            String line = "/lines/line[" + lineNum +"]";
            invoicePrintFormatText.setText(xPath.evaluate(line, document.getDocumentElement()).trim());
            String line_size = "/lines/line[" + lineNum +"]/@size";
            // Only size "1" turns double height on; any other value leaves the field's current
            // size and tag unchanged.
            if (xPath.evaluate(line_size, document.getDocumentElement()).trim().equals("1")){
                setDoubleHeight(true);
            }
            String bold_line = "/lines/line[" + lineNum +"]/text/@bold";
            // parseBoolean is true only for "true" in any letter case, so a missing bold attribute
            // gives a NORMAL typeface.
            Boolean bold = Boolean.parseBoolean(xPath.evaluate(bold_line, document.getDocumentElement()).trim());
            if(bold){
                activeText.setTypeface(null, Typeface.BOLD);
            }else{
                activeText.setTypeface(null, Typeface.NORMAL);
            }
            String alignment_line = "/lines/line[" + lineNum +"]/text/@align";
            alignment = xPath.evaluate(alignment_line, document.getDocumentElement()).trim();
        } catch (Exception e) {
            Log.e("InvoicePrintFormatEditor", "readXmlValues(): ", e);
            return;
        }
        int align;
        switch (alignment) {
            case "left":
                align = Gravity.START;
                break;
            case "center":
                align = Gravity.CENTER;
                break;
            case "right":
                align = Gravity.END;
                break;
            // An empty or unknown align gives 0, which TextView widens to TOP|START, the same
            // result as "left" and matched by the first case in syncControls.
            default:
                align = 0;
        }
        try {
            activeText.setGravity(align);
        } catch (Exception e){
            Log.e("InvoicePrintFormatEditor", "readXmlValues(): ", e);
        }
    }

    /**
     * Resets all ten lines to plain, start-aligned, normal-height and empty, syncing the controls
     * after each, so the controls end up showing the cleared last footer line.
     */
    public final void clearFields() {

        for (int i = 0; i < getAllLines().size(); i++) {
            EditText line = getAllLines().get(i);
            // The tag is set to false before syncControls runs, so that call sizes the line at 20.
            line.setTag(R.string.DOUBLE_HEIGHT_CONST, false);
            line.setGravity(Gravity.TOP | Gravity.START);
            line.setTypeface(null, Typeface.NORMAL);

            line.setText("");
            syncControls(line);
        }
        activeText = headerLine1;
    }

    /**
     * Builds a fresh list on each call, headers 1 to 5 then footers 1 to 5; changing the list does
     * not affect the fields.
     */
    public final ArrayList<EditText> getAllLines() {
        ArrayList<EditText> allLines = new ArrayList<>();
        allLines.add(headerLine1);
        allLines.add(headerLine2);
        allLines.add(headerLine3);
        allLines.add(headerLine4);
        allLines.add(headerLine5);
        allLines.add(footerLine1);
        allLines.add(footerLine2);
        allLines.add(footerLine3);
        allLines.add(footerLine4);
        allLines.add(footerLine5);
        return allLines;
    }

    /**
     * Text size 30 marks double height and 20 normal; the tag records the choice so syncControls
     * can restore both the size and the checkbox later.
     */
    public final void setDoubleHeight(boolean doublehw) {
        if (doublehw) {
            activeText.setTextSize((float) 30.0);
            activeText.setTag(R.string.DOUBLE_HEIGHT_CONST, true);
        } else {
            activeText.setTextSize((float) 20.0);
            activeText.setTag(R.string.DOUBLE_HEIGHT_CONST, false);
        }
    }

    /**
     * Mirrors a line's gravity, size tag and typeface onto the controls, and also reapplies the 30
     * or 20 text size from the tag.
     */
    public final void syncControls(EditText view) {
        // TextView adds TOP to a gravity set without a vertical part
        switch (view.getGravity()) {
            case Gravity.TOP | Gravity.START:
                alignLeft.setChecked(true);
                alignCenter.setChecked(false);
                alignRight.setChecked(false);
                break;
            case Gravity.TOP | Gravity.END:
                alignLeft.setChecked(false);
                alignCenter.setChecked(false);
                alignRight.setChecked(true);
                break;
            // CENTER already has both a horizontal and a vertical part, so it is matched as set; a
            // gravity matching no case leaves the alignment buttons unchanged.
            case Gravity.CENTER:
                alignLeft.setChecked(false);
                alignCenter.setChecked(true);
                alignRight.setChecked(false);
        }

        Object dh = view.getTag(R.string.DOUBLE_HEIGHT_CONST);
        // A line with no tag, such as one never set by setDoubleHeight or clearFields, counts as
        // normal height.
        if (dh != null) {
            boolean dht = (Boolean) view.getTag(R.string.DOUBLE_HEIGHT_CONST);
            if (dht) {
                doubleHeight.setChecked(true);
                view.setTextSize((float) 30.0);
            } else {
                doubleHeight.setChecked(false);
                view.setTextSize((float) 20.0);
            }
        } else {
            doubleHeight.setChecked(false);
            view.setTextSize((float) 20.0);
        }

        if (view.getTypeface() != null) {
            // Only a style of exactly BOLD checks the button; BOLD_ITALIC or a null typeface
            // leaves it unchecked.
            boldStyle.setChecked(view.getTypeface().getStyle() == Typeface.BOLD);
        } else {
            boldStyle.setChecked(false);
        }
    }

    /**
     * Adds a wrap-content print button to the layout; its clicks go to a ClickHandler2 built with
     * this editor, the given name and kind 4.
     */
    public final void addPrintButton(LinearLayout linearLayout, String name) {
        Button mBtn = new Button(activity);
        LinearLayout.LayoutParams btnlp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBtn.setText(activity.getString(R.string.action_print));
        mBtn.setLayoutParams(btnlp);
        linearLayout.addView(mBtn);
        mBtn.setOnClickListener(new ClickHandler2(this, name, (byte)4));
    }
}
