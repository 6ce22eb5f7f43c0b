/*
 * Shows one email activity as an expandable list of its notifications, with one group open at a
 * time, plus a reply button. onCreateView reads the record id, description, entity fields and a
 * reply-disabled flag from the arguments. It then calls retrieveEmailDetails, which fetches the
 * record through EntityActivityHandler. If the first record has notifications, they are bound to
 * an EAEmailViewExpandableListAdapter along with the record's sub type. The reply button opens
 * EANewEmailFragment with this fragment's arguments plus an IS_EMAIL_REPLY flag.
 */
package com.selvimex.entityactivity.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.androidutils.R;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.notification.Notification;
import com.selvimex.entityactivity.EntityActivityHandler;
import com.selvimex.entityactivity.activity.EntityActivity;
import com.selvimex.entityactivity.adapter.EAEmailBaseAdapter;
import com.selvimex.entityactivity.adapter.EAEmailViewExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

public class EAViewEmailFragment extends Fragment {

    ListView list_ea_email_result;
    ArrayList<HomeList> resultsList;
    EAEmailBaseAdapter eaEmailBaseAdapter;
    Typeface typeface_images;
    String activityEmailId, activityTypeDesc;
    TextView txt_email_subtitle;
    /**
     * Set to the first record's notifications after a successful fetch; the adapter is given the
     * same list.
     */
    List<Notification> notificationsList;
    FloatingActionButton fab_reply_button;
    TextView fab_reply_icon;
    ExpandableListView exp_list_view_email;
    EAEmailViewExpandableListAdapter eaEmailViewExpandableListAdapter;
    /**
     * These defaults are replaced in onCreateView by the argument values, which may be null.
     */
    private String entityCode = null;
    private String entityStatus ="";
    private String SbName ="";
    /**
     * Read from the DISABLE_REPLY_EMAIL_OPTION argument, false when absent; when true the reply
     * button is hidden.
     */
    private boolean isReplyOptionDisabled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ea_view_email, container, false);
        typeface_images = Typeface.createFromAsset(EntityActivity.getInstance().getAssets(), "fonts/ccmize.ttf");
        list_ea_email_result = (ListView) view.findViewById(R.id.list_ea_email_result);
        exp_list_view_email = (ExpandableListView) view.findViewById(R.id.exp_list_view_email);
        txt_email_subtitle = (TextView) view.findViewById(R.id.txt_email_subtitle);
        fab_reply_icon = (TextView) view.findViewById(R.id.fab_reply_icon);
        fab_reply_button = (FloatingActionButton) view.findViewById(R.id.fab_reply_button);
        fab_reply_icon.setTypeface(typeface_images);


        // The fragment must be created with arguments, because they are read here with no null
        // check.
        activityEmailId = getArguments().getString("activityTypeId");
        activityTypeDesc = getArguments().getString("activityTypeDesc");
        entityCode = getArguments().getString( "entityCode");
        entityStatus=getArguments().getString( "entityStatus");
        SbName=getArguments().getString( "entityType");
        EntityActivity.getInstance().text_actionbar_title.setText("Email");

        EntityActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EntityActivity.getInstance().onBackPressed();
            }
        });
        setHasOptionsMenu(true);

        if (activityEmailId != null) {
            retrieveEmailDetails(activityEmailId);
        }
        if (activityTypeDesc != null) {
            // The subtitle shows the activity description passed in, not data from the fetched
            // record.
            txt_email_subtitle.setText(activityTypeDesc);
        }

        Bundle bundle = getArguments();
        if(bundle != null) {
            isReplyOptionDisabled = bundle.getBoolean("DISABLE_REPLY_EMAIL_OPTION", false);
        }
        fab_reply_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds the flag to this fragment's own arguments Bundle and passes that Bundle on,
                // so the reply screen also gets activityTypeId, the entity fields and the other
                // keys.
                bundle.putBoolean("IS_EMAIL_REPLY", true);
                EntityActivity.getInstance().moveToFragment(new EANewEmailFragment(), bundle);
            }
        });

        // Only single list should be expanded at a time
        exp_list_view_email.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // -1 means no group has been opened yet. For example, with group 0 open, expanding
            // group 2 collapses 0 and records 2; expanding the recorded group again collapses
            // nothing.
            int previousGroup = -1;
            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup)
                    exp_list_view_email.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });

        // Runs after the flag has been read above; it can only hide the reply button, never show
        // it.
        displayFieldsOptionsBasedOnFeaturesAndConditions();
        return view;
    }

    private void displayFieldsOptionsBasedOnFeaturesAndConditions() {
        if(isReplyOptionDisabled) {
            fab_reply_button.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        EntityActivity.getInstance().txt_filter_icon.setVisibility(View.GONE);
        EntityActivity.getInstance().txt_attachment_icon.setVisibility(View.GONE);
    }



    private void retrieveEmailDetails(String emailId) {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int progressCount) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                System.out.println("sam---id--" + mizeResponse);
                if (mizeResponse != null && mizeResponse.getItems() != null) {

                    Gson gson = new Gson();
                    String jsonString = gson.toJson(mizeResponse.getItems());
                    com.selvimex.domain.common.EntityActivity[] entityActivities = gson.fromJson(jsonString, com.selvimex.domain.common.EntityActivity[].class);
                    // The first record must have a non-null notifications list; otherwise no
                    // adapter is set and the list stays as it was.
                    if (entityActivities != null && entityActivities.length > 0 && entityActivities[0].getNotifications() != null) {
                        notificationsList= entityActivities[0].getNotifications();
                        // The adapter gets a null Bundle when the record has no sub type.
                        Bundle bundle = null;
                        if(entityActivities[0].getSubType()!=null) { // passing subtype to the adapter
                            bundle =new Bundle();
                            bundle.putString("ACTIVITY_SUB_TYPE", entityActivities[0].getSubType());
                        }
                        // Show notifications using the expandable list view
                        eaEmailViewExpandableListAdapter = new EAEmailViewExpandableListAdapter(EntityActivity.getInstance(), entityActivities[0].getNotifications(), bundle);
                        exp_list_view_email.setAdapter(eaEmailViewExpandableListAdapter);

                    }
                }
            }
        };

        // An empty id shows a toast instead of making a request.
        if (emailId != null && !emailId.isEmpty()) {
            // Call service to get
            EntityActivityHandler.getInstance().retrieveDetailsFromId((AppCompatActivity) getActivity(), emailId, asyncTaskListener, false);
        } else {
            Toast.makeText(getActivity(), "Invalid Email Id", Toast.LENGTH_SHORT).show();
        }

    }


}
