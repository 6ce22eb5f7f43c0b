/*
 * Builds a screen of collapsible cards from the configuration map of the first serial entry in the
 * product data held by MachineHistoryViewActivity. onCreateView finds the container, reads the
 * shared product data and font from the activity, points the activity's back arrow at
 * ProductDetailsFragment, sets the action bar title and then calls displayInfo. displayInfo
 * creates one card per map key, with a header showing the key and part count and a child list of
 * part number and description rows. Tapping either the arrow or the header runs the same toggle,
 * which restyles the header to match the list's new visibility. Both menu callbacks clear the
 * menu, so this screen shows no options items.
 */
package com.selvimex.agco.machinehistory;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.selvimex.agco.R;
import com.selvimex.agco.machinehistory.domain.AgcoRestProductSerial;
import com.selvimex.agco.machinehistory.domain.ConfigurationPart;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MHConfigurationDataFragment extends Fragment {

    /**
     * Container that receives one inflated card per configuration group; set by initViews before
     * displayInfo adds to it.
     */
    LinearLayout mh_ll_configuration_data;
    LinearLayout ll_config;
    /**
     * Taken from the activity singleton, not from fragment arguments, so it reflects whatever
     * product that activity currently holds.
     */
    AgcoRestProductSerial agcoRestProductSerial;
    Typeface typeFace;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews must run before displayInfo, and agcoRestProductSerial and typeFace must be
        // set before it too, because displayInfo reads all three.
        View view = inflater.inflate(R.layout.configurarion_data, container, false);
        initViews(view);
        agcoRestProductSerial = MachineHistoryViewActivity.getInstance().getAgcoRestProductSerial();
        setHasOptionsMenu(true);
        typeFace = Typeface.createFromAsset(MachineHistoryViewActivity.getInstance().getAssets(),"fonts/ccmize.ttf");
        // Replaces any earlier listener on the shared back arrow, so while this screen is shown
        // the arrow swaps ProductDetailsFragment into mh_view_content_frame.
        MachineHistoryViewActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NavigationHandler.getInstance().navigateToFragment(R.id.mh_view_content_frame, getFragmentManager(),
                        getFragmentManager().beginTransaction(), new ProductDetailsFragment());
            }
        });

        MachineHistoryViewActivity.getInstance().text_actionbar_title.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_configuration_data), getString(R.string.configuration_data)));
        displayInfo();

        return view;
    }

    private void displayInfo() {
        try {
            // Every link down to the configuration map is checked for null or emptiness, and only
            // the first serial entry is used even when the list holds more.
            if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null && agcoRestProductSerial.getSerialnum().get(0).getConfigurationMap() != null) {
                Map<String, List<ConfigurationPart>> configurationMap = agcoRestProductSerial.getSerialnum().get(0).getConfigurationMap();
                 // Keys are copied in the map's own iteration order, so card order follows
                 // whatever map type the domain object supplies.
                 List<String> keyList = new ArrayList<>();
                for (String key : configurationMap.keySet()) {
                    keyList.add(key);
                }
                for(int i=0;i<keyList.size();i++) {

                    // Inflated with no parent, so the card's root layout params are not applied
                    // until it is added to the container.
                    View configView = MachineHistoryViewActivity.getInstance().getLayoutInflater().inflate(R.layout.configuration_card_layout, null);
                    LinearLayout ll_main_configuration = (LinearLayout)configView.findViewById(R.id.ll_main_configuration);
                    LinearLayout ll_child_list = configView.findViewById(R.id.ll_child_list);
                    LinearLayout ll_config_data_header = configView.findViewById(R.id.ll_config_data_header);
                    CardView ll_card_view = configView.findViewById(R.id.ll_card_view);

                    TextView configTitle =  configView.findViewById(R.id.configTitle);
                    TextView configListCount =  configView.findViewById(R.id.configListCount);
                    TextView downArrowIcon =  configView.findViewById(R.id.downArrowIcon);
                    downArrowIcon.setTypeface(typeFace);
                    List<ConfigurationPart> reportArray = configurationMap.get(keyList.get(i));
                    configTitle.setText(keyList.get(i));
                    // A key whose list is null still gets a card, with the title only, no count
                    // and no child rows.
                    if(reportArray != null) {
                        // The count is wrapped in parentheses, for example a group of 3 parts
                        // shows "(3)".
                        configListCount.setText("("+String.valueOf(reportArray.size())+")");
                        for(int k=0;k<reportArray.size();k++) {
                            View dataRow = MachineHistoryViewActivity.getInstance().getLayoutInflater().inflate(R.layout.configuration_data_row, null);
                            TextView mh_part_no =  dataRow.findViewById(R.id.mh_part_no);
                            TextView mh_part_desc =  dataRow.findViewById(R.id.mh_part_desc);
                            mh_part_no.setText(reportArray.get(k).getPartNumber() != null ? reportArray.get(k).getPartNumber() : "");
                            mh_part_desc.setText(reportArray.get(k).getPartDescription() != null ? reportArray.get(k).getPartDescription() : "");
                            ll_child_list.addView(dataRow);

                        }
                        // Called once after all rows are added, so each card starts in whatever
                        // state this toggle leaves it; the arrow text and header colour are not
                        // set here.
                        Utils.getInstance().collapseOrExpandView(ll_card_view,ll_child_list);
                    }

                    // The header colour and arrow text are updated only when collapseOrExpandView
                    // returns true, using the child list's visibility after the toggle: GONE gives
                    // the down arrow and dark grey, VISIBLE gives the up arrow and the button
                    // colour.
                    downArrowIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if( Utils.getInstance().collapseOrExpandView(ll_card_view,ll_child_list)) {
                                if(ll_child_list.getVisibility() == View.GONE){
                                    downArrowIcon.setText(R.string.down_arrow);
                                    ll_config_data_header.setBackgroundColor(getResources().getColor(R.color.dark_gray));
                                }else if(ll_child_list.getVisibility() == View.VISIBLE){
                                    downArrowIcon.setText(R.string.up_arrow);
                                    ll_config_data_header.setBackgroundColor(getResources().getColor(R.color.button_background_color));
                                }
                            }
                        }
                    });
                    // Same toggle and restyling as the arrow listener, so a tap on either part of
                    // the header behaves alike.
                    ll_config_data_header.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if( Utils.getInstance().collapseOrExpandView(ll_card_view,ll_child_list)) {
                                if(ll_child_list.getVisibility() == View.GONE){
                                    downArrowIcon.setText(R.string.down_arrow);
                                    ll_config_data_header.setBackgroundColor(getResources().getColor(R.color.dark_gray));
                                }else if(ll_child_list.getVisibility() == View.VISIBLE){
                                    downArrowIcon.setText(R.string.up_arrow);
                                    ll_config_data_header.setBackgroundColor(getResources().getColor(R.color.button_background_color));
                                }
                            }
                        }
                    });
                    mh_ll_configuration_data.addView(configView);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initViews(View view) {
        mh_ll_configuration_data = (LinearLayout) view.findViewById(R.id.mh_ll_configuration_data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing here and again in onPrepareOptionsMenu removes items that other components have
        // added before each display.
        menu.clear();

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
    }

}
