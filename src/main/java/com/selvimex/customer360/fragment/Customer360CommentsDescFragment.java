/*
 * Shows the date line and text of one comment, taken from the fragment's arguments, and points the
 * shared back arrow at the comments list.
 */
package com.selvimex.customer360.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.customer360.R;
import com.selvimex.customer360.activity.Customer360ViewActivity;

public class Customer360CommentsDescFragment extends Fragment{
	
	TextView commentDate;
	TextView commentDesc;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.comment_desc_layout, container, false);
		
		Customer360ViewActivity.text_back_arrow_img.setText(Customer360ViewActivity.getInstance().getResources().getString(R.string.back_arrow_font));
		Customer360ViewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Customer360CommentsFragment newFragment = new Customer360CommentsFragment();
				NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_cust360_info, getFragmentManager(), getFragmentManager().beginTransaction(), newFragment);
			}
		}) ;
		
		// The views must be looked up before displayDescription runs, because that method writes
		// into them.
		initializeViews(rootView);
		displayDescription();
		
		return rootView;
	}
	
	private void displayDescription() {
		try {
			// Reads the keys commentDate and commentDesc. With no arguments both text views keep
			// their layout text, and a missing key makes getString return null.
			Bundle bundle = this.getArguments();
			if(bundle != null) {
				commentDate.setText(bundle.getString("commentDate"));
				commentDesc.setText(bundle.getString("commentDesc"));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initializeViews(View rootView) {
		commentDate = (TextView)rootView.findViewById(R.id.txt_commentDate);
		commentDesc  = (TextView)rootView.findViewById(R.id.txt_commentDesc);
	}
	
}
