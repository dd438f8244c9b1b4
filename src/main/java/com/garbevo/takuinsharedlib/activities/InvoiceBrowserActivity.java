/*
 * Activity that only shows the invoice browser layout when created.
 */
package com.garbevo.takuinsharedlib.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.LayoutRes;

@SuppressWarnings("unused")
public class InvoiceBrowserActivity extends AppCompatActivity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.activity_invoice_browser);

    }
}
