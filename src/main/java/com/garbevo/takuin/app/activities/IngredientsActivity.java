/*
 * Edit screen for a product's ingredients. It sets its layout, keeps a reference to an ingredients
 * fragment, and after a save returns RESULT_OK with no data.
 */
package com.garbevo.takuin.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.fragments.Ingredients_Fragment;

import androidx.fragment.app.FragmentManager;

public class IngredientsActivity extends TakuinEditActivity {
	public Ingredients_Fragment ingredientsFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingredients);

		final FragmentManager manager = getSupportFragmentManager();
        // Looking up by tag first reuses a fragment that the fragment manager restored after
        // recreation.
        ingredientsFragment = (Ingredients_Fragment) manager.findFragmentByTag("ingredients_fragment");
        final Intent intent = getIntent();
		final String productId = intent.getStringExtra("productId");
		// A new fragment is made only when a productId extra exists and none was found; with no
		// productId and no tagged fragment the field stays null.
		if (productId != null && ingredientsFragment == null) {
			ingredientsFragment = new Ingredients_Fragment();
		}
	}

	@Override
    public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_edit, menu);
		
		super.onCreateOptionsMenu(menu);
        return true;
    }

	@Override
	public final boolean canFinishAfterSave() {
		setResult(Activity.RESULT_OK, null);
		return true;
	}
	
}
