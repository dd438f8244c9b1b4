/*
 * Binds the shared InvoiceBrowserActivity to this app without changing any of its behaviour.
 */
package com.garbevo.takuin.app.activities;

import com.garbevo.takuinsharedlib.activities.InvoiceBrowserActivity;

public class TakuinInvoiceBrowseActivity
    extends InvoiceBrowserActivity
{
}
