package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import android.preference.PreferenceManager;

/**
 * The signing data: the signer and the request builder. The builder reads its settings once, so
 * it is built again whenever a preference changes.
 */
public final class ServiceInitTask implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final SharedPreferences preferences;
    public final FiskalXmlSigner signer;
    public FiscalXmlBuilder xmlBuilder;

    public ServiceInitTask(Context context, FiscalXmlBuilder xmlBuilder, FiskalXmlSigner signer) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.xmlBuilder = xmlBuilder;
        this.signer = signer;
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        try {
            xmlBuilder = new FiscalXmlBuilder(sharedPreferences);
        } catch (Exception e) {
            Log.e("SignService", "Request builder not rebuilt", e);
        }
    }
}
