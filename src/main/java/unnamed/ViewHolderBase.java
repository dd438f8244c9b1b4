/*
 * Final holder that adds nothing and passes its item view straight to ViewHolder2.
 */
package unnamed;

import android.view.View;

public final class ViewHolderBase extends ViewHolder2 {
    public ViewHolderBase(View view) {
        super(view);
    }
}
