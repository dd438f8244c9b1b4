package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.garbevo.takuin.app.model.CityModel;
import com.garbevo.takuin.app.model.PartnerModel;

/**
 * Suggestion picks of {@link PartnerDialog}: mode 0 a partner from the tax id or name field,
 * mode 1 a city from the city field.
 */
public final class CityItemClickListener implements AdapterView.OnItemClickListener {

    public final byte mode;
    public final PartnerDialog owner;

    public CityItemClickListener(PartnerDialog owner, byte mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (mode == 0) {
            if (item instanceof PartnerModel) {
                fillPartner((PartnerModel) item);
            }
        } else if (item instanceof CityModel) {
            pickCity((CityModel) item);
        }
    }

    /**
     * Local country: the city becomes the partner's city. Other countries: its name and post code
     * become the foreign city fields.
     */
    public final void pickCity(CityModel city) {
        PartnerDialog d = owner;
        if ("HR".equals(d.selectedCountryCode())) {
            if (d.partner == null) {
                d.partner = new PartnerModel();
            }
            d.partner.setCity(city);
        } else {
            d.foreignCity = city.getName();
            d.foreignPrefix = city.getPost();
        }
        d.cityField.setError(null);
    }

    /**
     * A city typed for a foreign country, as "postcode city" the way the field shows it: a first
     * word holding a digit is the post code, the rest the city, e.g. "75001 Paris". Text without
     * such a word is all city.
     */
    public static void applyTypedCity(PartnerDialog d, String text) {
        String typed = CityColumns.clean(text);
        int space = typed.indexOf(' ');
        String first = space > 0 ? typed.substring(0, space) : typed;
        if (space > 0 && first.matches(".*\\d.*")) {
            d.foreignPrefix = first;
            d.foreignCity = typed.substring(space + 1);
        } else {
            d.foreignPrefix = null;
            d.foreignCity = typed;
        }
    }

    /**
     * Fills the dialog with a saved partner. While busy the tax id watcher neither changes the
     * country nor starts a VAT check, since the partner is already known.
     */
    public final void fillPartner(PartnerModel partner) {
        PartnerDialog d = owner;
        d.busy = true;
        try {
            d.partner = partner;
            d.taxIdField.setText(partner.getTaxId(), false);
            d.nameField.setText(partner.getName(), false);
            d.addressField.setText(partner.getAddress());
            d.addressField2.setText(partner.getAddress2());
            String country = partner.getCountry();
            int index = country == null ? 0 : CountryCodes.CODES.indexOf(country.toUpperCase());
            if (index < 0) {
                index = 0;
            }
            d.countrySpinner.setSelection(index);
            // Clears the city text and foreign fields, so the partner's city is set after it.
            d.onCountryChanged(index);
            if (index == 0) {
                d.cityField.setText(d.buildCityLabel(), false);
            } else {
                d.cityField.setText(CityColumns.clean((nullToEmpty(partner.getPostcode()) + " "
                        + nullToEmpty(partner.getCityName())).trim()), false);
                // The typed-city callback is dropped: the saved city is already known.
                if (d.pendingCallback != null) {
                    d.uiHandler.removeCallbacks(d.pendingCallback);
                    d.pendingCallback = null;
                }
                d.foreignCity = partner.getCityName();
                d.foreignPrefix = partner.getPostcode();
            }
            d.customerCheckBox.setChecked(partner.isCustomer());
            d.supplierCheckBox.setChecked(partner.isSupplier());
        } finally {
            d.busy = false;
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
