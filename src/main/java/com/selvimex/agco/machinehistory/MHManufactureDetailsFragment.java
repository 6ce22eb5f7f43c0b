/*
 * Shows manufacturing, registration, delivery, customer and warranty details for one machine
 * inside the machine history screen. onCreateView inflates the layout, binds every TextView field
 * in initViews, fills the caption views with localized text, then copies values from the first
 * serial entry of the product held by MachineHistoryViewActivity into the value views. The
 * fragment works through that activity's singleton instance: it reads the product from it, rewires
 * the activity's shared back arrow to ProductDetailsFragment and sets the activity's action bar
 * title each time its view is created. While it is shown, the options menu is emptied.
 */
package com.selvimex.agco.machinehistory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.agco.R;
import com.selvimex.agco.machinehistory.domain.AgcoRestProductSerial;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;

/**
 * {@link Fragment} subclass.
 */
public class MHManufactureDetailsFragment extends Fragment {

    /**
     * Product record taken from the hosting activity in onCreateView; setData reads only element 0
     * of its serial list, so any later entries are never shown here.
     */
    AgcoRestProductSerial agcoRestProductSerial;

    /**
     * Fields ending in txt receive localized captions in displayLocaleLabels, fields ending in
     * value receive product data in setData; the arrow, header and section-name views are only
     * bound and styled in initViews and never written to by this class.
     */
    TextView mh_image_arrow_prev, mh_txt_prod_info_header, mh_tv_cc_home_section_name, mh_image_arrow_next, mh_manufacturingLocationTxt, mh_manufacturingLocationValue,
            mh_manufact_date_txt, mh_manufact_date_value, mh_registered_date_txt, mh_registered_date_value, mh_delivery_date_txt, mh_delivery_date_value,
            mh_brand_txt, mh_brand_value, mh_model_txt, mh_model_value, mh_series_txt, mh_series_value, mh_dealer_code_txt, mh_dealer_code_value, mh_cus_name_txt,
            mh_cus_name_value, mh_cus_city_txt, mh_cus_city_value, mh_cus_state_txt, mh_cus_state_value, mh_cus_country_txt, mh_cus_country_value, mh_start_date_txt, mh_start_date_value, mh_end_date_txt,
            mh_end_date_value, mh_serial_number_txt, mh_serial_number_value;

    /**
     * Order matters: initViews must run before displayLocaleLabels and setData because both write
     * to the fields it assigns, and the product must be fetched from the activity before setData
     * reads it.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.manfacturing_dtails, container, false);
        initViews(view);
        displayLocaleLabels();
        // Without this the two menu callbacks below are never called, and any menu items added by
        // the activity would stay visible on this screen.
        setHasOptionsMenu(true);
        // If the activity holds no product (null), setData skips all work and every value view
        // keeps the text the layout gave it.
        agcoRestProductSerial = MachineHistoryViewActivity.getInstance().getAgcoRestProductSerial();
        setData();

        // The back arrow belongs to the activity and is reused by the machine history fragments,
        // so each one replaces the listener when its view is created; this one sends the user back
        // to ProductDetailsFragment in the same content frame.
        MachineHistoryViewActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NavigationHandler.getInstance().navigateToFragment(R.id.mh_view_content_frame,
                        MHManufactureDetailsFragment.this.getFragmentManager(), getFragmentManager().beginTransaction(),
                        new ProductDetailsFragment());
            }
        });

        // The title is resolved the same way as the captions in displayLocaleLabels: two string
        // resources are passed to LocalizationHelper, which picks the text to show.
        MachineHistoryViewActivity.getInstance().text_actionbar_title.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_manufacturing_details),
                getString(R.string.manufacturing_details)));
        return view;
    }

    /**
     * Clears the menu right after the superclass has filled it, so this screen starts with no
     * option items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    /**
     * Runs each time the menu is about to be shown, so items added after creation are cleared
     * again before display.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
    }

    /**
     * Each caption passes a localization key resource and a second text resource to
     * LocalizationHelper; the dealer code and customer name captions use keys not named after
     * their field, SUPPORT_LOCAL_LABEL_REQUESTER and REGISTRATION_LABEL_CUSTOMERNAME, so editing
     * those keys also changes these captions.
     */
    private void displayLocaleLabels() {
        mh_brand_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_brand), getString(R.string.brand)));
        mh_series_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.PF_LABEL_SERIES), getString(R.string.series)));
        mh_model_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.PF_LABEL_MODEL), getString(R.string.model_number)));
        mh_manufacturingLocationTxt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_manufacturing_loc),
                getString(R.string.manufacturing_loc)));
        mh_manufact_date_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_manufacturing_date),
                getString(R.string.manufacturing_date)));
        mh_registered_date_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_registered_date),
                getString(R.string.registered_date)));
        mh_delivery_date_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_delivery_date),
                getString(R.string.delivery_date)));
        mh_dealer_code_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.SUPPORT_LOCAL_LABEL_REQUESTER),
                getString(R.string.dealer_code)));
        mh_cus_name_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.REGISTRATION_LABEL_CUSTOMERNAME),
                getString(R.string.customer_name)));
        mh_cus_city_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_customer_city),
                getString(R.string.customer_city)));
        mh_cus_state_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_customer_state),
                getString(R.string.customer_state)));
        mh_cus_country_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_customer_country),
                getString(R.string.customer_country)));
        mh_start_date_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_start_date),
                getString(R.string.label_start_date)));
        mh_end_date_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_end_date),
                getString(R.string.label_end_date)));
        mh_serial_number_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_serial_no),
                getString(R.string.serial_number)));
    }

    /**
     * The guard skips all fields when the product, its serial list or element 0 is null, or the
     * list is empty, so get(0) is never called on an empty list; inside it, each field is checked
     * for null on its own.
     */
    private void setData() {
        if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null
                && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null) {

            // The stored location value is passed to a catalog lookup under the catalog name
            // ManufactLocation and the returned name is shown; when the lookup returns null the
            // view is set to an empty string.
            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_MANUFACTURE_LOC() != null) {
                String manLocation = CatalogUtils.getInstance().getNameFromCatalog(MachineHistoryViewActivity.getInstance(),
                        "ManufactLocation", agcoRestProductSerial.getSerialnum().get(0).getUNIT_MANUFACTURE_LOC());
                mh_manufacturingLocationValue.setText(manLocation!=null ? manLocation :"");
            }

            // This and the following fields are copied as returned, with no date or text
            // formatting; a null field leaves its view with the layout's text, for example a
            // missing warranty end date keeps the layout default while the start date still shows.
            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_MANUFACTURE_DATE() != null) {
                mh_manufact_date_value.setText(agcoRestProductSerial.getSerialnum().get(0).getUNIT_MANUFACTURE_DATE());
            }

            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_REG_DATE() != null) {
                mh_registered_date_value.setText(agcoRestProductSerial.getSerialnum().get(0).getUNIT_REG_DATE());
            }

            if (agcoRestProductSerial.getSerialnum().get(0).getCUSTOMER_DELIVERY_DATE() != null) {
                mh_delivery_date_value.setText(agcoRestProductSerial.getSerialnum().get(0).getCUSTOMER_DELIVERY_DATE());
            }

            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND() != null) {
                mh_brand_value.setText(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND());
            }

            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL() != null) {
                mh_model_value.setText(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL());
            }

            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES() != null) {
                mh_series_value.setText(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES());
            }

            if (agcoRestProductSerial.getSerialnum().get(0).getDEALER_CODE() != null) {
                mh_dealer_code_value.setText(agcoRestProductSerial.getSerialnum().get(0).getDEALER_CODE());
            }

            if (agcoRestProductSerial.getSerialnum().get(0).getCUSTOMER_NAME() != null) {
                mh_cus_name_value.setText(agcoRestProductSerial.getSerialnum().get(0).getCUSTOMER_NAME());
            }

            if (agcoRestProductSerial.getSerialnum().get(0).getCUSTOMER_CITY() != null) {
                mh_cus_city_value.setText(agcoRestProductSerial.getSerialnum().get(0).getCUSTOMER_CITY());
            }

            if (agcoRestProductSerial.getSerialnum().get(0).getCUSTOMER_STATEPROV() != null) {
                mh_cus_state_value.setText(agcoRestProductSerial.getSerialnum().get(0).getCUSTOMER_STATEPROV());
            }

            if (agcoRestProductSerial.getSerialnum().get(0).getCUSTOMER_COUNTRY() != null) {
                mh_cus_country_value.setText(agcoRestProductSerial.getSerialnum().get(0).getCUSTOMER_COUNTRY());
            }

            if (agcoRestProductSerial.getSerialnum().get(0).getWARRANTY_START_DATE() != null) {
                mh_start_date_value.setText(agcoRestProductSerial.getSerialnum().get(0).getWARRANTY_START_DATE());
            }

            if (agcoRestProductSerial.getSerialnum().get(0).getWARRANTY_END_DATE() != null) {
                mh_end_date_value.setText(agcoRestProductSerial.getSerialnum().get(0).getWARRANTY_END_DATE());
            }

            // The serial number shown is the UNIT_GLOBAL_SERIAL1 value of the first entry.
            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIAL1() != null) {
                mh_serial_number_value.setText(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIAL1());
            }
        }
    }


    /**
     * Binds every field to its view in the inflated layout; each cast assumes the id refers to a
     * TextView, so turning one of these views into another widget type makes this method throw
     * ClassCastException.
     */
    private void initViews(View view) {
        mh_image_arrow_prev = (TextView) view.findViewById(R.id.mh_image_arrow_prev);
        // Both arrow views use the typeface held by the activity instead of the font defined in
        // the layout.
        mh_image_arrow_prev.setTypeface(MachineHistoryViewActivity.getInstance().typeFace);

        mh_txt_prod_info_header = (TextView) view.findViewById(R.id.mh_txt_prod_info_header);
        mh_tv_cc_home_section_name = (TextView) view.findViewById(R.id.mh_tv_cc_home_section_name);

        mh_image_arrow_next = (TextView) view.findViewById(R.id.mh_image_arrow_next);
        mh_image_arrow_next.setTypeface(MachineHistoryViewActivity.getInstance().typeFace);

        mh_manufacturingLocationTxt = (TextView) view.findViewById(R.id.mh_manufacturingLocationTxt);
        mh_manufacturingLocationValue = (TextView) view.findViewById(R.id.mh_manufacturingLocationValue);
        mh_manufact_date_txt = (TextView) view.findViewById(R.id.mh_manufact_date_txt);
        mh_manufact_date_value = (TextView) view.findViewById(R.id.mh_manufact_date_value);
        mh_registered_date_txt = (TextView) view.findViewById(R.id.mh_registered_date_txt);
        mh_registered_date_value = (TextView) view.findViewById(R.id.mh_registered_date_value);
        mh_delivery_date_txt = (TextView) view.findViewById(R.id.mh_delivery_date_txt);
        mh_delivery_date_value = (TextView) view.findViewById(R.id.mh_delivery_date_value);

        mh_brand_txt = (TextView) view.findViewById(R.id.mh_brand_txt);
        mh_brand_value = (TextView) view.findViewById(R.id.mh_brand_value);
        mh_model_txt = (TextView) view.findViewById(R.id.mh_model_txt);
        mh_model_value = (TextView) view.findViewById(R.id.mh_model_value);
        mh_series_txt = (TextView) view.findViewById(R.id.mh_series_txt);
        mh_series_value = (TextView) view.findViewById(R.id.mh_series_value);
        mh_dealer_code_txt = (TextView) view.findViewById(R.id.mh_dealer_code_txt);
        mh_dealer_code_value = (TextView) view.findViewById(R.id.mh_dealer_code_value);

        mh_cus_name_txt = (TextView) view.findViewById(R.id.mh_cus_name_txt);
        mh_cus_name_value = (TextView) view.findViewById(R.id.mh_cus_name_value);
        mh_cus_city_txt = (TextView) view.findViewById(R.id.mh_cus_city_txt);
        mh_cus_city_value = (TextView) view.findViewById(R.id.mh_cus_city_value);
        mh_cus_state_txt = (TextView) view.findViewById(R.id.mh_cus_state_txt);
        mh_cus_state_value = (TextView) view.findViewById(R.id.mh_cus_state_value);
        mh_cus_country_txt = (TextView) view.findViewById(R.id.mh_cus_country_txt);
        mh_cus_country_value = (TextView) view.findViewById(R.id.mh_cus_country_value);
        mh_start_date_txt = (TextView) view.findViewById(R.id.mh_start_date_txt);
        mh_start_date_value = (TextView) view.findViewById(R.id.mh_start_date_value);
        mh_end_date_txt = (TextView) view.findViewById(R.id.mh_end_date_txt);
        mh_end_date_value = (TextView) view.findViewById(R.id.mh_end_date_value);
        mh_serial_number_txt = (TextView) view.findViewById(R.id.mh_serial_number_txt);
        mh_serial_number_value = (TextView) view.findViewById(R.id.mh_serial_number_value);
    }

}
