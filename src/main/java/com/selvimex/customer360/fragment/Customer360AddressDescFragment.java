/*
 * Shows one address in detail: whether it is primary, its type, the full address text and phone
 * lines, all read as strings from the fragment arguments. onCreateView inflates the layout and
 * points the activity's shared back arrow at Customer360AddressDetailsFragment. It then finds the
 * value views, fills them, and replaces the static labels with localized text where available.
 * initializeViews must run before displayEntityDesc, because the latter writes into the fields the
 * former sets.
 */
package com.selvimex.customer360.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.customer360.R;
import com.selvimex.customer360.activity.Customer360ViewActivity;

public class Customer360AddressDescFragment extends Fragment {
	/**
	 * These four value views are filled from the argument keys put by the address list's row
	 * click.
	 */
	TextView	isPrimaryValue;
	TextView	typeValue;
	TextView	addressValue;
	TextView	phoneInfo;
	
	public Customer360AddressDescFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.customer360_address_desc, container, false);
        
        // text_back_arrow_img is a static view on the activity. Each fragment replaces its text
        // and listener, so from here back leads to the address list.
        Customer360ViewActivity.text_back_arrow_img.setText(Customer360ViewActivity.getInstance().getResources().getString(R.string.back_arrow_font));
        Customer360ViewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Customer360AddressDetailsFragment customer360AddressDetailsFragment = new Customer360AddressDetailsFragment();
                // A new list fragment is built on each press, so it reloads the addresses from the
                // activity.
                NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_cust360_info, getFragmentManager(), getFragmentManager().beginTransaction(), customer360AddressDetailsFragment);
            }
        });


        // Registers this fragment for options-menu callbacks from its host activity.
        setHasOptionsMenu(true);

        initializeViews(view);
        displayEntityDesc();
        displayLocaleLabels(view);
        return view;
    }

	/**
	 * Looks up the value views only; the label views are found separately in displayLocaleLabels.
	 */
	private void initializeViews(View view) {
		isPrimaryValue = (TextView) view.findViewById(R.id.txt_is_primary_value);;
		typeValue = (TextView) view.findViewById(R.id.txt_type_value);;
		addressValue = (TextView) view.findViewById(R.id.txt_address_value);;
		phoneInfo = (TextView) view.findViewById(R.id.txt_phone_info_value);;
	}
	
	private void displayEntityDesc() {
		Bundle mbundle = getArguments();
		
		// Without arguments the value views keep their layout text. With arguments, each missing
		// key becomes an empty string, for example when the address had no phones and PHONE_INFO
		// was never put.
		if(mbundle != null){
			try{
				isPrimaryValue.setText(mbundle.getString("IS_PRIMARY_ADD", ""));
				typeValue.setText(mbundle.getString("ADDR_TYPE", ""));
				addressValue.setText(mbundle.getString("ADDRESS_VAL", ""));
				phoneInfo.setText(mbundle.getString("PHONE_INFO", ""));
			}catch(Exception e){
		    	  e.printStackTrace();
			}
		}
	}
	/**
	 * Label keys come from string resources and are then resolved through LocalizationHelper.
	 */
	private void displayLocaleLabels(View view) {
		TextView is_primary = (TextView)view.findViewById(R.id.txt_is_primary);
		TextView type = (TextView)view.findViewById(R.id.txt_type);
		TextView address = (TextView)view.findViewById(R.id.txt_address);
		TextView phone_info = (TextView)view.findViewById(R.id.txt_phone_info);
		
		// A null localized value keeps the layout's own label. An empty or blank value is still
		// applied, unlike the card adapter, which falls back on blank text.
		if(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_IS_PRIMARY)) != null){
			is_primary.setText(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_IS_PRIMARY)));
		}
		if(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_TYPE)) != null){
			type.setText(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_TYPE)));
		}
		
		if(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_ADDRESS)) != null){
			address.setText(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_ADDRESS)));
		}
		
		if(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_PHONE_INFO)) != null){
			phone_info.setText(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_PHONE_INFO)));
		}
	}
}
