/*
 * Shows the "Related" step of the new-registration flow inside RegistrationNewActivity. It takes
 * over the activity's static action bar widgets and shows a progress bar fixed at 50%. It also
 * fills an expandable list with two headers: registration information, which has five child rows,
 * and warranty information, which has none. onCreateView first builds the list data and adapter.
 * It then loads the branding properties from RegistrationSpecs before applying them, and localized
 * labels are applied last, so the button's text comes from localization when a value exists.
 */
package com.selvimex.registration.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.registration.R;
import com.selvimex.registration.activity.RegistrationNewActivity;
import com.selvimex.registration.adapter.ExpandableListAdapter;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.widget.TextProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegistrationNewRelatedInfoFragment extends Fragment {

	ExpandableListAdapter listAdapter;
	ExpandableListView expListView;
	List<String> listDataHeader;
	HashMap<String, List<String>> listDataChild;
	/**
	 * Child indexes follow the order in which prepareListData adds rows to the first header, from
	 * PRODUCT INFORMATION at 0 to ATTACHMENTS at 4.
	 */
	final int CHILD_POSITION_PRODUCT_INFORMATION = 0;
	final int CHILD_POSITION_REGISTRATION_INFORMATION = 1;
	final int CHILD_POSITION_ADDITIONAL_INFORMATION = 2;
	final int CHILD_POSITION_COMMENTS = 3;
	final int CHILD_POSITION_ATTACHMENTS = 4;
	/**
	 * Group indexes follow the order of the headers in listDataHeader: 0 is registration
	 * information and 1 is warranty information.
	 */
	final int PARENT_POSITION_REGISTRATION_INFO = 0;
	final int PARENT_POSITION_WARRANTY_INFO = 1;
	ProductRegistration registrationFormObj = new ProductRegistration();
    ProductRegistration productRegistration = null;
	TextView textIconBesideStatus;
	private Button btnAsoociate;
    public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.registration_new_related_info, container, false);
        // These widgets are static fields on RegistrationNewActivity that each step fragment
        // shares. This step hides the spinner and turns the back arrow into a cross icon.
        RegistrationNewActivity.layout_spinner.setVisibility(View.GONE);

		RegistrationNewActivity.text_back_arrow_img.setText(R.string.REGISTRATION_ICON_BESIDE_TITLE_CROSS2);
		RegistrationNewActivity.text_actionbar_title.setText("Related");
        RegistrationNewActivity.text_back_arrow_img.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// Tapping the cross goes to the summary step through NavigationHandler, in the
				// container ID that RegistrationSpecs holds.
				NewRegistrationSummeryFragment fragment = new NewRegistrationSummeryFragment();
				NavigationHandler.getInstance().navigateToFragment(
				RegistrationSpecs.getInstance().getContainerID(),
				getFragmentManager(), getFragmentManager()
				.beginTransaction(), fragment);
			}
		});


		// The status icon is a glyph from the bundled ccmize font, so the TextView has to use this
		// typeface to draw it.
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/ccmize.ttf");
		textIconBesideStatus = (TextView) rootView
				.findViewById(R.id.img_circle_beside_status);
        textIconBesideStatus.setTypeface(typeface);
		btnAsoociate = (Button) rootView.findViewById(R.id.button_new_reg_related_associate);
		
		// get the listview
		expListView = (ExpandableListView) rootView.findViewById(R.id.lvExp);
		TextProgressBar text_progressbar= (TextProgressBar)rootView.findViewById(R.id.text_progresssbar);
		
		// The label and the progress level are both set to 50, because this view does not compute
		// progress.
		text_progressbar.setText("50%");
		Drawable pdrawable=getResources().getDrawable(R.drawable.progressbarlargepercentage);
		text_progressbar.setProgressDrawable(pdrawable);
		text_progressbar.setProgress(50);
		
		// preparing list data
		prepareListData();

		listAdapter = new ExpandableListAdapter(getActivity(), listDataHeader, listDataChild);

		// setting list adapter
		expListView.setAdapter(listAdapter);

		expListView.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning false lets the ExpandableListView expand or collapse the group as it
				// normally would.
				goToParentFragments(groupPosition);
				return false;
			}
		});

		// Listview on child click listener
		expListView.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				goToChildFragments(childPosition);
				// Returning false marks the click as not handled here, so the list's default
				// child-click behavior still runs.
				return false;
			}
		});

		setHasOptionsMenu(true);
        // Branding has to be loaded before applyBranding reads it, and btnAsoociate has to be
        // found first because both methods change it.
        initBrandPropertiesObject();
        applyBranding(rootView);
        displayLocaleLabels(rootView);
		return rootView;
	}

	private void goToChildFragments(int position) {
		Bundle bundle = new Bundle();
		switch (position) {
        case CHILD_POSITION_PRODUCT_INFORMATION:
            break;
		case CHILD_POSITION_REGISTRATION_INFORMATION:
			break;
		case CHILD_POSITION_ADDITIONAL_INFORMATION:
			break;
		case CHILD_POSITION_COMMENTS:
			break;
		case CHILD_POSITION_ATTACHMENTS:
			break;
		default:
			break;
		}

	}

	private void goToParentFragments(int position) {
		Bundle bundle = new Bundle();
		switch (position) {
		case PARENT_POSITION_REGISTRATION_INFO:
			break;
		case PARENT_POSITION_WARRANTY_INFO:

			break;
		default:
			break;
		}

	}
	
	/**
	 * Returning false passes the menu item on to other handlers.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		return false;
	}

    /**
     * Initialize Branding Properties Object
     */
    private void initBrandPropertiesObject() {
        // The properties are looked up by fully qualified class name. A null result falls back to
        // default properties, so applyBranding never gets a null object.
        mzRegistrationBrandProps = (MZRegistrationBrandProperties)
                RegistrationSpecs.getInstance().brandManager.
                        getBrandingProperties("com.selvimex.domain.branding.MZRegistrationBrandProperties");
        if (mzRegistrationBrandProps == null) {
            mzRegistrationBrandProps = new MZRegistrationBrandProperties();
        }
    }

    /**
     * apply Branding to widgets
     */
    public void applyBranding(View view) {
            if (mzRegistrationBrandProps != null) {
                if (mzRegistrationBrandProps.getRegButtonTextColor() != null && !mzRegistrationBrandProps.getRegButtonTextColor().equals("")) {
                    // The color string must be in a format that Color.parseColor accepts, such as
                    // "#RRGGBB". Other strings make it throw IllegalArgumentException.
                    btnAsoociate.setTextColor(Color.parseColor(mzRegistrationBrandProps.getRegButtonTextColor()));
                }
                if (mzRegistrationBrandProps.getRegButtonTextSize() != null && !mzRegistrationBrandProps.getRegButtonTextSize().equals("")) {
                    // The size is parsed as a float and applied in scaled pixels, so "16" gives
                    // 16sp text.
                    btnAsoociate.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getRegButtonTextSize()));
                }

            }
    }

	/*
	 * Preparing the list data
	 */

	private void prepareListData() {
		listDataHeader = new ArrayList<String>();
		// Children are keyed by header text, so each header string must be unique or a later put
		// would replace an earlier list.
		listDataChild = new HashMap<String, List<String>>();

		// Adding header data

		listDataHeader.add("REGISTRATION INFORMATION");
		listDataHeader.add("WARRANTY INFORMATION");
		
		// Adding child data
		List<String> cukeProductInformation = new ArrayList<String>();
		cukeProductInformation.add("PRODUCT INFORMATION");
		cukeProductInformation.add("REGISTRATION INFORMATION");
		cukeProductInformation.add("ADDITIONAL INFORMATION");
		cukeProductInformation.add("COMMENTS");
		cukeProductInformation.add("ATTACHMENTS");


		// The warranty group maps to an empty list, so expanding it shows no rows.
		List<String> cukePurchaseInformation = new ArrayList<String>();

		// Header, Child data
		listDataChild.put(listDataHeader.get(0), cukeProductInformation);

		listDataChild.put(listDataHeader.get(1), cukePurchaseInformation);
	}


	
	public void displayLocaleLabels(View rootView)
	{
		LocalizationHelper localeHelper = LocalizationHelper.getInstance();

		// The button keeps its layout text unless the helper returns a display value for the
		// associate label key.
		if(localeHelper.getLabelDisplayValue(getResources().getString(
				R.string.REGISTRATION_LABEL_ASSOCIATE)) != null){
			btnAsoociate.setText(localeHelper.getLabelDisplayValue(getResources().getString(
					R.string.REGISTRATION_LABEL_ASSOCIATE)));
		}
	}

}
