/*
 * Shows the attachment images of the global attachments and comments screen, taking its data and
 * image map from the GlobalAttachmentsCommentsActivity singleton. onCreateView finds the views,
 * sets the activity's title and back arrow, then reads the domain object and builds the attachment
 * layout. Attachments are drawn only when the domain has at least one attachment and the device
 * reports internet; with no connection an info dialog appears instead. The back arrow replaces
 * this fragment with AttachmentAndCommentsResultFragment in the attachments content frame.
 */
package com.selvimex.channelconnect.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.attachments.AttachmentsView;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.GlobalAttachmentsCommentsActivity;
import com.selvimex.domain.attachmentandcomments.GlobalAttachmentAndCommentsDomain;

import java.util.Iterator;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class GlobalAttachmentsFragment extends Fragment {

    LinearLayout llmainLayout;
    GlobalAttachmentAndCommentsDomain globalAttachmentAndCommentsDomain;
    private BitmapManager bitmapManager;
    private LinearLayout ll_header_reg_view_attachment_details;

    /**
     * The public no-argument constructor lets the framework recreate the fragment from saved
     * state.
     */
    public GlobalAttachmentsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_global_attachments, container, false);
        // Must run before displayAttachmentDetails, which adds views to the llmainLayout found
        // here.
        initializeViews(rootView);

        GlobalAttachmentsCommentsActivity.getInstance().text_actionbar_title.setText("Attachments");
        GlobalAttachmentsCommentsActivity.getInstance().text_back_arrow_img.setText(GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.arrow_left8));

        // The listener is set on the activity's shared back arrow, so it replaces any listener a
        // previous screen set there.
        GlobalAttachmentsCommentsActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // on click of back arrow move to the attachments and comments result fragment
                AttachmentAndCommentsResultFragment attachmentsAndCommentsResultFragment = new AttachmentAndCommentsResultFragment();
                NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_attachments_comments, getFragmentManager(), getFragmentManager().beginTransaction(), attachmentsAndCommentsResultFragment);
            }
        });

        // If the activity holds no domain object yet, displayAttachmentDetails shows nothing.
        globalAttachmentAndCommentsDomain = GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain();
        displayAttachmentDetails();


        setHasOptionsMenu(true);

        return rootView;
    }


    private void initializeViews(View rootView) {

        bitmapManager = new BitmapManager(getActivity());
        llmainLayout = (LinearLayout) rootView.findViewById(R.id.ll_main_layout);
        ll_header_reg_view_attachment_details = (LinearLayout) rootView.findViewById(R.id.ll_header_attachment_comments);

    }



    /**
     * A null domain or an empty attachment list shows nothing and no dialog; only a non-empty list
     * leads to the connection check.
     */
    private void displayAttachmentDetails() {

        if (globalAttachmentAndCommentsDomain != null) {

            if (globalAttachmentAndCommentsDomain.getAttachments() != null && globalAttachmentAndCommentsDomain.getAttachments().size() > 0) {
                if (ConnectionManager.getInstance().isInternetAvailable(GlobalAttachmentsCommentsActivity.getInstance())) {
                    displayAttachments();
                } else {
                    CommonUtilities.getInstance().showDialog(GlobalAttachmentsCommentsActivity.getInstance(), "", "Info", "Please check internet connection", "ok");
                }
            }

        }
    }


    /**
     * Passes an iterator over the activity's image map, together with the domain's attachment
     * list, to AttachmentsView, which builds a single layout. That layout is added only when the
     * map has entries. Any exception is printed and leaves the screen without attachments.
     */
    public void displayAttachments() {

        try {

            // Get the all attachments
            if (GlobalAttachmentsCommentsActivity.getInstance().getmMapImages() != null) {
                Iterator it = GlobalAttachmentsCommentsActivity.getInstance().getmMapImages().entrySet().iterator();

                AttachmentsView mAttachmentsView = new AttachmentsView();

                RelativeLayout llImageLayout = mAttachmentsView.getAttachmentsLayout((AppCompatActivity) getActivity(), it, globalAttachmentAndCommentsDomain.getAttachments());

                if (GlobalAttachmentsCommentsActivity.getInstance().getmMapImages().size() > 0) {
                    llmainLayout.addView(llImageLayout);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
