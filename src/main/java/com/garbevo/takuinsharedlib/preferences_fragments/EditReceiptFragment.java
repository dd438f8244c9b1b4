/*
 * Receipt print settings screen: loads its preference XML, creates the app's own DevicePreferences
 * subclass by reflection, and attaches dispatchers to the template refresh button, the offer title
 * and the header/footer button. The hosting activity must implement both ILoggedUser and
 * ISettingsActivity, because onCreate and editReceiptFooterHeader cast it. Receipt controls follow
 * two checks: whether the device allows receipt editing, and whether the logged user may edit
 * receipt print.
 */
package com.garbevo.takuinsharedlib.preferences_fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.garbevo.takuinsharedlib.abstracts.DevicePreferences;
import com.garbevo.takuinsharedlib.activities.ReceiptEditActivity;
import com.garbevo.takuinsharedlib.interfaces.ILoggedUser;
import com.garbevo.takuinsharedlib.interfaces.IReceiptEdit;
import com.garbevo.takuinsharedlib.interfaces.ISettingsActivity;

import unnamed.ChangeDispatcher;
import unnamed.ClickDispatcher;
import unnamed.LayoutIds;
import unnamed.StringResources;
import unnamed.StringUtils;

public class EditReceiptFragment extends PreferenceFragment implements IReceiptEdit {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void editReceiptFooterHeader() {
        // Hands the activity's DB handler factory name to ReceiptEditActivity under
        // "dbHandlerClass"; request code 1 tags the returned result.
        String dbHandlerFactory = ((ISettingsActivity)getActivity()).getDbHandlerFactory();
        Intent intent = new Intent(getActivity(), ReceiptEditActivity.class);
        intent.putExtra("dbHandlerClass", dbHandlerFactory);
        startActivityForResult(intent, 1);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(LayoutIds.prefs_edit_receipt);
        Context ctx = getActivity();
        // app-specific UserPreferences implementation in "<package>.io"
        String ioPackage = ctx.getPackageName() + ".io.";
        DevicePreferences userPreferences;
        try {
            // Builds "<package>.io.UserPreferences" through its Context constructor; any failure,
            // such as a missing class or constructor, is logged and leaves userPreferences null.
            userPreferences = (DevicePreferences) Class.forName(ioPackage.concat("UserPreferences")).getConstructor(Context.class).newInstance(ctx);
        } catch (Exception e) {
            Log.e("UserPreferencesFactory", "getInstance", e);
            userPreferences = null;
        }
        ILoggedUser loggedUser = ((ILoggedUser) ctx);

        findPreference("btnRefreshPrintingTemplates").setOnPreferenceClickListener(new ClickDispatcher(this, (byte)0));
        Preference offertitle = findPreference("prefOfferTitle");

        // The summary shows the saved title, or "Ponuda" when none is stored yet.
        String prefOfferTitle = PreferenceManager.getDefaultSharedPreferences(ctx).getString("prefOfferTitle", "Ponuda");
        offertitle.setOnPreferenceChangeListener(new ChangeDispatcher(userPreferences, (byte)0));
        offertitle.setSummary(prefOfferTitle);

        if (userPreferences.isRecieptEditable()) {
            Preference btnReceiptFooterHeader = findPreference("btnReceiptFooterHeader");
            btnReceiptFooterHeader.setOnPreferenceClickListener(new ClickDispatcher(this, (byte)1));
            // Both this button and the offer title follow the user's receipt print right, so
            // without it they show but are greyed out.
            btnReceiptFooterHeader.setEnabled(loggedUser.canEditReceiptPrint());

            offertitle.setEnabled(loggedUser.canEditReceiptPrint());
        } else {
            // On a device that does not allow receipt editing the header/footer button gets no
            // click listener, and only this toast tells the user why.
            StringUtils.applyStyle(Toast.makeText(ctx, StringResources.device_unregistered, Toast.LENGTH_LONG)).show();
        }
    }
}
