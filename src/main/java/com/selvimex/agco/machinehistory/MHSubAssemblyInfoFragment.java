/*
 * Shows the details of one major component of the first serial-number record held by
 * MachineHistoryViewActivity, chosen by the "position" fragment argument. onCreateView binds the
 * views, reads the product serial from the host activity, fills the localized captions and then
 * the values, and rewires the host's back arrow and title. initViews must run before
 * displayLocaleLabels and setData, because both write into the view fields it assigns. Both
 * options-menu callbacks clear the menu, so this screen shows no menu items.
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

public class MHSubAssemblyInfoFragment extends Fragment {

    /**
     * Each _txt view gets a localized caption and each _value view gets a field of the selected
     * component; all twelve are assigned in initViews.
     */
    TextView mh_model_number_txt, mh_model_number_value, mh_part_number_txt, mh_part_number_value, mh_assembly_serial_txt, mh_assembly_serial_value;
    TextView mh_assembly_desc_txt, mh_assembly_desc_value, mh_sub_manfct_loc_txt, mh_sub_manfct_loc_value, mh_sub_manfct_date_txt, mh_sub_manfct_date_value;

    /**
     * Read from the host activity in onCreateView before setData runs; setData takes every
     * displayed value from this object.
     */
    AgcoRestProductSerial agcoRestProductSerial;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sub_assembly_info, container, false);
        initViews(view);
        // Without this the two options-menu callbacks below are not invoked, and the menu would
        // not be cleared.
        setHasOptionsMenu(true);
        agcoRestProductSerial = MachineHistoryViewActivity.getInstance().getAgcoRestProductSerial();
        displayLocaleLabels();
        setData();
        // Sets the host activity's shared back-arrow listener each time this view is created;
        // tapping it swaps the content frame to a new MHSubAssemblyDetailsFragment.
        MachineHistoryViewActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHandler.getInstance().navigateToFragment(R.id.mh_view_content_frame, getFragmentManager(), getFragmentManager().beginTransaction(), new MHSubAssemblyDetailsFragment());
            }
        });

        // The host action bar title is replaced with the localized sub-assembly details label.
        MachineHistoryViewActivity.getInstance().text_actionbar_title.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_sub_assembly_details), getString(R.string.sub_assembly_details)));

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        // Clears items added by super or earlier in the chain, so nothing is shown while this
        // fragment is active.
        menu.clear();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs again each time the menu is about to be shown, so items added after creation are
        // cleared too.
        menu.clear();
    }

    /**
     * Each caption passes LocalizationHelper a locale-key resource paired with a plain text
     * resource.
     */
    private void displayLocaleLabels(){
        mh_model_number_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.PF_LABEL_MODEL), getString(R.string.model_number)));
        mh_part_number_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_part_number), getString(R.string.label_part_number)));
        mh_assembly_serial_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_assembly_serial), getString(R.string.assembly_serial)));
        mh_assembly_desc_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_assembly_desc), getString(R.string.assembly_desc)));
        mh_sub_manfct_loc_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_manufacturing_loc), getString(R.string.manufacturing_loc)));
        mh_sub_manfct_date_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_manufacturing_date), getString(R.string.manufacturing_date)));
    }

    /**
     * Picks the component at args "position" from the first serialnum entry's majorcomponents
     * list; for example position 2 shows the third component. Bundle.getInt returns 0 for a
     * missing key, so without that key the first component is shown. A negative position or null
     * arguments leaves every value view with its layout text.
     */
    private void setData() {

        Bundle args = getArguments();
        if (args != null) {
            if (args.getInt("position") >= 0) {
                int pos = args.getInt("position");
                // Null-checks each step of the path from the product serial down to the selected
                // component before any field is read.
                if(agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null && agcoRestProductSerial.getSerialnum().get(0).getMajorcomponents() != null && agcoRestProductSerial.getSerialnum().get(0).getMajorcomponents().size() > 0 && agcoRestProductSerial.getSerialnum().get(0).getMajorcomponents().get(pos) != null) {
                    // A null field is skipped, so that value view keeps its layout text instead of
                    // being set to empty.
                    if (agcoRestProductSerial.getSerialnum().get(0).getMajorcomponents().get(pos).getMODELNO() != null) {
                        mh_model_number_value.setText(agcoRestProductSerial.getSerialnum().get(0).getMajorcomponents().get(pos).getMODELNO());
                    }
                    if (agcoRestProductSerial.getSerialnum().get(0).getMajorcomponents().get(pos).getPARTNO() != null) {
                        mh_part_number_value.setText(agcoRestProductSerial.getSerialnum().get(0).getMajorcomponents().get(pos).getPARTNO());
                    }
                    if (agcoRestProductSerial.getSerialnum().get(0).getMajorcomponents().get(pos).getASSEMBLY_SERIAL() != null) {
                        mh_assembly_serial_value.setText(agcoRestProductSerial.getSerialnum().get(0).getMajorcomponents().get(pos).getASSEMBLY_SERIAL());
                    }
                    if (agcoRestProductSerial.getSerialnum().get(0).getMajorcomponents().get(pos).getASSEMBLY_DESCR() != null) {
                        mh_assembly_desc_value.setText(agcoRestProductSerial.getSerialnum().get(0).getMajorcomponents().get(pos).getASSEMBLY_DESCR());
                    }

                    if (agcoRestProductSerial.getSerialnum().get(0).getMajorcomponents().get(pos).getMFG_LOC() != null) {
                        // Resolve the location code to its display name from the catalog
                        String desc = CatalogUtils.getInstance().getNameFromCatalog(MachineHistoryViewActivity.getInstance(), "ManufactLocation", agcoRestProductSerial.getSerialnum().get(0).getMajorcomponents().get(pos).getMFG_LOC());
                        // A code with no catalog name shows as empty text rather than the raw
                        // code.
                        mh_sub_manfct_loc_value.setText(desc == null ? "" : desc);
                    }
                    if (agcoRestProductSerial.getSerialnum().get(0).getMajorcomponents().get(pos).getMFG_DATE() != null) {
                        mh_sub_manfct_date_value.setText(agcoRestProductSerial.getSerialnum().get(0).getMajorcomponents().get(pos).getMFG_DATE());
                    }
                }
            }
        }
    }

    /**
     * Must run first in onCreateView; later steps call setText on these fields and would fail
     * while they are still null.
     */
    private void initViews(View view) {
        mh_model_number_txt = view.findViewById(R.id.mh_model_number_txt);
        mh_model_number_value = view.findViewById(R.id.mh_model_number_value);
        mh_part_number_txt = view.findViewById(R.id.mh_part_number_txt);
        mh_part_number_value = view.findViewById(R.id.mh_part_number_value);
        mh_assembly_serial_txt = view.findViewById(R.id.mh_assembly_serial_txt);
        mh_assembly_serial_value = view.findViewById(R.id.mh_assembly_serial_value);
        mh_assembly_desc_txt = view.findViewById(R.id.mh_assembly_desc_txt);
        mh_assembly_desc_value = view.findViewById(R.id.mh_assembly_desc_value);
        mh_sub_manfct_loc_txt = view.findViewById(R.id.mh_sub_manfct_loc_txt);
        mh_sub_manfct_loc_value = view.findViewById(R.id.mh_sub_manfct_loc_value);
        mh_sub_manfct_date_txt = view.findViewById(R.id.mh_sub_manfct_date_txt);
        mh_sub_manfct_date_value = view.findViewById(R.id.mh_sub_manfct_date_value);
    }
}
