/*
 * Hosts a deposit list fragment in the depositContainer view.
 */
package com.garbevo.takuin.app.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garbevo.takuin.app.R;

import unnamed.DepositListFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class InsuranceDepositActivity extends AppCompatActivity {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_insurance_deposit);
		// Runs only on a first launch; after recreation the fragment manager restores the existing
		// fragment, and replacing again would swap it for a fresh one.
		if (savedInstanceState == null) {
			final FragmentManager manager = getSupportFragmentManager();
			final FragmentTransaction tr = manager.beginTransaction();
			DepositListFragment depositListFragment = new DepositListFragment();
			tr.replace(R.id.depositContainer, depositListFragment, null);
			tr.commit();
		}
	}
}
