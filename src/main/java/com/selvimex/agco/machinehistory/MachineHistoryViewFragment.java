/*
 * Builds the machine history summary screen for the first serial held by the
 * MachineHistoryViewActivity singleton. onCreateView binds the views and fills an expandable list
 * with three or four localized section headers, each with an empty child list. It shows the serial
 * number and wires taps. A header opens its detail fragment in mh_view_content_frame. A grid tile
 * either launches a global search activity or opens the warranty claim fragment. The grid is
 * rebuilt from the mh_grid.json asset, filtered by access control, each time the fragment resumes.
 * The back key and the action bar back arrow both finish the host activity with a slide-out
 * animation.
 */
package com.selvimex.agco.machinehistory;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.agco.R;
import com.selvimex.agco.activity.AgcoChannelConnectActivity;
import com.selvimex.agco.machinehistory.domain.AgcoRestProductSerial;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupTabItem;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.MZSearchRequest;
import com.selvimex.components.globalsearch.MZGlobalSearchActivity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.productinformation.common.ProductPanelGridItem;
import com.selvimex.widget.MZVerticalExpandableListView;
import com.selvimex.widget.MZVerticalGridview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MachineHistoryViewFragment extends Fragment {

    MachineHistoryExpandableListAdapter expListAdapter;
    /**
     * Group position n is handled by case n in goToParentFragments, so the order in which
     * prepareListData adds headers must match that switch.
     */
    public List<String> listDataHeader;
    /**
     * Keyed by the localized header text, so two headers with identical text would end up sharing
     * one map entry.
     */
    HashMap<String, List<String>> listDataChild;

    MZVerticalExpandableListView mh_expandable_list_view;
    /**
     * Replaced on each showMachineHistoryGrid run, and read by position in the tile click handler.
     */
    ArrayList<ProductPanelGridItem> filteredGridList = new ArrayList<>();
    MZVerticalGridview countsGridView;
    AgcoRestProductSerial agcoRestProductSerial;
    TextView mh_txt_status;
    TextView mh_serialNumTxt;
    TextView mh_img_circle_beside_status;
    boolean isConfigurationDataAvailable = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mh_view_fragment_layout, container, false);
        initViews(view);
        // prepareListData and setData both read this record, so it must be fetched before they
        // run. With no record, the list gets only three headers and the serial text is left unset.
        agcoRestProductSerial = MachineHistoryViewActivity.getInstance().getAgcoRestProductSerial();
        // preparing list data
        prepareListData();
        expListAdapter= new MachineHistoryExpandableListAdapter(getActivity(),listDataHeader, listDataChild);
        mh_expandable_list_view.setAdapter(expListAdapter);
        mh_expandable_list_view.setExpanded(true);
        countsGridView.setExpanded(true);
        addBackKeyListener(view);
        mh_expandable_list_view.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                // Returning false lets ExpandableListView also run its default expand/collapse
                // handling for the group after navigation starts.
                goToParentFragments(groupPosition);
                return false;
            }
        });

        setData();

        // The arrow belongs to the activity's action bar, so this fragment replaces whatever click
        // listener was set on it before.
        MachineHistoryViewActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MachineHistoryViewActivity.getInstance()!=null){
                    MachineHistoryViewActivity.getInstance().finish();
                    MachineHistoryViewActivity.getInstance().overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                }
            }
        });

        countsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(filteredGridList!=null&&filteredGridList.size()>=position){
                    ProductPanelGridItem pItem = filteredGridList.get(position);
                    // Tiles flagged as SB launch the search activity. Otherwise only the
                    // WARRANTY_CLAIMS tile acts, and only when the first serial has at least one
                    // claim; any other tap does nothing.
                    if(pItem.isSBExist()){
                        launchSelectedSB(pItem);
                    }else if(pItem!=null&&pItem.getItemAclCode().equalsIgnoreCase("WARRANTY_CLAIMS")){
                        if(agcoRestProductSerial!=null&&agcoRestProductSerial.getSerialnum()!=null&&
                                agcoRestProductSerial.getSerialnum().size()>0&&agcoRestProductSerial.getSerialnum().get(0)!=null&&
                                agcoRestProductSerial.getSerialnum().get(0).getClaims()!=null&&agcoRestProductSerial.getSerialnum().get(0).getClaims().size()>0){

                            //Navigate to the claim history page from the MH Warranty grid tile Click
                            MHWarrantyClaimDetailsFragment mhWarrantyClaimDetailsFragment = new MHWarrantyClaimDetailsFragment();
                            moveToFragment(mhWarrantyClaimDetailsFragment);
                        }
                    }
                }
            }
        });

        // Each LocalizationHelper call here and below takes a label key string plus a resource
        // string, and the result is shown as text.
        MachineHistoryViewActivity.getInstance().text_actionbar_title.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.Label_Machine_History), getString(R.string.machine_history)));
        return view;
    }

    // Navigate to the given fragment inside the machine history content frame
    public void moveToFragment(Fragment fragment) {
        // Any exception while getting the fragment manager or navigating is printed and swallowed,
        // leaving the current screen in place.
        try{
            NavigationHandler instance = NavigationHandler.getInstance();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            instance.navigateToFragment(R.id.mh_view_content_frame, getFragmentManager(), ft, fragment);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**************************
     * Method to navigate to Selected SB screen and load it
     ********************************/
    private void launchSelectedSB(final ProductPanelGridItem pItemToLaunch) {
        String launch_sb_name = pItemToLaunch.getItemAclCode();
        String entityName = pItemToLaunch.getItemEntityName();
        // Nothing is launched unless the first serial has a UNIT_GLOBAL_SERIAL1 value, because
        // that value is the search input handed to MZSearchRequest.
        if(agcoRestProductSerial!=null&&agcoRestProductSerial!=null&&
                agcoRestProductSerial.getSerialnum()!=null&&agcoRestProductSerial.getSerialnum().size()>0&&
                agcoRestProductSerial.getSerialnum().get(0)!=null&&agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIAL1()!=null){
            // The bundle comes pre-filled with the search request built from the tile's ACL code,
            // entity name and serial; the keys below are added to that same bundle.
            Bundle extras = MZSearchRequest.getInstance().getSearchReqAndCardFormatData(getActivity(), pItemToLaunch.getItemAclCode(), entityName,agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIAL1(),true);
            Intent intent = new Intent(getActivity(),MZGlobalSearchActivity.class);
            extras.putString("type_of_search", "global_search");
            extras.putString("entityName",entityName);
            LookupTabItem lI = new LookupTabItem();
            lI.setHideSearch(true);//hide the search bar
            // The lookup tab item travels as a Gson JSON string, with its hide-search flag set to
            // true.
            extras.putString("SELECTED_LOOKUP_TAB_ITEM", new Gson().toJson(lI));
            extras.putString("sb_name",LocalizationHelper.getInstance().getLocaleString(pItemToLaunch.getItemLocaleCode(),pItemToLaunch.getItemDefaultLabel()));
            // For SB_FORMS tiles, the PDI flag is added and the inspection sub-container is
            // pointed at content_frame of AgcoChannelConnectActivity before the activity starts.
            if (pItemToLaunch.getItemAclCode().equalsIgnoreCase("SB_FORMS")) {
                extras.putBoolean("IS_IT_FROM_AGCO_PDI", true);
                if(launch_sb_name!=null && launch_sb_name.equalsIgnoreCase("SB_FORMS")){
                    InspectionSpecs.getInstance().setSubContainer_ID(AgcoChannelConnectActivity.getInstance(), R.id.content_frame);
                }
            }
            extras.putString("launch_sb_name",pItemToLaunch.getItemAclCode());

            extras.putString("sb_img_font", pItemToLaunch.getSbFontImg());
            intent.putExtras(extras);
            getActivity().startActivity(intent);
        }
    }

    /**************************
     * Method to get the list of SB's data from Product panel grid json and set to view
     ********************************/
    private void showMachineHistoryGrid() {
        // The asset must hold a top-level object with a "ProductPanelGrid" array; each element is
        // mapped onto ProductPanelGridItem.
        String jsonText = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "mh_grid.json");
        try {
            JSONObject mainObj = new JSONObject(jsonText);
            Gson gson = new Gson();
            // The TypeToken supplies the generic list type that Gson cannot recover from the
            // erased class.
            ArrayList<ProductPanelGridItem> tempGridList = gson.fromJson(mainObj.getJSONArray("ProductPanelGrid").toString(),
                    new TypeToken<List<ProductPanelGridItem>>(){}.getType());
            // filteredGridList is replaced here before the serial check below, so with no serial
            // the list changes but the grid keeps whatever adapter it already had.
            filteredGridList = getFilteredList(tempGridList);
            if(agcoRestProductSerial!=null&&agcoRestProductSerial!=null&&
                    agcoRestProductSerial.getSerialnum()!=null&&agcoRestProductSerial.getSerialnum().size()>0&&
                    agcoRestProductSerial.getSerialnum().get(0)!=null&&agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIAL1()!=null) {
                MachineHistoryGridAdapter machineHistoryGridAdapter = new MachineHistoryGridAdapter(MachineHistoryViewActivity.getInstance(), filteredGridList, agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIAL1());
                countsGridView.setAdapter(machineHistoryGridAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the rebuild happens here rather than in onCreateView, the tile list and its
        // access filtering are recomputed every time the fragment returns to the foreground.
        showMachineHistoryGrid();
    }

    //To Set the Data in the view
    private void setData() {
      if(agcoRestProductSerial!=null&&agcoRestProductSerial.getSerialnum()!=null&&
                agcoRestProductSerial.getSerialnum().size()>0&&agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIAL1()!=null){
            // Only the first entry of the serial list is ever displayed.
            mh_serialNumTxt.setText(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIAL1());
      }
    }

    // Initialize Views
    private void initViews(View view) {
        mh_img_circle_beside_status = (TextView) view.findViewById(R.id.mh_img_circle_beside_status);
        mh_serialNumTxt = (TextView) view.findViewById(R.id.mh_serialNumTxt);
        // Uses the activity singleton's typeface, so the host activity must already exist when the
        // views are bound.
        mh_img_circle_beside_status.setTypeface(MachineHistoryViewActivity.getInstance().typeFace);
        mh_txt_status = (TextView) view.findViewById(R.id.mh_txt_status);
        mh_expandable_list_view=(MZVerticalExpandableListView)view.findViewById(R.id.mh_expandable_list_view);
        countsGridView = view.findViewById(R.id.mh_countsGridView);
    }

    /////////////////////////////////////////////////////////////////////
    ////To Load details data
    /////////////////////////////////////////////////////////////////////

    private void prepareListData() {
        // Fresh collections are created on every call, so the adapter built in onCreateView always
        // gets the lists from this pass.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding header data
        listDataHeader.add(LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_manufacturing_details),getString(R.string.manufacturing_details)));
        listDataHeader.add(LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_sub_assembly_details),getString(R.string.sub_assembly_details)));
        listDataHeader.add(LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_campaign_details),getString(R.string.campaign_details)));


        // Adding child data
        List<String> item1 = new ArrayList<String>();
        List<String> item2 = new ArrayList<String>();
        List<String> item3 = new ArrayList<String>();
        // The child lists stay empty, so each group has a header only; a tap on it navigates
        // rather than revealing rows.
        listDataChild.put(listDataHeader.get(0), item1); // Header, Child data
        listDataChild.put(listDataHeader.get(1), item2); // Header, Child data
        listDataChild.put(listDataHeader.get(2), item3); // Header, Child data

        // The configuration header is appended, becoming group 3, only when the first serial has a
        // non-empty configuration map; otherwise case 3 of goToParentFragments can never be
        // reached.
        if(agcoRestProductSerial!=null&&agcoRestProductSerial.getSerialnum()!=null&&
                agcoRestProductSerial.getSerialnum().size()>0&&agcoRestProductSerial.getSerialnum().get(0)!=null&&
                        agcoRestProductSerial.getSerialnum().get(0).getConfigurationMap()!=null&&
                        agcoRestProductSerial.getSerialnum().get(0).getConfigurationMap().size()>0) {
            // Configuration Data render only if it Configuration is available
            listDataHeader.add(LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_configuration_data),getString(R.string.configuration_data)));
            List<String> item4 = new ArrayList<String>();
            // Index 3 is the header added just above, since exactly three headers precede it.
            listDataChild.put(listDataHeader.get(3), item4); // Header, Child data
        }

    }

    /**************************
     * Method to navigate to particular fragment
     ********************************/
    private void goToParentFragments(int position) {
        NavigationHandler instance = NavigationHandler.getInstance();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // The transaction is created for every position, but a position outside 0 to 3 matches no
        // case and nothing is navigated.
        switch (position) {
            case 0:
                instance.navigateToFragment(R.id.mh_view_content_frame, getFragmentManager(), ft, new MHManufactureDetailsFragment());
                break;
            case 1:
                instance.navigateToFragment(R.id.mh_view_content_frame, getFragmentManager(), ft, new MHSubAssemblyDetailsFragment());
                break;
            case 2:
                instance.navigateToFragment(R.id.mh_view_content_frame, getFragmentManager(), ft, new MHCampaignDetailsFragment());
                break;

            case 3:
                instance.navigateToFragment(R.id.mh_view_content_frame, getFragmentManager(), ft, new MHConfigurationDataFragment());
                break;
        } // end of switch case
    }

    public void addBackKeyListener(View view) {
        // The root view must be focusable and focused to receive key events; without this the back
        // key listener below would not fire.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles one back press once. The matching ACTION_DOWN
                // falls through and returns false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if(MachineHistoryViewActivity.getInstance()!=null){
                        MachineHistoryViewActivity.getInstance().finish();
                        MachineHistoryViewActivity.getInstance().overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                    }
                    // Consuming the event keeps the default back handling from also running after
                    // the activity is finished.
                    return true;
                }
                return false;
            }
        });
    }

    /**************************
     * Method to get the filtered list from the entire list
     ********************************/
    private ArrayList<ProductPanelGridItem> getFilteredList(ArrayList<ProductPanelGridItem> tempList) {
        // Produces the tiles shown in the grid. For example, given codes "", "WARRANTY_CLAIMS" and
        // "SB_FORMS", where SB_FORMS is an included feature but access is denied, the result holds
        // only the WARRANTY_CLAIMS tile.
        ArrayList<ProductPanelGridItem> filteredList = new ArrayList<>();
        for (ProductPanelGridItem item : tempList) {
            // Items with a null or blank ACL code are dropped before any access check.
            if (item.getItemAclCode() == null || item.getItemAclCode().trim().length() <= 0) {
                continue;
            }
            // The warranty tile is added without any access control check.
            if (item.getItemAclCode().equalsIgnoreCase("WARRANTY_CLAIMS")) {
                filteredList.add(item);
            } else {
                // A tile is kept only when its trimmed code is both an included feature and an
                // allowed one.
                if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), item.getItemAclCode().trim())) {
                    if (AccessControlManager.getInstance().isAccessAllowed(getActivity(), item.getItemAclCode().trim(), null, null)) {
                        filteredList.add(item);
                    }
                }
            }
        }
        return filteredList;
    }

}
