/*
 * Shows the attachments page of the customer 360 screens for the business entity held by the
 * hosting activity. When the view is created it fonts and wires the arrows, then starts a
 * background DownloadAttachment task, but only if the entity has attachments and a connection is
 * available; when offline it shows an info dialog instead. The task fetches each attachment
 * through BitmapManager into mMapImages on its worker thread. onPostExecute then closes the
 * progress dialog, and displayAttachments turns the map and the entity's attachment list into one
 * layout added to llmainLayout. task_get keeps the running task so onDestroyView can stop it.
 */
package com.selvimex.customer360.fragment;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.attachments.AttachmentsView;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.customer360.R;
import com.selvimex.customer360.activity.Customer360ViewActivity;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.web.MizeAsyncTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Customer360AttachmentsFragment extends Fragment{
	
	Typeface typeFace ;
	BusinessEntity businessEntityObj ;
    private TextView leftArrow, rightArrow;
    private BitmapManager bitmapManager;
    /**
     * Downloaded bytes keyed by the file name that each download returns, so a later attachment
     * with the same file name replaces the earlier entry. The map is filled only in doInBackground
     * and read in onPostExecute, which AsyncTask runs after the background work ends.
     */
    private Map<String, byte[]> mMapImages = new HashMap<String, byte[]>();
    LinearLayout llmainLayout;
    private DownloadAttachment task_get;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
           Bundle savedInstanceState) {
        
        View rootView = inflater.inflate(R.layout.customer360_attachments_details, container, false);
        typeFace = Typeface.createFromAsset(Customer360ViewActivity.getInstance().getAssets(), "fonts/ccmize.ttf");
        businessEntityObj = Customer360ViewActivity.getInstance().getBusinessEntityObj() ;
    	initializeViews(rootView) ;
    	
    	leftArrow.setTypeface(typeFace) ;
    	rightArrow.setTypeface(typeFace) ;
    	
    	// Only a previous-page link is wired here, leading to the comments page; the right arrow
    	// gets its font but no listener.
    	leftArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Customer360CommentsFragment newFragment = new Customer360CommentsFragment();
				NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_cust360_info, getFragmentManager(), getFragmentManager().beginTransaction(), newFragment);
			}
		}) ;
    	
    	// The back arrow is a static view on the activity, so each page resets its text and
    	// listener on creation, and the page created last decides where back leads.
    	Customer360ViewActivity.text_back_arrow_img.setText(Customer360ViewActivity.getInstance().getResources().getString(R.string.back_arrow_font));
		Customer360ViewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Customer360ViewFragment newFragment = new Customer360ViewFragment();
				NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_cust360_info, getFragmentManager(), getFragmentManager().beginTransaction(), newFragment);
			}
		}) ;
    	displayAttachmentDetails() ;
    	displayLocaleLabels(rootView) ;
    	
        return rootView;
    }
    
    /**
     * This method is used to initialize the UI views
     */
    private void initializeViews(View rootView) {
    	leftArrow = (TextView) rootView.findViewById(R.id.cust_info_image_arrow_prev);
        rightArrow = (TextView) rootView.findViewById(R.id.cust_info_image_arrow_next);
        bitmapManager = new BitmapManager(Customer360ViewActivity.getInstance());
        llmainLayout = (LinearLayout)rootView.findViewById(R.id.main_attach_layout);
    }
    

	private void displayAttachmentDetails() {
		try {
			// The conditions are tested left to right, so a null entity or a null list stops
			// before size() is called. With no attachments nothing is shown and no dialog appears.
			if(businessEntityObj != null && businessEntityObj.getAttachments() != null && businessEntityObj.getAttachments().size() > 0) {
				if (ConnectionManager.getInstance().isInternetAvailable(Customer360ViewActivity.getInstance())) {
					downloadAttachments();
				} else {
					CommonUtilities.getInstance().showDialog(Customer360ViewActivity.getInstance(), null,
							Customer360ViewActivity.getInstance().getString(R.string.MSG_INFO), Customer360ViewActivity.getInstance().getString(R.string.MSG_NETWORK_INFO),
							Customer360ViewActivity.getInstance().getString(R.string.MSG_OK));
				}
			}
		} catch (Exception e) {
			e.printStackTrace() ;
		}
		
	}

	private void downloadAttachments() {
		// The task is kept in a field so onDestroyView can cancel it, and a new task is made on
		// every call because an AsyncTask runs only once.
		task_get = new DownloadAttachment() ;
		task_get.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
	}
	
	/**
	 * Runs on the task's worker thread. A null result or any exception skips just this attachment,
	 * so the loop in doInBackground goes on to the next one.
	 */
	public void downloadAttachment(String urlStr, String key) {
        try {
            FileAttachment fileAttachment = bitmapManager.downloadBitmap(urlStr, key);
            if (fileAttachment != null) {
                mMapImages.put(fileAttachment.getFileName(), fileAttachment.getInputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	public void displayAttachments() {
        try {
            Iterator<Map.Entry<String, byte[]>> iterator = mMapImages.entrySet().iterator();
            AttachmentsView attachmentsView = new AttachmentsView();
            // The layout is built even when no download succeeded, but it is attached only when
            // the map has at least one entry. Any failure here is printed and leaves the page
            // without attachments.
            RelativeLayout attachmentLayout = attachmentsView.getAttachmentsLayout(Customer360ViewActivity.getInstance(), iterator, businessEntityObj.getAttachments());
            if (mMapImages.size() > 0) {
                llmainLayout.addView(attachmentLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	private class DownloadAttachment extends AsyncTask<Void, Void, Void> {
		ProgressDialog progress;
        @Override
        protected void onPreExecute() {
        	// The dialog is indeterminate and not cancelable, so the back key can't close it; the
        	// custom layout then replaces its default content.
        	progress = ProgressDialog.show(getActivity(), null, null, true, false);
	        progress.setContentView(R.layout.progress_bar_layout);
	        TextView tvProgress = (TextView) progress.findViewById(R.id.txtLoading);
	        progress.show();
        }
         
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the attachments layout is built, so it closes even
			// when nothing gets added.
			progress.dismiss();
			displayAttachments() ;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
                // Only a cancel or a failure outside downloadAttachment ends the loop and skips the
                // remaining attachments, for example an element that isn't an EntityAttachment.
                for (int counter = 0; counter < businessEntityObj.getAttachments().size() && !isCancelled(); counter++) {
                    // The attachment's name goes to downloadBitmap as the key, while the map entry
                    // is keyed by the file name that comes back.
                    downloadAttachment(businessEntityObj.getAttachments().get(counter).getUrl(),
                    		businessEntityObj.getAttachments().get(counter).getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
			return null;
		}
	}

    /**
     * A download still running when the view goes (rotation, another page) is cancelled and its
     * dialog closed; the next view created downloads again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (task_get != null) {
            task_get.cancel(true);
            task_get.progress.dismiss();
        }
    }

    /**
     * The header keeps its layout text when the localization lookup for the attachments key
     * returns null.
     */
    private void displayLocaleLabels(View rootView) {
    	TextView headerTextView = (TextView) rootView.findViewById(R.id.cust_info_txt_header);
		if(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_ATTACHMENTS)) != null) {
			headerTextView.setText(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_ATTACHMENTS))) ;
		}
    }
    
}
