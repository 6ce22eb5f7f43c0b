/*
 * Shows the part-information menu for one part. It reads the "partObj" JSON extra from
 * PartInformationActivity's intent and turns each section present in it into a keyed row. The same
 * rows appear in the main list and in a list built for the left navigation drawer. A tap on either
 * list reads the row's key from the tapped view's tag and opens the matching detail fragment in
 * the activity's container_frame through NavigationHandler. The fragment also takes over the
 * activity's shared cross icon and the back key, both of which finish the activity, and it
 * publishes itself through the static instance field.
 */
package com.selvimex.partinformation.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.partscatalog.Part;
import com.selvimex.partinformation.activity.PartInformationActivity;
import com.selvimex.partinformation.adapter.PartInfoListAdapter;
import com.selvimex.partinformation.common.PartInfoDomain;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class PartInfoSummaryFragment extends Fragment {
    LinearLayout ll_list_layout;
    /**
     * Rows in display order, rebuilt by prepareListData each time the view is created; it stays
     * null when the intent carries no extras or no partObj string.
     */
    ArrayList<PartInfoDomain> partInfoList;
    ListAdapter partInfoListAdapter;
    /**
     * Gson copy of the JSON "part" object, read by prepareListData to decide which of the
     * availability, price and attribute rows exist.
     */
    Part part;
    private ListView list_partinfo;
    /**
     * Set in onCreateView to the most recently created fragment, so other code can reach it
     * statically.
     */
    public static PartInfoSummaryFragment instance;
    /**
     * Shared static map passed unchanged to PartInfoListAdapter along with the rows.
     */
    public static LinkedHashMap<String,String>partListItemsMap=null;
    Typeface typeFace;
    /**
     * List shown in the navigation drawer; it is given the same adapter object as list_partinfo,
     * so both lists show identical rows.
     */
    private ListView list_partinfo_leftdrawerview;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_part_info_summary, container, false);
        ll_list_layout=(LinearLayout)v.findViewById(R.id.ll_list_layout);
        instance=this;
        // Icon font applied to the cross glyph set further down.
        typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        // Inflated with no parent because this list is handed to the navigation drawer rather than
        // placed in this fragment's layout.
        View leftdrawerview = inflater.inflate(R.layout.mzinboxlist_layout, null);
        list_partinfo_leftdrawerview = (ListView)leftdrawerview.findViewById(R.id.listviewInbox);
        list_partinfo=(ListView)v.findViewById(R.id.list_partinfo);
        // Rows and click handlers are set up only when the intent has extras and a partObj string;
        // otherwise the list stays empty while the back key and cross icon below are still wired.
        if(PartInformationActivity.getInstance().getIntent().getExtras()!=null) {
            if(PartInformationActivity.getInstance().getIntent().getStringExtra("partObj")!=null) {
                prepareListData(PartInformationActivity.getInstance().getIntent().getStringExtra("partObj"));
                // No adapter is attached when parsing produced no rows, so an empty list shows
                // nothing and no taps are handled.
                if(partInfoList != null && partInfoList.size() > 0) {
                    // Besides the rows, the adapter receives the intent's part_code extra and the
                    // static partListItemsMap.
                    partInfoListAdapter = new PartInfoListAdapter(PartInformationActivity.getInstance(),PartInformationActivity.getInstance().getIntent().getStringExtra("part_code"), partListItemsMap, partInfoList);
                    list_partinfo.setAdapter(partInfoListAdapter);
                    list_partinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The section key comes from the row view's tag rather than from the
                            // position, and it must be one of the keys built in prepareListData
                            // for onListItemClick to act.
                            String key = view.getTag().toString();
                            onListItemClick(key);
                        }
                    });

                    list_partinfo_leftdrawerview.setAdapter(partInfoListAdapter);
                    list_partinfo_leftdrawerview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The drawer is closed first, then the same key routing as the main
                            // list applies.
                            PartInformationActivity.getInstance().mzNavigationdrawer.closeLeftDrawer();
                            String key = view.getTag().toString();
                            onListItemClick(key);
                        }
                    });
                }
            }
        }
        // Installed whether or not rows were built, so the back key finishes the activity from
        // this screen in every case.
        addBackKeyListener(v);
        // The cross icon is a static view on PartInformationActivity that detail fragments such as
        // PartKitItemsFragment repoint to return here. Showing this screen again therefore
        // restores the close action, but only when the icon and both activity instances exist.
        if(PartInformationActivity.txtcrossimg!=null && PartInformationActivity.getInstance()!=null && PartsCatalogSpecs.getInstance().getActivityInstance()!=null){
            PartInformationActivity.txtcrossimg.setText(PartsCatalogSpecs.getInstance().getActivityInstance().getResources().getString(R.string.BESIDE_TITLE_CROSS2));
            PartInformationActivity.txtcrossimg.setTypeface(typeFace);
            PartInformationActivity.txtcrossimg.setOnClickListener(new View.OnClickListener() {
                 @Override
                public void onClick(View v) {
                    getActivity().finish();
                 }
             });
            if(PartInformationActivity.getInstance().mzNavigationdrawer != null && list_partinfo_leftdrawerview != null){

                // The drawer list is registered and removeLeftNavDrawer is then called, in that
                // order; detail fragments call enableLeftNavDrawer when they are shown.
                PartInformationActivity.getInstance().mzNavigationdrawer.addLeftNavDrawer(list_partinfo_leftdrawerview);
                PartInformationActivity.getInstance().mzNavigationdrawer.removeLeftNavDrawer();
            }
        }
        return v;
    }
    /**
     * Builds the rows from the "partObj" JSON, and list order is display order. org.json's
     * getJSONObject and getJSONArray throw on a missing key instead of returning null. So a
     * missing "part" ends building at that point, and only the rows added so far are shown. A
     * missing "partKitItems" or "partSubstitutes" only omits its own row.
     */
    private void prepareListData(String componentInfo) {
        try {
             // A fresh list on each call, so rows from an earlier view creation are not carried
             // over.
             partInfoList = new ArrayList<PartInfoDomain>();
            if(componentInfo!=null){
                JSONObject jsonObject=new JSONObject(componentInfo);
                // The part row is always first whenever a "part" object is present; its presence
                // alone adds the row.
                if(jsonObject.getJSONObject("part")!=null) {
                    String lclpart = LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpart, R.string.part);
                    PartInfoDomain info = getPartInfoDetail("PRTKEY", lclpart, false, true);
                    partInfoList.add(info);
                    String partJson = jsonObject.getJSONObject("part").toString();
                    // Gson maps the part JSON onto Part, whose lists then decide the availability,
                    // price and attribute rows.
                    part = new Gson().fromJson(partJson, Part.class);

                    // Without the related-items feature, the availability and price rows need only
                    // non-null lists, so an empty list still gives a row. With the feature,
                    // availability is left out and price needs at least one entry. Example: prices
                    // [] adds a price row only when the feature is off.
                    if (!AccessControlManager.getInstance().isFeatureIncluded(PartsCatalogSpecs.getInstance().getActivityInstance(),"FEATURE_SHOW_RELATED_PARTINFO_ITEMS")) {
                        if (part != null && part.getPartAvailabilities() != null) {
                            String lclavailability = LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartavaile, R.string.partavail);
                            info = getPartInfoDetail("PRTAVLBLE", lclavailability, false, true);
                            partInfoList.add(info);
                        }
                        if (part != null && part.getPartPrices() != null) {
                            String lclpartprice = LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartprice, R.string.partprice);
                            info = getPartInfoDetail("PRTPRICE", lclpartprice, false, true);
                            partInfoList.add(info);
                        }
                    }else{
                        if (part != null && part.getPartPrices() != null && part.getPartPrices().size()!=0) {
                            String lclpartprice = LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartprice, R.string.partprice);
                            info = getPartInfoDetail("PRTPRICE", lclpartprice, false, true);
                            partInfoList.add(info);
                        }
                    }

                    // Attributes need a non-empty list in both feature modes and are placed after
                    // price.
                    if (part.getPartAttributes() != null && part.getPartAttributes().size() != 0) {
                        String lclpartattri = LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartattribut, R.string.partattribut);
                        info = getPartInfoDetail("PRTATTR", lclpartattri, false, true);
                        partInfoList.add(info);
                    }

                }

                // optJSONArray returns null for a missing or non-array key, so these two rows are
                // checked without throwing; an empty array adds no row.
                if(jsonObject.optJSONArray("partKitItems") !=null && jsonObject.optJSONArray("partKitItems").length()!=0){
                    String kititems = LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartkititems, R.string.partkititems);
                    PartInfoDomain info  = getPartInfoDetail("PRTKITITEMS", kititems, false, true);
                    partInfoList.add(info);
                }
                if(jsonObject.optJSONArray("partSubstitutes") !=null && jsonObject.optJSONArray("partSubstitutes").length()!=0){
                    String kititems = LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartsubstitute, R.string.partsubstitute);
                    PartInfoDomain info  = getPartInfoDetail("PRTSUBST", kititems, false, true);
                    partInfoList.add(info);
                }

                // With the feature, five related-part rows are appended last with isVisibleCount
                // true, whatever data the part has.
                if(AccessControlManager.getInstance().isFeatureIncluded(PartsCatalogSpecs.getInstance().getActivityInstance(),"FEATURE_SHOW_RELATED_PARTINFO_ITEMS")) {
                    String lclpartkit = LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartkit, R.string.partkit);
                    PartInfoDomain info = getPartInfoDetail("PRTRLTDKIT", lclpartkit, true, true);
                    partInfoList.add(info);


                    String lclpartserial = LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartserial, R.string.partserial);
                    info = getPartInfoDetail("PRTRLTDSERIAL", lclpartserial, true, true);
                    partInfoList.add(info);

                    String lclpartsubstitute = LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartsubstitute, R.string.partsubstitute);
                    info = getPartInfoDetail("PRTRLTDSUBST", lclpartsubstitute, true, true);
                    partInfoList.add(info);

                    String lclpartcomponent = LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartcomponent, R.string.partcomponent);
                    info = getPartInfoDetail("PRTRLTDCMPNT", lclpartcomponent, true, true);
                    partInfoList.add(info);

                    String lclpartwhereused = LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartwhereused, R.string.partwhereused);
                    info = getPartInfoDetail("PRTRLTDWHRUSE", lclpartwhereused, true, true);
                    partInfoList.add(info);
                }
            }
        } catch (Exception ex) {
            // Any parse or lookup failure is printed and swallowed; partInfoList keeps the rows
            // added before the failure, and onCreateView shows them.
            ex.printStackTrace();

        }
    }
    /**
     * Creates one row holding the key used for navigation, the localized label and the
     * isVisibleCount flag, which only the related-part rows set to true.
     */
    private PartInfoDomain getPartInfoDetail(String key, String name, boolean isVisibleCount, boolean isVisible) {
        PartInfoDomain mzPartInfoDomain = new PartInfoDomain();
        mzPartInfoDomain.setKey(key);
        mzPartInfoDomain.setName(name);
        mzPartInfoDomain.setIsVisibleCount(isVisibleCount);
        return mzPartInfoDomain;
    }
    /**
     * Maps a row key to a new instance of its detail fragment. The keys are the constants created
     * in prepareListData, and an unknown key matches no case and does nothing.
     */
    private void onListItemClick(String key) {
        switch (key)
        {
            case "PRTKEY":
                PartInfoFragment partInfoFragment1 = new PartInfoFragment();
                moveToSelectedFragment(partInfoFragment1);
                break;
            case "PRTPRICE":
                PartPriceFragment partPriceFragment = new PartPriceFragment();
                moveToSelectedFragment(partPriceFragment);
                break;
            case "PRTAVLBLE":
                PartAvailablityFragment availabilityFragment = new PartAvailablityFragment();
                moveToSelectedFragment(availabilityFragment);
                break;
            case "PRTATTR":
                PartAttributeFragment attributeFragment = new PartAttributeFragment();
                moveToSelectedFragment(attributeFragment);
                break;
            case "PRTKITITEMS":
                PartKitItemsFragment kitItemsFragment = new PartKitItemsFragment();
                moveToSelectedFragment(kitItemsFragment);
                break;
            case "PRTSUBST":
                PartSubstituteFragment substituteFragment = new PartSubstituteFragment();
                moveToSelectedFragment(substituteFragment);
                break;
            case "PRTRLTDKIT":
                PartRltdPartKitFragment partrltdkitfragment = new PartRltdPartKitFragment();
                moveToSelectedFragment(partrltdkitfragment);
                break;
            case "PRTRLTDSERIAL":
                PartRltdPartSerialFragment partrltdserialfragment = new PartRltdPartSerialFragment();
                moveToSelectedFragment(partrltdserialfragment);
                break;
            case "PRTRLTDCMPNT":
                PartRltdPartComponentFragment partrltdcomponentfragment = new PartRltdPartComponentFragment();
                moveToSelectedFragment(partrltdcomponentfragment);
                break;
            case "PRTRLTDWHRUSE":
                PartRltdPartWhereUsedFragment rltdPartWhereUsedFragment = new PartRltdPartWhereUsedFragment();
                moveToSelectedFragment(rltdPartWhereUsedFragment);
                break;
            case "PRTRLTDSUBST":
                PartRltdPartSubstituteFragment partRltdPartSubstituteFragment = new PartRltdPartSubstituteFragment();
                moveToSelectedFragment(partRltdPartSubstituteFragment);
                break;

        }
    }

    /**
     * A new transaction is begun for each navigation and passed, with container_frame and the
     * activity's support fragment manager, to NavigationHandler, which carries out the switch.
     */
    private void moveToSelectedFragment(Fragment fragment) {
        NavigationHandler fragTransation = NavigationHandler.getInstance();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragTransation.navigateToFragment(R.id.container_frame, PartInformationActivity.getInstance().getSupportFragmentManager(), fragmentTransaction, fragment);
    }

    public void addBackKeyListener(View v){
        // Focusable in touch mode and requesting focus, because a View's OnKeyListener receives
        // key events only while the view has focus.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // Only the key-up half of a back press finishes the activity, so one press
                    // acts once; returning true consumes it, and every other key returns false so
                    // it passes on.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        getActivity().finish();
                        return true;
                    }
                }
                return false;
            }
        });
    }

}
