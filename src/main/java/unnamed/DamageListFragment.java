package unnamed;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

/**
 * The deposit damage screen. Its product editor launcher (DialogClickAction2 action 3) returns
 * through ActivityResultHandler tag 9, which stores the created product as the damage product.
 */
public class DamageListFragment extends Fragment {

    public final ActivityResultLauncher<Intent> productEditLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, (byte) 9));
}
