/*
 * Shows the current business entity's comments in two lists, external and internal, on the
 * customer 360 screens. Each view creation rebuilds both lists from the entity's comments and sets
 * a CommentsListViewAdapter on each. It also adds click handlers that open
 * Customer360CommentsDescFragment with the tapped comment's id, text and date line. The left arrow
 * leads to contact details, the right arrow to attachments and the shared back arrow to the main
 * view. The internal section is shown only when the user session's business entity type code is
 * "company", ignoring case.
 */
package com.selvimex.customer360.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.customer360.R;
import com.selvimex.customer360.activity.Customer360ViewActivity;
import com.selvimex.customer360.common.CommentsListViewAdapter;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.common.EntityComment;

import java.util.ArrayList;
import java.util.List;

public class Customer360CommentsFragment extends Fragment{
	
	/**
	 * Comments split by type. The click handlers index into these same lists, so they must stay
	 * the lists handed to the adapters.
	 */
	List<EntityComment> internalList;
	List<EntityComment> externalList;
	Typeface typeFace ;
	BusinessEntity businessEntityObj ;
    private TextView leftArrow, rightArrow;
    private ListView listViewInternal, listViewExternal; 
    private CommentsListViewAdapter internalCommentsListAdapter, externalCommentsListAdapter;
    LinearLayout layoutInternal, layoutExternal;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
           Bundle savedInstanceState) {
        
        View rootView = inflater.inflate(R.layout.customer360_comments_details, container, false);
        typeFace = Typeface.createFromAsset(Customer360ViewActivity.getInstance().getAssets(), "fonts/ccmize.ttf");
        businessEntityObj = Customer360ViewActivity.getInstance().getBusinessEntityObj() ;
        // Fresh lists are made on every view creation, so coming back to this page doesn't append
        // the comments a second time.
        internalList = new ArrayList<EntityComment>();
        externalList = new ArrayList<EntityComment>();
        initializeViews(rootView) ;
    	
    	leftArrow.setTypeface(typeFace) ;
    	rightArrow.setTypeface(typeFace) ;
    	
    	// The left and right arrows link to contact details and attachments, so this page sits
    	// between those two in the arrow sequence.
    	leftArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Customer360ContactDetailsFragment newFragment = new Customer360ContactDetailsFragment();
				NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_cust360_info, getFragmentManager(), getFragmentManager().beginTransaction(), newFragment);
			}
		}) ;
    	
    	rightArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Customer360AttachmentsFragment newFragment = new Customer360AttachmentsFragment();
				NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_cust360_info, getFragmentManager(), getFragmentManager().beginTransaction(), newFragment);
			}
		}) ;
    	
    	Customer360ViewActivity.text_back_arrow_img.setText(Customer360ViewActivity.getInstance().getResources().getString(R.string.back_arrow_font));
		Customer360ViewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Customer360ViewFragment newFragment = new Customer360ViewFragment();
				NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_cust360_info, getFragmentManager(), getFragmentManager().beginTransaction(), newFragment);
			}
		}) ;
    	displayCommentDetails() ;
    	displayLocaleLabels(rootView) ;
    	
    	// Visibility is decided after the lists are filled, so the internal adapter is set even
    	// when its section ends up hidden.
    	checkPrivilegeToShowComments();
        return rootView;
    }
    
    private void checkPrivilegeToShowComments() {
    	// The session is read twice. A null session hides the internal section, and the type code
    	// is compared as a string ignoring case, so "Company" also matches.
    	if(CommonUtilities.getInstance().getUserSessionInfo(getActivity()) != null &&
    			CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getBusinessEntity().getTypeCode().toString().equalsIgnoreCase("company")) {
    		layoutInternal.setVisibility(View.VISIBLE);
    	} else {
    		layoutInternal.setVisibility(View.GONE);
    	}
    }
    
    /**
     * This method is used to initialize the UI views
     */
    private void initializeViews(View rootView) {
    	leftArrow = (TextView) rootView.findViewById(R.id.cust_info_image_arrow_prev);
        rightArrow = (TextView) rootView.findViewById(R.id.cust_info_image_arrow_next);
        listViewExternal = (ListView) rootView.findViewById(R.id.listViewExternal) ;
        listViewInternal = (ListView) rootView.findViewById(R.id.listViewInternal) ;
        layoutInternal = (LinearLayout) rootView.findViewById(R.id.layoutInternal);
     	layoutExternal = (LinearLayout) rootView.findViewById(R.id.layoutExternal);
    }
    
    private void displayCommentDetails() {
		try {
			// With a null entity neither list gets an adapter or a click handler. With no
			// comments, both lists get adapters over empty lists.
			if(businessEntityObj != null) {
				if(businessEntityObj.getComments() != null && businessEntityObj.getComments().size() > 0) {
					for(int i=0; i<businessEntityObj.getComments().size(); i++) {
						// Types are matched ignoring case, and any other type (or none) lands in
						// neither list.
						if("External".equalsIgnoreCase(businessEntityObj.getComments().get(i).getCommentType())) {
							externalList.add(businessEntityObj.getComments().get(i));
						}
						if("Internal".equalsIgnoreCase(businessEntityObj.getComments().get(i).getCommentType())) {
							internalList.add(businessEntityObj.getComments().get(i));
						}
					}
				}
				externalCommentsListAdapter = new CommentsListViewAdapter(Customer360ViewActivity.getInstance(), externalList);
				listViewExternal.setAdapter(externalCommentsListAdapter);
				
				internalCommentsListAdapter = new CommentsListViewAdapter(Customer360ViewActivity.getInstance(), internalList);
				listViewInternal.setAdapter(internalCommentsListAdapter);
				
				// position is used directly as an index into externalList. The date line joins the
				// trimmed created date and the updating user: a date " D1 " with user "u1" gives
				// "D1 | u1", and a null user gives "D1 | null". A null id, text or date throws
				// inside the try, which is printed and opens no page.
				listViewExternal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		            @Override
		            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		            	try {
		            		Bundle args = new Bundle();
		            		args.putString("Id", externalList.get(position).getId().trim());
		            		args.putString("commentDesc", externalList.get(position).getComments().trim());
		            		String updatedByUser = externalList.get(position).getUpdatedByUser();
		            		args.putString("commentDate", externalList.get(position).getCreatedDate().trim()+" | "+updatedByUser);
		    				Customer360CommentsDescFragment newFragment = new Customer360CommentsDescFragment();
		    				// The description page looks up the commentDate and commentDesc keys
		    				// built here; the Id key is not read there.
		    				NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_cust360_info, getFragmentManager(), getFragmentManager().beginTransaction(), newFragment, args);
		            	} catch(Exception e) {
		            		e.printStackTrace();
		            	}
		            }
				});
				
				// Same steps as the external handler, applied to internalList.
				listViewInternal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		            @Override
		            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		            	try {
		            		Bundle args = new Bundle();
		            		args.putString("Id", internalList.get(position).getId().trim());
		            		args.putString("commentDesc", internalList.get(position).getComments().trim());
		            		String updatedByUser = internalList.get(position).getUpdatedByUser();
		            		args.putString("commentDate", internalList.get(position).getCreatedDate().trim()+" | "+updatedByUser);
		    				Customer360CommentsDescFragment newFragment = new Customer360CommentsDescFragment();
		    				NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_cust360_info, getFragmentManager(), getFragmentManager().beginTransaction(), newFragment, args);
		            	} catch(Exception e) {
		            		e.printStackTrace();
		            	}
		            }
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Sets three labels from localization keys: the header and the external and internal captions.
     * Each label keeps its layout text when its lookup returns null.
     */
    private void displayLocaleLabels(View rootView) {
   	 	TextView headerTextView = (TextView) rootView.findViewById(R.id.cust_info_txt_header);
   	 	TextView externalTxtLabel = (TextView) rootView.findViewById(R.id.txtExternal);
   	 	TextView internalTxtLabel = (TextView) rootView.findViewById(R.id.txtInternal);
	    if(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_COMMENTS)) != null) {
	    	headerTextView.setText(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_COMMENTS))) ;
	    }
	   
		 if(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_EXTERNAL)) != null) {
			 externalTxtLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_EXTERNAL))) ;
		 }
		 
		 if(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_INTERNAL)) != null) {
			 internalTxtLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_INTERNAL))) ;
		 }
    }
}
