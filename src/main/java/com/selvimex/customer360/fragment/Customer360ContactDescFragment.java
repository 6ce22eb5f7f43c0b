/*
 * Shows the details of one contact, read-only. The values come from the argument Bundle that
 * Customer360ContactDetailsFragment fills when a contact row is tapped, and the labels come from
 * the localization service. onCreateView first points the activity's shared back-arrow view at the
 * contact list. It then looks up the value views, fills them from the arguments and finally
 * replaces the default labels. The argument keys (CONTACT_TYPE, FIRST_NAME, LAST_NAME, DEPARTMENT,
 * PHONE_NO, EMAIL, PREFERRED_CONTACT_METHOD) must match the ones the list fragment writes.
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

public class Customer360ContactDescFragment extends Fragment {
	
	// Text view instance variables
		TextView txt_contact_type_value;
		/**
		 * These value views are null until initializeViews runs, so displayEntityDesc must not be
		 * called before it.
		 */
		TextView txt_first_name_value;
		TextView txt_last_name_value; 
		TextView txt_department_value; 
		TextView txt_phone_value;
		TextView txt_email_value;
		TextView txt_preferred_contact_method_value;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.customer360_contact_desc, container, false);
		// The back-arrow TextView is a static field of the activity shared by every screen, so
		// this listener replaces the one the previous fragment set. While this fragment is shown,
		// back always opens a fresh contact list.
		Customer360ViewActivity.text_back_arrow_img.setText(Customer360ViewActivity.getInstance().getResources().getString(R.string.back_arrow_font));
		Customer360ViewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Customer360ContactDetailsFragment customer360ContactDetailsFragment = new Customer360ContactDetailsFragment();
				NavigationHandler.getInstance().navigateToFragment(
						R.id.content_frame_cust360_info,
						Customer360ContactDescFragment.this.getFragmentManager(),
						Customer360ContactDescFragment.this.getFragmentManager()
								.beginTransaction(), customer360ContactDetailsFragment);
				
			}
		});
		
		// Registers the fragment for options-menu callbacks.
		setHasOptionsMenu(true);
		// The order matters: the views are bound first, then filled with contact values, then
		// given localized labels.
		initializeViews(view);
		displayEntityDesc();
		displayLocaleLabels(view);
		return view;
	}
	
	//initialize the view instance variables
	private void initializeViews(View view) {
		txt_contact_type_value = (TextView) view.findViewById(R.id.txt_contact_type_value);
		txt_first_name_value = (TextView) view.findViewById(R.id.txt_first_name_value);
		txt_last_name_value = (TextView) view.findViewById(R.id.txt_last_name_value); 
		txt_department_value = (TextView) view.findViewById(R.id.txt_department_value);
		txt_phone_value = (TextView) view.findViewById(R.id.txt_phone_value);
		txt_email_value = (TextView) view.findViewById(R.id.txt_email_value);
		txt_preferred_contact_method_value = (TextView) view.findViewById(R.id.txt_preferred_contact_method_value); 
	}

	// display the contact information
	private void displayEntityDesc() {
		// getArguments returns null when the fragment was created without a Bundle. In that case
		// every value view keeps the text from the layout.
		Bundle contactDat = this.getArguments();
		if (contactDat != null) {
			try {
				// The two-argument getString returns the default "" both when the key is absent
				// and when a null was stored under it. For example, a contact with no department
				// passes DEPARTMENT as null and the field shows empty text.
				txt_contact_type_value.setText(contactDat.getString("CONTACT_TYPE", ""));
				txt_first_name_value.setText(contactDat.getString("FIRST_NAME", ""));
				txt_last_name_value.setText(contactDat.getString("LAST_NAME", ""));
				txt_department_value.setText(contactDat.getString("DEPARTMENT", ""));
				txt_phone_value.setText(contactDat.getString("PHONE_NO", ""));
				txt_email_value.setText(contactDat.getString("EMAIL", ""));
				txt_preferred_contact_method_value.setText(contactDat.getString("PREFERRED_CONTACT_METHOD", ""));
			} 
			catch (Exception exception) {
					// Any failure is logged and the remaining fields are left as they were. The
					// view is still returned.
					exception.printStackTrace();
			}
		}
	}

	// display the locale based labels
	private void displayLocaleLabels(View v) 
	{
		// The label views are looked up locally because only this method uses them. For each
		// label, the key string is read from resources and passed to LocalizationHelper. The
		// layout text is replaced only when the lookup is non-null. The preferred-contact-method
		// label instead uses getLocaleString with R.string.preferred_contact_method as a second
		// resource, and its result is set without a null check.
		TextView txt_contact_type = (TextView) v.findViewById(R.id.txt_contact_type);
		TextView txt_first_name = (TextView) v.findViewById(R.id.txt_first_name);
		TextView txt_last_name = (TextView) v.findViewById(R.id.txt_last_name);
		TextView txt_department = (TextView) v.findViewById(R.id.txt_department);
		TextView txt_phone = (TextView) v.findViewById(R.id.txt_phone);
		TextView txt_email = (TextView) v.findViewById(R.id.txt_email);
		TextView txt_preferred_contact_method = (TextView) v.findViewById(R.id.txt_preferred_contact_method);
		
		// Contact Type
		if (LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_CONT_TYPE)) != null) {
			txt_contact_type.setText(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_CONT_TYPE)));
		}
		
		// First Name
		if (LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_FRIST_NAME)) != null) {
			txt_first_name.setText(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_FRIST_NAME)));
		}
		
		// Last Name
		if (LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_LAST_NAME)) != null) {
			txt_last_name.setText(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_LAST_NAME)));
		}
		
		// Department
		if (LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_DEPART)) != null) {
			txt_department.setText(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_DEPART)));
		}

		// Phone
		if (LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_PHONE)) != null) {
			txt_phone.setText(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_PHONE)));
		}
		
		// Email
		if (LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_EMAIL)) != null) {
			txt_email.setText(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_EMAIL)));
		}
		
		// Preferred Contact Method
		txt_preferred_contact_method.setText(LocalizationHelper.getInstance().getLocaleString(Customer360ViewActivity.getInstance(), R.string.LOCALE_LABEL_PRFRD_CNT_MTD, R.string.preferred_contact_method));
		
	}

}
