/*
 * Shows the kit items of the part passed in the activity's "partObj" intent extra, parsed with
 * Gson into a PartKit and listed through PartKitItemsAdapter. Its section header carries left and
 * right arrows that step to the neighbouring part-information sections, skipping sections that
 * CheckNavigation reports absent. It also turns the activity's shared cross icon into a back arrow
 * that returns to a new PartInfoSummaryFragment, and it enables the left navigation drawer.
 */
package com.selvimex.partinformation.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.part.PartKit;
import com.selvimex.domain.partscatalog.Part;
import com.selvimex.partinformation.activity.PartInformationActivity;
import com.selvimex.partinformation.adapter.PartKitItemsAdapter;
import com.selvimex.partinformation.common.CheckNavigation;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

public class PartKitItemsFragment extends Fragment {
    private ListView listpartkititems;
    private LinearLayout ll_header;
    /**
     * Header widgets filled in by setUpSectionHeader; the arrows and the five dots are drawn with
     * the icon font.
     */
    private TextView leftArrow, rightArrow, circle_Indicator1, circle_Indicator2, circle_Indicator3, circle_Indicator4, circle_Indicator5, prodInfoHeaderTxt;
    private PartKitItemsAdapter partKitItemsAdaper;
    PartKit partKit;
    Part part;
    private Typeface typeFace;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The font must be loaded before setUpSectionHeader runs, because that method applies it
        // to the arrows and dots.
        typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        View v = inflater.inflate(R.layout.fragment_part_kit_items, container, false);
        // initializeViews runs first because setUpSectionHeader adds the header into ll_header.
        initializeViews(v);
        setUpSectionHeader();
        try {
            if (getActivity().getIntent().getStringExtra("partObj") != null) {
                String partJson = getActivity().getIntent().getStringExtra("partObj");
                partKit = new Gson().fromJson(partJson, PartKit.class);
                // The adapter is set only when the kit has items; a null item list throws here and
                // is caught below, which leaves the list empty.
                if (partKit != null && partKit.getPartKitItems().size() > 0) {
                    partKitItemsAdaper = new PartKitItemsAdapter((AppCompatActivity) getActivity(), partKit.getPartKitItems());
                    listpartkititems.setAdapter(partKitItemsAdaper);
                }
            }
        } catch (Exception ex) {
            // Parse errors are printed, and the view is still returned without list data.
            ex.printStackTrace();
        }

        // Replaces the summary's close glyph with a back arrow; tapping it shows a new
        // PartInfoSummaryFragment instead of finishing the activity.
        PartInformationActivity.txtcrossimg.setText(PartsCatalogSpecs.getInstance().getActivityInstance().getResources().getString(R.string.PARTS_CATALOG_ICON_LEFT_ARROW));
        PartInformationActivity.txtcrossimg.setTypeface(typeFace);
        PartInformationActivity.txtcrossimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NavigationHandler fragTransation = NavigationHandler.getInstance();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragTransation.navigateToFragment(R.id.container_frame, getActivity().getSupportFragmentManager(), fragmentTransaction, new PartInfoSummaryFragment());

            }
        });
        // The drawer is enabled here, while the summary screen calls removeLeftNavDrawer when it
        // is shown.
        if (PartInformationActivity.getInstance().mzNavigationdrawer != null) {
            PartInformationActivity.getInstance().mzNavigationdrawer.enableLeftNavDrawer();
        }
        return v;
    }

    private void initializeViews(View view) {
        listpartkititems = (ListView) view.findViewById(R.id.listpartkititems);
        ll_header = (LinearLayout) view.findViewById(R.id.ll_header);
    }

    private void setUpSectionHeader() {
        // Inflated without a parent and attached to ll_header at the end of this method.
        View view = getActivity().getLayoutInflater().inflate(R.layout.partinfo_section_layout, null);

        leftArrow = (TextView) view.findViewById(R.id.txt_reg_section_leftarrow);
        rightArrow = (TextView) view.findViewById(R.id.txt_reg_section_rightarrow);

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckNavigation navigation = new CheckNavigation();
                String componentInfo = getActivity().getIntent().getStringExtra("partObj");
                // Going left, the previous section is attributes when CheckNavigation finds them
                // in partObj, and price otherwise, following the summary order of price,
                // attributes and kit items.
                if (navigation.checkForPartAttribute(componentInfo)) {
                    PartInformationActivity.getInstance().moveToSumaryFragment(new PartAttributeFragment());
                } else {
                    PartInformationActivity.getInstance().moveToSumaryFragment(new PartPriceFragment());
                }
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckNavigation navigation = new CheckNavigation();
                String componentInfo = getActivity().getIntent().getStringExtra("partObj");
                // Going right, substitutes come next when present. Otherwise the related-kit
                // screen opens only with FEATURE_SHOW_RELATED_PARTINFO_ITEMS, and with neither the
                // tap does nothing.
                if (navigation.checkForPartSusbstitute(componentInfo)) {
                    PartInformationActivity.getInstance().moveToSumaryFragment(new PartSubstituteFragment());
                } else if (AccessControlManager.getInstance().isFeatureIncluded(PartsCatalogSpecs.getInstance().getActivityInstance(),"FEATURE_SHOW_RELATED_PARTINFO_ITEMS"))
                {
                    PartInformationActivity.getInstance().moveToSumaryFragment(new PartRltdPartKitFragment());
                }
            }
        });

        circle_Indicator1 = (TextView) view.findViewById(R.id.tv_cc_home_section_name_dot_1);
        circle_Indicator2 = (TextView) view.findViewById(R.id.tv_cc_home_section_name_dot_2);
        circle_Indicator3 = (TextView) view.findViewById(R.id.tv_cc_home_section_name_dot_3);
        circle_Indicator4 = (TextView) view.findViewById(R.id.tv_cc_home_section_name_dot_4);
        circle_Indicator5 = (TextView) view.findViewById(R.id.tv_cc_home_section_name_dot_5);
        prodInfoHeaderTxt = (TextView) view.findViewById(R.id.txt_section_header);

        //to show next and previous indicator
        leftArrow.setTypeface(typeFace);
        rightArrow.setTypeface(typeFace);

        //to show page indicator
        circle_Indicator1.setTypeface(typeFace);
        circle_Indicator2.setTypeface(typeFace);
        circle_Indicator3.setTypeface(typeFace);
        circle_Indicator4.setTypeface(typeFace);
        circle_Indicator5.setTypeface(typeFace);

        // The header label uses the same localized string pair as the kit-items row in the summary
        // list.
        String lclpartkititems = LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartkititems, R.string.partkititems);
        prodInfoHeaderTxt.setText(lclpartkititems);
        ll_header.addView(view);
    }
}
