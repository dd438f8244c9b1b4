/*
 * Binds an AppCompatTextView to AppHolder under kind 5. It forwards both inset callbacks, with
 * their integer argument, to static AppCompatTextView methods that act on that view.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewAutoSizeCallback extends AppHolder {
    public final AppCompatTextView textView;

    public TextViewAutoSizeCallback(AppCompatTextView view) {
        super(view, (byte) 5);
        this.textView = view;
    }

    @Override
    public final void applyTopInset(int arg0) {
        AppCompatTextView.e(this.textView, arg0);
    }

    @Override
    public final void applyBottomInset(int arg0) {
        AppCompatTextView.d(this.textView, arg0);
    }
}
