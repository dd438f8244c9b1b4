/*
 * Numeric keypad dialog that collects a count and, unless singleMode is set, a package factor,
 * then stores the parsed result in value. onCreate wires every button to onClick. onClick sends
 * digits and the dot through appendText to whichever field has focus, and also handles delete,
 * clear, cancel and confirm. The count field shows the current value when the dialog is created.
 * Confirm overwrites value with the count, or with count times package when both are filled.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public final class ProgressDialogBuilder extends Dialog implements View.OnClickListener {

    /**
     * When true, the package row is hidden, the count field gets initial focus, and confirm parses
     * only the count.
     */
    public final boolean singleMode;
    public final Context context;
    public EditText packageField;
    public EditText countField;
    /**
     * onCreate shows this in the count field, so it must be set before the dialog is created; for
     * example, 0.0 appears as "0.0". A successful confirm replaces it.
     */
    public double value;
    public Button btnDigit2;
    public Button btnDigit3;
    public Button btnDigit1;
    public Button btnDigit4;
    public Button btnDigit6;
    public Button btnDigit7;
    public Button btnDigit5;
    public Button btnDigit8;
    public Button btnDigit9;
    public Button btnDigit0;
    public Button btnDecimal;
    public Button btnDelete;
    public Button btnClear;
    public Button btnOk;
    public Button btnEsc;
    /**
     * When true, appendText replaces the whole count text instead of appending to it; it starts
     * true and nothing in this class sets it false.
     */
    public boolean replaceCount = true;
    /**
     * Same replace-or-append switch as replaceCount, applied to the package field.
     */
    public boolean replacePackage = true;

    public ProgressDialogBuilder(Context context, boolean singleMode) {
        super(context);
        this.context = context;
        this.singleMode = singleMode;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform requires window features to be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.count_dialog);
        this.btnDigit0 = findViewById(ViewIds.btn0);
        this.btnDigit1 = findViewById(ViewIds.btn1);
        this.btnDigit2 = findViewById(ViewIds.btn2);
        this.btnDigit3 = findViewById(ViewIds.btn3);
        this.btnDigit4 = findViewById(ViewIds.btn4);
        this.btnDigit5 = findViewById(ViewIds.btn5);
        this.btnDigit6 = findViewById(ViewIds.btn6);
        this.btnDigit7 = findViewById(ViewIds.btn7);
        this.btnDigit8 = findViewById(ViewIds.btn8);
        this.btnDigit9 = findViewById(ViewIds.btn9);
        this.btnDecimal = findViewById(ViewIds.btnDecimal);
        this.btnDelete = findViewById(ViewIds.btnDel);
        this.btnClear = findViewById(ViewIds.btnClear);
        this.btnOk = findViewById(ViewIds.btnOk);
        this.btnEsc = findViewById(ViewIds.btnEsc);
        this.countField = findViewById(ViewIds.etCount);
        // TYPE_NULL gives the soft keyboard no editable input type, so entry comes from the
        // dialog's own buttons.
        this.countField.setInputType(InputType.TYPE_NULL);
        this.countField.setFilters(new InputFilter[]{
                new DecimalInputFilter(8, 4)
        });
        this.packageField = findViewById(ViewIds.etPackage);
        this.packageField.setInputType(InputType.TYPE_NULL);
        LinearLayout packageLayout = findViewById(ViewIds.llPackage);
        // In single mode the package row is removed from the layout, leaving only the count field.
        if (this.singleMode) {
            packageLayout.setVisibility(View.GONE);
        }

        this.btnDigit0.setOnClickListener(this);
        this.btnDigit1.setOnClickListener(this);
        this.btnDigit2.setOnClickListener(this);
        this.btnDigit3.setOnClickListener(this);
        this.btnDigit4.setOnClickListener(this);
        this.btnDigit5.setOnClickListener(this);
        this.btnDigit6.setOnClickListener(this);
        this.btnDigit7.setOnClickListener(this);
        this.btnDigit8.setOnClickListener(this);
        this.btnDigit9.setOnClickListener(this);
        this.btnDecimal.setOnClickListener(this);
        this.btnDelete.setOnClickListener(this);
        this.btnClear.setOnClickListener(this);
        this.btnOk.setOnClickListener(this);
        this.btnEsc.setOnClickListener(this);

        // The count field is seeded before the text watchers are attached below, so this initial
        // setText does not reach them.
        this.countField.setText(String.valueOf(value));
        this.countField.setSelectAllOnFocus(true);
        this.countField.addTextChangedListener(new CountTextWatcher(this, (byte) 0));
        this.packageField.setSelectAllOnFocus(true);
        this.packageField.addTextChangedListener(new CountTextWatcher(this, (byte) 1));

        // Initial focus decides which field appendText, clear and the dot key act on first.
        if (this.singleMode) {
            this.countField.requestFocus();
        } else {
            this.packageField.requestFocus();
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == ViewIds.btn0) {
            appendText("0");
        } else if (v.getId() == ViewIds.btn1) {
            appendText("1");
        } else if (v.getId() == ViewIds.btn2) {
            appendText("2");
        } else if (v.getId() == ViewIds.btn3) {
            appendText("3");
        } else if (v.getId() == ViewIds.btn4) {
            appendText("4");
        } else if (v.getId() == ViewIds.btn5) {
            appendText("5");
        } else if (v.getId() == ViewIds.btn6) {
            appendText("6");
        } else if (v.getId() == ViewIds.btn7) {
            appendText("7");
        } else if (v.getId() == ViewIds.btn8) {
            appendText("8");
        } else if (v.getId() == ViewIds.btn9) {
            appendText("9");
        } else if (v.getId() == ViewIds.btnDecimal) {
            // In append mode a dot is dropped when the focused field already contains one, e.g.
            // "1.5". Otherwise it is appended.
            EditText target = this.countField.hasFocus() ? this.countField : this.packageField;
            if (!(this.countField.hasFocus() ? this.replaceCount : this.replacePackage)) {
                if (target.getText().toString().contains(".")) {
                    return;
                } else {
                    appendText(".");
                    return;
                }
            }
            // In replace mode the dot replaces the field's content, leaving just ".".
            appendText(".");
        } else if (v.getId() == ViewIds.btnDel) {
            // Deletes the last character by clearing the field and writing back all but its last
            // character; for example, "12.5" becomes "12.", while a one-character or empty text
            // stays empty.
            String text;
            // In single mode the count text is the one read and cleared, whatever has focus.
            if (this.singleMode) {
                text = this.countField.getText().toString();
                this.countField.getText().clear();
            } else {
                if (this.countField.hasFocus()) {
                    text = this.countField.getText().toString();
                    this.countField.getText().clear();
                } else {
                    text = this.packageField.getText().toString();
                    this.packageField.getText().clear();
                }
            }

            if (text.length() > 1) {
                // The shortened text goes back into whichever field has focus now.
                if (this.countField.hasFocus()) {
                    this.countField.setText(text.substring(0, text.length() - 1));
                } else {
                    this.packageField.setText(text.substring(0, text.length() - 1));
                }

            }

        } else if (v.getId() == ViewIds.btnClear) {
            if (this.countField.hasFocus()) {
                this.countField.getText().clear();
            } else {
                this.packageField.getText().clear();
            }

        } else if (v.getId() == ViewIds.btnEsc) {
            this.dismiss();
        } else if (v.getId() == ViewIds.btnOk) {

            // Commas become dots before parsing, so "1,5" is read as 1.5.
            String temp1 = this.countField.getText().toString();
            if (temp1.contains(",")) temp1 = temp1.replace(",", ".");
            String temp2 = this.packageField.getText().toString();
            if (temp2.contains(",")) temp2 = temp2.replace(",", ".");
            boolean dismiss = false;
            // A count that fails to parse, including an empty one, puts an error on the count
            // field and keeps the dialog open.
            try {
                this.value = Double.parseDouble(temp1);
                dismiss = true;
            } catch (Exception e) {
                this.countField.setError(this.context.getString(StringResources.invalid_value));
            }
            // With both fields filled, the result is their product: count "3" and package "2,5"
            // give 7.5. An empty package leaves value as the count alone.
            if (!this.singleMode && !temp1.isEmpty() && !temp2.isEmpty()) {
                dismiss = false;
                try {
                    // A parse failure in either field inside this block reports on the package
                    // field and keeps the dialog open; value may already have been overwritten by
                    // then.
                    this.value = Double.parseDouble(temp2);
                    this.value = Double.parseDouble(temp1) * Double.parseDouble(temp2);
                    dismiss = true;
                } catch (Exception e2) {
                    this.packageField.setError(this.context.getString(StringResources.invalid_value));

                }

            }
            if (dismiss) {
                this.dismiss();
            }
        }
    }

    /**
     * Writes str into the count field when it has focus and into the package field otherwise,
     * replacing or appending according to that field's flag.
     */
    public final void appendText(String str) {
        if (this.countField.hasFocus()) {
            if (this.replaceCount) {
                this.countField.setText(str);
            } else this.countField.append(str);
        } else {
            if (this.replacePackage) {
                this.packageField.setText(str);
            } else this.packageField.append(str);
        }
    }
}
