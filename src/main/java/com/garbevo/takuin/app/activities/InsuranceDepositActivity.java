package com.garbevo.takuin.app.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garbevo.takuin.app.R;

import unnamed.DepositListFragment;
import unnamed.FragmentActivity2;
import unnamed.FragmentTransactionRecord;

public class InsuranceDepositActivity extends AppCompatActivity {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_insurance_deposit);
		// The fragment is added only on a fresh start. After recreation the fragment manager
		// restores the existing list fragment, so adding it again would stack a second copy.
		if (savedInstanceState == null) {
			final FragmentActivity2 manager = getSupportFragmentManager();
			final FragmentTransactionRecord tr = new FragmentTransactionRecord(manager);
			DepositListFragment depositListFragment = new DepositListFragment();
			tr.replace(R.id.depositContainer, depositListFragment, null);
			tr.commit(false);
		}
	}
}
