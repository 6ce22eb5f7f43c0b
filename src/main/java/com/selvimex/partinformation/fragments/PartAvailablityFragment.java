/*
 * Shows a part's availability (code, name and available quantity from its first availability
 * entry) under a section header with paging arrows and a section dropdown. onCreateView first
 * builds the seven localized dropdown labels. It then binds the views and builds the header, which
 * copies those labels into the spinner's adapter. Next it parses the host activity's "partObj"
 * extra with Gson into the partscatalog Part type. Like PartAttributeFragment, it points the
 * activity's static back button at the summary and enables the left drawer. The arrow taps and the
 * back button each replace the content of container_frame through NavigationHandler.
 */
package com.selvimex.partinformation.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.part.PartAvailability;
import com.selvimex.domain.partscatalog.Part;
import com.selvimex.partinformation.activity.PartInformationActivity;
import com.selvimex.partinformation.adapter.PartInfoChildSpinnerAdapter;
import com.selvimex.partinformation.common.ActionBarSpinner;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;

import java.util.ArrayList;

import org.json.JSONObject;

public class PartAvailablityFragment extends Fragment {
    private TextView prodInfoHeaderTxt, txtcode, txtcodeval, txtname, txtnameValue, txtavailqty, txtavailqtyval;
    private TextView leftArrow, rightArrow, circle_Indicator1, circle_Indicator2, circle_Indicator3, circle_Indicator4, circle_Indicator5,
            txt_reg_section_page_indicator;
    private ActionBarSpinner tv_spinner;
    private LinearLayout ll_headerpartprice, layout_code, layout_name, layout_value;
    /**
     * Localized section names for the header dropdown. They must be built in onCreateView before
     * setUpSectionHeader runs, because reading them earlier would throw a NullPointerException on
     * the null array.
     */
    private String[] dropDownItems;
    private Typeface typeFace;
    /**
     * Backing list handed to the spinner adapter; it is cleared and refilled on each header build,
     * so afterwards it holds exactly the seven labels.
     */
    ArrayList<String> filteredData = new ArrayList<>();
    Part part;
    /**
     * First availability entry of the parsed part; showPartAvailability does nothing while it is
     * null.
     */
    PartAvailability partAvailability;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_part_availablity, container, false);
        typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        // The array order is the dropdown order: part, price, kit, serial, substitute, component,
        // where-used.
        dropDownItems = new String[]{LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpart, R.string.part),
                LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartprice, R.string.partprice),
                LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartkit, R.string.partkit),
                LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartserial, R.string.partserial),
                LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartsubstitute, R.string.partsubstitute),
                LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartcomponent, R.string.partcomponent),
                LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartwhereused, R.string.partwhereused)};
        // Must run before setUpSectionHeader, which adds the header to ll_headerpartprice bound
        // here.
        initViews(view);
        setUpSectionHeader();

        try {
            if (getActivity().getIntent().getStringExtra("partObj") != null) {
                JSONObject object = new JSONObject(getActivity().getIntent().getStringExtra("partObj"));
                // getJSONObject throws JSONException instead of returning null when "part" is
                // missing, so that case goes to the catch.
                if (object.getJSONObject("part") != null) {
                    Gson gson = new Gson();
                    part = gson.fromJson(object.getJSONObject("part").toString(), Part.class);
                    // Guards against an empty list and a null first element; availabilities of
                    // [null, X] show nothing rather than X.
                    if (part != null && part.getPartAvailabilities().size() != 0 && part.getPartAvailabilities().get(0) != null) {
                        partAvailability = part.getPartAvailabilities().get(0);
                        showPartAvailability();
                    }
                }
            }

        } catch (Exception e) {
            // Failures are only logged; the view is still returned with labels but no values.
            e.printStackTrace();
        }
        displayLocaleLabels();
        // Takes over the activity's static back button as a left-arrow icon that returns to the
        // part summary.
        PartInformationActivity.txtcrossimg.setText(PartsCatalogSpecs.getInstance().getActivityInstance().getResources().getString(R.string.PARTS_CATALOG_ICON_LEFT_ARROW));
        PartInformationActivity.txtcrossimg.setTypeface(typeFace);
        PartInformationActivity.txtcrossimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationHandler instance = NavigationHandler.getInstance();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                PartInfoSummaryFragment fragment = new PartInfoSummaryFragment();
                instance.navigateToFragment(R.id.container_frame, getActivity().getSupportFragmentManager(), fragmentTransaction, fragment);
            }
        });

        // The drawer is only enabled when the activity has one.
        if (PartInformationActivity.getInstance().mzNavigationdrawer != null) {
            PartInformationActivity.getInstance().mzNavigationdrawer.enableLeftNavDrawer();
        }
        displayLocaleLabels();
        return view;
    }

    private void initViews(View view) {
        ll_headerpartprice = view.findViewById(R.id.ll_headerpartprice);

        layout_code = view.findViewById(R.id.layout_code);
        txtcode = view.findViewById(R.id.txtcode);
        txtcodeval = view.findViewById(R.id.txtcodeval);

        layout_name = view.findViewById(R.id.layout_name);
        txtname = view.findViewById(R.id.txtname);
        txtnameValue = view.findViewById(R.id.txtnameValue);

        layout_value = view.findViewById(R.id.layout_value);
        txtavailqty = view.findViewById(R.id.txtavailqty);
        txtavailqtyval = view.findViewById(R.id.txtavailqtyval);

    }

    private void setUpSectionHeader() {
        // Inflated with a null parent; addView at the end of this method attaches it, and the
        // root's XML layout params are not applied.
        View header = getActivity().getLayoutInflater().inflate(R.layout.partinfo_section_layout, null);
        leftArrow = header.findViewById(R.id.txt_reg_section_leftarrow);
        rightArrow = header.findViewById(R.id.txt_reg_section_rightarrow);

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Left goes to PartInfoFragment and right to PartPriceFragment, both through
                // moveToFragment rather than the activity's moveToSumaryFragment.
                moveToFragment(new PartInfoFragment());
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToFragment(new PartPriceFragment());

            }
        });

        circle_Indicator1 = header.findViewById(R.id.tv_cc_home_section_name_dot_1);
        circle_Indicator2 = header.findViewById(R.id.tv_cc_home_section_name_dot_2);
        circle_Indicator3 = header.findViewById(R.id.tv_cc_home_section_name_dot_3);
        circle_Indicator4 = header.findViewById(R.id.tv_cc_home_section_name_dot_4);
        circle_Indicator5 = header.findViewById(R.id.tv_cc_home_section_name_dot_5);
        prodInfoHeaderTxt = header.findViewById(R.id.txt_section_header);
        txt_reg_section_page_indicator = header.findViewById(R.id.txt_reg_section_page_indicator);
        tv_spinner = header.findViewById(R.id.spinner_reg_section_dropdown);

        leftArrow.setTypeface(typeFace);
        rightArrow.setTypeface(typeFace);

        circle_Indicator1.setTypeface(typeFace);
        circle_Indicator2.setTypeface(typeFace);
        circle_Indicator3.setTypeface(typeFace);
        circle_Indicator4.setTypeface(typeFace);
        circle_Indicator5.setTypeface(typeFace);
        // Needs prodInfoHeaderTxt and tv_spinner, found just above, and dropDownItems built in
        // onCreateView.
        addingRegistrationChildSpinner();

        prodInfoHeaderTxt.setText(LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartavaile, R.string.partavail));
        ll_headerpartprice.addView(header);
    }


    private void addingRegistrationChildSpinner() {

        // Clearing first keeps repeated header builds from stacking duplicate labels.
        filteredData.clear();
        for (int i = 0; i < dropDownItems.length; i++) {
            filteredData.add(dropDownItems[i]);
        }

        // Tapping the title opens the dropdown by forwarding a click to the spinner.
        prodInfoHeaderTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_spinner.performClick();
            }
        });
        PartInfoChildSpinnerAdapter partInfoChildSpinnerAdapter = new PartInfoChildSpinnerAdapter((AppCompatActivity) getActivity(), filteredData);

        tv_spinner.setAdapter(partInfoChildSpinnerAdapter);
        // Both callbacks are empty, so picking a section in the dropdown changes nothing else on
        // screen.
        tv_spinner.setOnItemSelectedEvenIfUnchangedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
    }

    private void showPartAvailability() {
        // Each of the three values is written only when non-null; missing ones keep the layout's
        // text.
        if (partAvailability != null) {
            if (partAvailability.getCode() != null) {
                txtcodeval.setText(partAvailability.getCode());
            }
            if (partAvailability.getName() != null) {
                txtnameValue.setText(partAvailability.getName());
            }
            if (partAvailability.getAvailableQuantity() != null) {
                txtavailqtyval.setText(partAvailability.getAvailableQuantity());
            }
        }
    }

    private void displayLocaleLabels() {
        txtcode.setText(LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclcode, R.string.code));
        txtname.setText(LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclname, R.string.name));
        // The available-quantity label is looked up under the lclvalue key, with availqty as the
        // other resource passed.
        txtavailqty.setText(LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclvalue, R.string.availqty));
    }

    /**
     * Starts a fresh transaction on each call and passes it, with the fragment manager, the
     * fragment and the container_frame id, to NavigationHandler.
     */
    private void moveToFragment(Fragment fragment) {
        NavigationHandler instance = NavigationHandler.getInstance();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        instance.navigateToFragment(R.id.container_frame, getActivity().getSupportFragmentManager(), fragmentTransaction, fragment);
    }

}
