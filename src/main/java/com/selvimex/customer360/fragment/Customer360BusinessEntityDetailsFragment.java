/*
 * Shows the names of the current business entity as a list on the customer 360 screens. On view
 * creation it reads the entity from the hosting activity and applies the font to both arrows. It
 * wires the right arrow to the address details page and the shared back arrow to the main view. It
 * then fills the list from getIntl() through CustomerEntityNameListAdapter and sets a localized
 * header.
 */
package com.selvimex.customer360.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.customer360.R;
import com.selvimex.customer360.activity.Customer360ViewActivity;
import com.selvimex.customer360.common.CustomerEntityNameListAdapter;
import com.selvimex.domain.businessentity.BusinessEntity;

public class Customer360BusinessEntityDetailsFragment extends Fragment{

	
	Typeface typeFace ;
	/**
	 * Read from the hosting activity each time the view is created, not passed in arguments.
	 */
	BusinessEntity businessEntityObj ;
    private TextView leftArrow, rightArrow;
    private ListView entityNameList;
    private CustomerEntityNameListAdapter adapter;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
           Bundle savedInstanceState) {
        
        View rootView = inflater.inflate(R.layout.customer360_business_entity_details, container, false);
        typeFace = Typeface.createFromAsset(Customer360ViewActivity.getInstance().getAssets(), "fonts/ccmize.ttf");
        businessEntityObj = Customer360ViewActivity.getInstance().getBusinessEntityObj() ;
    	initializeViews(rootView) ;
    	
    	leftArrow.setTypeface(typeFace) ;
    	rightArrow.setTypeface(typeFace) ;
    	
    	// Only a next-page link is wired here; the left arrow receives its font but no click
    	// listener on this page.
    	rightArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Customer360AddressDetailsFragment newFragment = new Customer360AddressDetailsFragment();
				NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_cust360_info, getFragmentManager(), getFragmentManager().beginTransaction(), newFragment);
			}
		}) ;
    	
    	// Every page resets the activity's static back arrow, so whichever page was created last
    	// owns its action.
    	Customer360ViewActivity.text_back_arrow_img.setText(Customer360ViewActivity.getInstance().getResources().getString(R.string.back_arrow_font));
		Customer360ViewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Customer360ViewFragment newFragment = new Customer360ViewFragment();
				NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_cust360_info, getFragmentManager(), getFragmentManager().beginTransaction(), newFragment);
			}
		}) ;
    	displayInformation() ;
    	displayLocaleLabels(rootView) ;
    	
        return rootView;
    }
    
    /**
     * This method is used to initialize the UI views
     */
    private void initializeViews(View rootView) {
    	leftArrow = (TextView) rootView.findViewById(R.id.cust_info_image_arrow_prev);
        rightArrow = (TextView) rootView.findViewById(R.id.cust_info_image_arrow_next);
        entityNameList = (ListView) rootView.findViewById(R.id.entityNameList);
    }
    
    /**
     * This method is used to display the fetched information
     */
    private void displayInformation() {
		try {
			// A null entity, a null list or an empty list returns before any adapter is made,
			// which leaves the list view empty. Any failure while building the adapter is printed
			// instead of thrown.
			if(businessEntityObj == null || businessEntityObj.getIntl() == null || businessEntityObj.getIntl().size() == 0) {
				return ;
			}
			adapter = new CustomerEntityNameListAdapter(Customer360ViewActivity.getInstance(), businessEntityObj.getIntl()) ;
			entityNameList.setAdapter(adapter) ;
		} catch(Exception e) {
			e.printStackTrace();
		}
    }
    
	private void displayLocaleLabels(View rootView) {
		TextView headerTextView = (TextView) rootView.findViewById(R.id.cust_info_txt_header);
		// The lookup runs twice, once to test for null and once to set the text. A null result
		// keeps the layout's header text.
		if(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_BUSINESS_ENTITY_NAME)) != null) {
			headerTextView.setText(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_BUSINESS_ENTITY_NAME))) ;
		}
	}
}
