/*
 * Click handler that opens one of three edit screens for a ProductEditFragment, chosen by mode,
 * and starts it through the matching result launcher the fragment holds, so the result returns to
 * that fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garbevo.takuin.app.activities.ProductCategoryEditActivity;
import com.garbevo.takuin.app.activities.TaxCategoryEditActivity;
import com.garbevo.takuin.app.activities.UnitEditActivity;

public final class EditLaunchClickListener implements View.OnClickListener {
    public final byte mode;
    public final ProductEditFragment fragment;

    public EditLaunchClickListener(ProductEditFragment productEditFragment, byte mode) {
        this.mode = mode;
        this.fragment = productEditFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte mode = this.mode;
        ProductEditFragment productEditFragment = this.fragment;
        // Mode 0 opens product categories, 1 tax categories, and any other value units; each
        // Intent uses the fragment's activity as its context.
        switch (mode) {
            case 0:
                Intent intent = new Intent(productEditFragment.activity, ProductCategoryEditActivity.class);
                productEditFragment.categoryResultLauncher.launch(intent);
                return;
            case 1:
                Intent intent2 = new Intent(productEditFragment.activity, TaxCategoryEditActivity.class);
                productEditFragment.taxResultLauncher.launch(intent2);
                return;
            default:
                Intent intent3 = new Intent(productEditFragment.activity, UnitEditActivity.class);
                productEditFragment.unitResultLauncher.launch(intent3);
                return;
        }
    }
}
