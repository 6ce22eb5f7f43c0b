/*
 * Builds a scrolling vertical layout in code, takes the activity id from the arguments, retitles
 * the host EntityActivity and wires its back arrow, then requests the activity. The request goes
 * through EntityActivityHandler.retrieveDetailsFromId, whose callback maps the response items to
 * domain EntityActivity objects. The callback then fills detailsLayout through setValuesToFields
 * and addField. detailsLayout is created before the request, so it already exists when the
 * callback fills it.
 */
package com.selvimex.entityactivity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.notification.Notification;
import com.selvimex.domain.notification.NotificationDefinition;
import com.selvimex.entityactivity.EntityActivityHandler;
import com.selvimex.entityactivity.activity.EntityActivity;

/**
 * Shows a text (SMS) activity: who it went to, the contact, the date and the message. The activity is fetched by its "activityTypeId" argument; without one nothing is fetched.
 */
public class EAViewTextFragment extends Fragment {
    /**
     * Holds every label/value pair; setValuesToFields empties it before each fill.
     */
    LinearLayout detailsLayout;
    String activityId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        detailsLayout = new LinearLayout(getActivity());
        detailsLayout.setOrientation(LinearLayout.VERTICAL);
        detailsLayout.setPadding(24, 16, 24, 16);
        scrollView.addView(detailsLayout);

        // Without an arguments bundle or that key, activityId stays null.
        if (getArguments() != null && getArguments().getString("activityTypeId") != null) {
            activityId = getArguments().getString("activityTypeId");
        }
        // The title bar and back arrow are views of the host EntityActivity, reached through its
        // class-level getInstance, so this fragment edits them directly. The back arrow's listener
        // is replaced each time the view is created.
        EntityActivity.getInstance().text_actionbar_title.setText("Text");
        EntityActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EntityActivity.getInstance().onBackPressed();
            }
        });
        // Registering for the options menu makes onCreateOptionsMenu run, and that is where the
        // host's filter and attachment icons are hidden.
        setHasOptionsMenu(true);
        if (activityId != null) {
            retrieveDetails(activityId);
        }
        return scrollView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        EntityActivity.getInstance().txt_filter_icon.setVisibility(View.GONE);
        EntityActivity.getInstance().txt_attachment_icon.setVisibility(View.GONE);
    }

    private void retrieveDetails(String id) {
        // An empty id shows a toast and sends no request. A null id never arrives here, because
        // onCreateView checks for it first.
        if (id.isEmpty()) {
            Toast.makeText(getActivity(), "Invalid Text Id", Toast.LENGTH_SHORT).show();
            return;
        }
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progressCount) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                // isAdded() drops a callback that comes after the fragment has left its activity,
                // when getActivity() would give no context for the views addField creates.
                if (mizeResponse != null && mizeResponse.getItems() != null && isAdded()) {
                    Gson gson = new Gson();
                    // Serialising the items and parsing them again with Gson turns the generic
                    // parsed structure into typed EntityActivity objects. Only the first is shown,
                    // so of two items just the first appears.
                    com.selvimex.domain.common.EntityActivity[] entityActivities = gson.fromJson(gson.toJson(mizeResponse.getItems()), com.selvimex.domain.common.EntityActivity[].class);
                    if (entityActivities != null && entityActivities.length > 0) {
                        setValuesToFields(entityActivities[0]);
                    }
                }
            }
        };
        EntityActivityHandler.getInstance().retrieveDetailsFromId((AppCompatActivity) getActivity(), id, asyncTaskListener, false);
    }

    private void setValuesToFields(com.selvimex.domain.common.EntityActivity entityActivity) {
        // Emptying first stops a repeated callback from appending a second copy of every field.
        detailsLayout.removeAllViews();
        addField("Type", entityActivity.getSubType());
        addField("Date", entityActivity.getDate());
        if (entityActivity.getContact() != null) {
            // First and last names are joined with a space and trimmed. First "F" with last null
            // gives "F", and both null give an empty string, which addField skips.
            String name = (entityActivity.getContact().getFirstName() == null ? "" : entityActivity.getContact().getFirstName())
                    + (entityActivity.getContact().getLastName() == null ? "" : " " + entityActivity.getContact().getLastName());
            addField("Contact", name.trim());
            addField("Phone", entityActivity.getContact().getPhone());
        }
        Notification notification = entityActivity.getNotification();
        if (notification != null) {
            addField("To", notification.getNotificationTo());
            if (notification.getDefns() != null) {
                // Each definition contributes its own Message row, so two definitions show two
                // messages.
                for (NotificationDefinition defn : notification.getDefns()) {
                    addField("Message", defn.getBody());
                }
            }
        }
        addField("Description", entityActivity.getDescription());
        if (entityActivity.getAttachments() != null) {
            for (EntityAttachment attachment : entityActivity.getAttachments()) {
                // Each attachment contributes one Document row with only its name.
                addField("Document", attachment.getName());
            }
        }
    }

    private void addField(String label, String value) {
        // A null or blank value adds neither label nor value, so missing fields leave no empty
        // headings. For example, a phone of " " adds no row.
        if (value == null || value.trim().isEmpty()) {
            return;
        }
        TextView labelView = new TextView(getActivity());
        labelView.setText(label);
        detailsLayout.addView(labelView);
        TextView valueView = new TextView(getActivity());
        valueView.setText(value);
        // Bottom padding keeps each value apart from the next label.
        valueView.setPadding(0, 0, 0, 16);
        detailsLayout.addView(valueView);
    }
}
