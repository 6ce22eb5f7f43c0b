/*
 * Shows the first attribute of a part (its code, value and unit of measure) on the part
 * information screen. onCreateView loads the icon font, binds the row views and adds a section
 * header whose arrows page to neighbouring part sections. It then reads the part from the host
 * activity's "partObj" intent extra, a JSON string whose "part" object Gson maps to Part. It also
 * points the activity's static back button at the part summary and enables the left drawer, so the
 * part fragment created last decides what that button does.
 */
package com.selvimex.partinformation.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.common.EntityAttribute;
import com.selvimex.domain.part.Part;
import com.selvimex.domain.part.PartAttribute;
import com.selvimex.partinformation.activity.PartInformationActivity;
import com.selvimex.partinformation.common.CheckNavigation;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import org.json.JSONObject;

public class PartAttributeFragment extends Fragment {

    /**
     * Icon font shared by the arrows, the five indicator dots and the activity's back button; it
     * is loaded before setUpSectionHeader because that method applies it.
     */
    Typeface typeFace;
    private TextView prodInfoHeaderTxt, leftArrow, rightArrow, circle_Indicator1, circle_Indicator2, circle_Indicator3, circle_Indicator4, circle_Indicator5,
            txtcode, codeValue, txtValue, txtValValue, txtuom, txtuomValue;
    private LinearLayout layout_code, layout_value, layout_uom, ll_headerpartprice;
    /**
     * Filled from the intent JSON; stays null when the extra is absent or parsing fails.
     */
    Part part;
    PartAttribute partAttribute;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_part_attribute, container, false);
        typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        // Views must be bound first: setUpSectionHeader adds its header into ll_headerpartprice
        // and displayLocaleLabels writes into txtcode and txtValue, all found here.
        intializeViews(view);
        setUpSectionHeader();
        try {
            // Without the extra no values are shown and the rows keep their layout text.
            // getJSONObject throws JSONException instead of returning null when "part" is missing,
            // so that case ends in the catch below.
            if (getActivity().getIntent().getStringExtra("partObj") != null) {
                JSONObject object = new JSONObject(getActivity().getIntent().getStringExtra("partObj"));
                if (object.getJSONObject("part") != null) {
                    Gson gson = new Gson();
                    part = gson.fromJson(object.getJSONObject("part").toString(), Part.class);
                    // Only the first attribute is shown; a part with three attributes displays
                    // entry 0 and ignores entries 1 and 2.
                    if (part != null && part.getPartAttributes().size() > 0) {
                        if (part.getPartAttributes().size() > 0)
                            displayPartAttributeInfo(part.getPartAttributes().get(0).getEntityAttribute());
                    }
                }
            }

        } catch (Exception e) {
            // Any parse or mapping failure is only logged, so the fragment still returns a view
            // with labels but no values.
            e.printStackTrace();
        }
        displayLocaleLabels();
        // txtcrossimg is a static view held by PartInformationActivity; here it becomes a
        // left-arrow icon drawn with the icon font.
        PartInformationActivity.txtcrossimg.setText(PartsCatalogSpecs.getInstance().getActivityInstance().getResources().getString(R.string.PARTS_CATALOG_ICON_LEFT_ARROW));
        PartInformationActivity.txtcrossimg.setTypeface(typeFace);
        PartInformationActivity.txtcrossimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationHandler instance = NavigationHandler.getInstance();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                PartInfoSummaryFragment fragment = new PartInfoSummaryFragment();
                // Replaces the content of container_frame with a new summary fragment through
                // NavigationHandler.
                instance.navigateToFragment(R.id.container_frame, getActivity().getSupportFragmentManager(), fragmentTransaction, fragment);
            }
        });

        // The drawer may not exist, so it is only enabled when present.
        if (PartInformationActivity.getInstance().mzNavigationdrawer != null) {
            PartInformationActivity.getInstance().mzNavigationdrawer.enableLeftNavDrawer();
        }

        return view;
    }

    private void setUpSectionHeader() {
        // Inflated with a null parent, so the header root's XML layout params are not applied;
        // addView below is what attaches it.
        View header = getActivity().getLayoutInflater().inflate(R.layout.partinfo_section_layout, null);
        leftArrow = header.findViewById(R.id.txt_reg_section_leftarrow);
        rightArrow = header.findViewById(R.id.txt_reg_section_rightarrow);

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left arrow pages back to the price section through the activity's own
                // navigation method.
                PartInformationActivity.getInstance().moveToSumaryFragment(new PartPriceFragment());

            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckNavigation checkNavigation = new CheckNavigation();
                // The right arrow picks the next section with content: kit items first, then
                // substitutes, then related parts only when the access-control feature is
                // included. If none applies, the tap does nothing.
                if (checkNavigation.checkForPartKitItems(getActivity().getIntent().getStringExtra("partObj"))) {
                    PartInformationActivity.getInstance().moveToSumaryFragment(new PartKitItemsFragment());
                } else if (checkNavigation.checkForPartSusbstitute(getActivity().getIntent().getStringExtra("partObj"))) {
                    PartInformationActivity.getInstance().moveToSumaryFragment(new PartSubstituteFragment());

                } else {
                    if (AccessControlManager.getInstance().isFeatureIncluded(PartsCatalogSpecs.getInstance().getActivityInstance(), "FEATURE_SHOW_RELATED_PARTINFO_ITEMS")) {
                        PartInformationActivity.getInstance().moveToSumaryFragment(new PartRltdPartKitFragment());
                    }
                }
            }
        });

        circle_Indicator1 = header.findViewById(R.id.tv_cc_home_section_name_dot_1);
        circle_Indicator2 = header.findViewById(R.id.tv_cc_home_section_name_dot_2);
        circle_Indicator3 = header.findViewById(R.id.tv_cc_home_section_name_dot_3);
        circle_Indicator4 = header.findViewById(R.id.tv_cc_home_section_name_dot_4);
        circle_Indicator5 = header.findViewById(R.id.tv_cc_home_section_name_dot_5);
        prodInfoHeaderTxt = header.findViewById(R.id.txt_section_header);

        leftArrow.setTypeface(typeFace);
        rightArrow.setTypeface(typeFace);

        circle_Indicator1.setTypeface(typeFace);
        circle_Indicator2.setTypeface(typeFace);
        circle_Indicator3.setTypeface(typeFace);
        circle_Indicator4.setTypeface(typeFace);
        circle_Indicator5.setTypeface(typeFace);
        // The section title is localized through LocalizationHelper.
        prodInfoHeaderTxt.setText(LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartattribut, R.string.partattribut));

        ll_headerpartprice.addView(header);
    }

    private void intializeViews(View view) {
        ll_headerpartprice = view.findViewById(R.id.ll_headerpartprice);
        layout_code = view.findViewById(R.id.layout_code);
        txtcode = view.findViewById(R.id.txtcode);
        codeValue = view.findViewById(R.id.codeValue);

        layout_value = view.findViewById(R.id.layout_value);
        txtValue = view.findViewById(R.id.txtValue);
        txtValValue = view.findViewById(R.id.txtValValue);

        layout_uom = view.findViewById(R.id.layout_uom);
        txtuom = view.findViewById(R.id.txtuom);
        txtuomValue = view.findViewById(R.id.txtuomValue);

    }

    private void displayPartAttributeInfo(EntityAttribute entityAttribute) {
        // Each field is written only when non-null, so a missing value leaves the text the layout
        // already holds.
        if (entityAttribute.getCode() != null) {
            codeValue.setText(entityAttribute.getCode());
        }
        if (entityAttribute.getValue() != null) {
            txtValValue.setText(entityAttribute.getValue());
        }
        if (entityAttribute.getUom() != null) {
            txtuomValue.setText(entityAttribute.getUom());
        }


    }

    private void displayLocaleLabels() {
        // Only the code and value labels are set here; the unit-of-measure label keeps its layout
        // text.
        txtcode.setText(LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclcode, R.string.code));
        txtValue.setText(LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclvalue, R.string.value));
    }
}
