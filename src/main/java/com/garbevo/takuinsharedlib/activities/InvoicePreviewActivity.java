/*
 * Hosts an invoice preview fragment whose class is chosen at run time from the package named in
 * the intent's "path" extra, placed into the layout's fragment container.
 */
package com.garbevo.takuinsharedlib.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import unnamed.InvoicePreviewFragment;
import unnamed.LayoutRes;
import unnamed.ViewIds;
import androidx.fragment.app.FragmentTransaction;

@SuppressWarnings("unused")
public class InvoicePreviewActivity extends AppCompatActivity {

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = this.getIntent();
        String packageId = intent.getStringExtra("path");

        this.setContentView(LayoutRes.activity_invoice_preview);

        try {
            // For path "app.pkg" this loads "app.pkg.fragments.InvoicePreview_Fragment". The class
            // needs a no-argument constructor and must extend InvoicePreviewFragment to pass the
            // cast.
            Class<?> cls = Class.forName(packageId + ".fragments.InvoicePreview_Fragment");

            Fragment fragment = (InvoicePreviewFragment)cls.newInstance();
            // All intent extras become the fragment's arguments.
            fragment.setArguments(intent.getExtras());

            FragmentManager activity = this.getSupportFragmentManager();
            FragmentTransaction transaction = activity.beginTransaction();
            transaction.replace(ViewIds.fragment, fragment, null);
            transaction.commit();
        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException exc) {
            String message = exc.getLocalizedMessage();
            Log.e("InvoicePreviewActivity", message, exc);
        }

    }
}
