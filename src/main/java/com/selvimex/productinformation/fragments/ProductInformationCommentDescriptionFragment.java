/*
 * Shows one comment's date and description, read from the fragment arguments "commentDate" and
 * "commentDesc", and puts the "Id" argument into the activity's record-id toolbar text. It hides
 * the activity's spinner, spinner icon and title, and gives the title layout an empty click
 * listener. The registration is loaded the same way as on the distribution page, with an argument
 * JSON copy overriding the activity's copy, but only after the description has been displayed.
 */
package com.selvimex.productinformation.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.productinformation.R;
import com.selvimex.productinformation.activity.ProductInformationViewActivity;

/**
 * @This Fragment class is responsible for displaying the date and
 *       description of a comment in product information
 * 
 */
public class ProductInformationCommentDescriptionFragment extends Fragment {
	TextView commentDate;
	TextView commentDesc;
	private ProductRegistration productRegistration;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.product_info_view_commetnt_description, container,
				false);
		initializeViews(view);

		Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/ccmize.ttf");

		// These are static views shared through the activity, so hiding them here affects its
		// toolbar until another page changes them.
		ProductInformationViewActivity.layout_spinner.setVisibility(View.GONE);
		ProductInformationViewActivity.text_up_spinner_img
				.setVisibility(View.GONE);
		// title clicks are ignored on this page
		ProductInformationViewActivity.titleLayout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});

		ProductInformationViewActivity.text_actionbar_title.setVisibility(View.GONE);

		displayDescription();

		setHasOptionsMenu(true);
		// Any failure in either load is swallowed, leaving the previous value, possibly null.
		try {
			productRegistration = ProductInformationViewActivity.getInstance()
					.getProdRegObj();
		} catch (Exception e) {

		}

		try {
			if (getArguments().containsKey("PROD_REG_OBJ")) {
				Gson gson = new Gson();
				productRegistration = gson.fromJson(
						getArguments()
								.getString("PROD_REG_OBJ"),
						ProductRegistration.class);
			}
		} catch (Exception e) {

		}

		return view;

	}

	private void displayDescription() {
		try {
			// If there are no arguments, the first access throws; the exception is caught and
			// printed, and no text is set. A missing key yields null text instead.
			Bundle bundle = getArguments();
			System.out.println("Bundle values:::" + bundle.getString("commentDate")
					+ "Descr::" + bundle.getString("commentDesc"));
			ProductInformationViewActivity.text_actionbar_Record_id
					.setText(bundle.getString("Id"));
			commentDate.setText(bundle.getString("commentDate"));
			commentDesc.setText(bundle.getString("commentDesc"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initializeViews(View rootView) {
		commentDate = (TextView) rootView.findViewById(R.id.txt_commentDate);
		commentDesc = (TextView) rootView.findViewById(R.id.txt_commentDesc);
	}

}
