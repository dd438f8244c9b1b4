package unnamed;

import android.util.Log;

import com.loopj.android.http.RequestParams;

import java.util.Locale;

/**
 * VAT number check of the partner dialog (VIES), asked through the app server. The answer fills
 * the dialog through VatResultHandler; a failure shows a toast.
 */
public final class ViesLookupService {

    private ViesLookupService() {
    }

    /**
     * Checks vatNumber for the country prefix countryCode. Spaces and the prefix itself are left
     * out of the number sent, as the registry takes the number without its prefix.
     */
    public static void checkVat(PartnerDialog dialog, String countryCode, String vatNumber) {
        String number = vatNumber.trim().replaceAll("\\s+", "").toUpperCase(Locale.ROOT);
        if (number.startsWith(countryCode)) {
            number = number.substring(countryCode.length());
        }
        RequestParams params = new RequestParams();
        params.put("countryCode", countryCode);
        params.put("vatNumber", number);
        String url = DeviceManager.getServiceUrl(dialog.context) + "checkVat.php";
        Log.d("VIES_DEBUG", "checkVat: " + url + "?" + params);
        HttpClientHelper.getHttpClient().get(url, params,
                new HttpResponseCallback(new VatResultHandler(new VatLookupCallback(dialog), (byte) 0), (byte) 3));
    }
}
