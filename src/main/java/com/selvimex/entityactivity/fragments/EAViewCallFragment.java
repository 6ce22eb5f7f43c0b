/*
 * Shows the read-only details of one logged call. onCreateView reads the record id from the
 * activityTypeId argument, sets the host activity's title and back arrow, and calls
 * retrieveCallDetails. That method requests the record through EntityActivityHandler and receives
 * the reply in an AsyncTaskListener. The reply's items are converted with Gson into EntityActivity
 * objects, and the first one is passed to setValuesToFields. That method fills the contact, date,
 * type, priority and description values and leaves a view unchanged whenever its source value is
 * null.
 */
package com.selvimex.entityactivity.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.entityactivity.EntityActivityHandler;
import com.selvimex.entityactivity.activity.EntityActivity;

import java.util.ArrayList;
import java.util.List;

public class EAViewCallFragment extends Fragment {
    /**
     * Only the views ending in _value are written, all in setValuesToFields.
     */
    TextView txt_call_view_phone, txt_call_view_phone_value, txt_call_view_first_name, txt_call_view_first_name_value, txt_call_view_last_name, txt_call_view_last_name_value,txt_call_view_date_value,txt_call_view_desc_value,txt_call_view_date,txt_call_view_desc,txt_call_view_type,txt_call_view_priority,txt_call_view_priority_value,txt_call_view_type_value;
    /**
     * Rebuilt in setValuesToFields whenever the record has a priority; it is used to turn a
     * priority code into its display name.
     */
    ArrayList<CatalogEntryCaches> priorityCatalogEntryCaches;
    /**
     * Stays null when the argument is missing; then no request is made and the layout keeps its
     * default text.
     */
    String activityCallId;
    Typeface typeface_images;

    private void initViews(View view) {
        txt_call_view_phone = (TextView) view.findViewById(R.id.txt_call_view_phone);
        txt_call_view_phone_value = (TextView) view.findViewById(R.id.txt_call_view_phone_value);
        txt_call_view_first_name = (TextView) view.findViewById(R.id.txt_call_view_first_name);
        txt_call_view_first_name_value = (TextView) view.findViewById(R.id.txt_call_view_first_name_value);
        txt_call_view_last_name = (TextView) view.findViewById(R.id.txt_call_view_last_name);
        txt_call_view_last_name_value = (TextView) view.findViewById(R.id.txt_call_view_last_name_value);
        txt_call_view_date_value = (TextView) view.findViewById(R.id.txt_call_view_date_value);
        txt_call_view_type_value = (TextView) view.findViewById(R.id.txt_call_view_type_value);
        txt_call_view_priority = (TextView) view.findViewById(R.id.txt_call_view_priority);
        txt_call_view_priority_value = (TextView) view.findViewById(R.id.txt_call_view_priority_value);
        txt_call_view_desc_value = (TextView) view.findViewById(R.id.txt_call_view_desc_value);
        txt_call_view_date = (TextView) view.findViewById(R.id.txt_call_view_date);
        txt_call_view_type = (TextView) view.findViewById(R.id.txt_call_view_type);
        txt_call_view_desc = (TextView) view.findViewById(R.id.txt_call_view_desc);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ea_view_call, container, false);
        typeface_images = Typeface.createFromAsset(EntityActivity.getInstance().getAssets(), "fonts/ccmize.ttf");
        if(getArguments() != null && getArguments().getString("activityTypeId") != null){
            activityCallId = getArguments().getString("activityTypeId");
        }
        initViews(view);
        EntityActivity.getInstance().text_actionbar_title.setText("Call Logs");
        EntityActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EntityActivity.getInstance().onBackPressed();
            }
        });

        // Needed so onCreateOptionsMenu runs and hides the host's filter and attachment icons,
        // which a fragment such as the text composer may have made visible.
        setHasOptionsMenu(true);
        // call service to get value
        if (activityCallId != null) {
            retrieveCallDetails(activityCallId);
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        EntityActivity.getInstance().txt_filter_icon.setVisibility(View.GONE);
        EntityActivity.getInstance().txt_attachment_icon.setVisibility(View.GONE);
    }



    /**
     * The listener is built first, and the request starts only for a non-empty id; an empty id
     * shows a toast instead.
     */
    private void retrieveCallDetails(String callId) {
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
                    // The items are serialized back to JSON and parsed as an EntityActivity array,
                    // which turns whatever form getItems returns into typed objects.
                    String jsonString = gson.toJson(mizeResponse.getItems());
                    com.selvimex.domain.common.EntityActivity[] entityActivities = gson.fromJson(jsonString, com.selvimex.domain.common.EntityActivity[].class);
                    // Only the first record is shown; an empty array leaves the screen unchanged.
                    if (entityActivities != null && entityActivities.length > 0) {
                        setValuesToFields(entityActivities[0]);
                    }
                }
            }
        };

        if (callId != null && !callId.isEmpty()) {
            // Call service to get
            EntityActivityHandler.getInstance().retrieveDetailsFromId((AppCompatActivity) getActivity(), callId, asyncTaskListener, false);
        } else {
            Toast.makeText(getActivity(), "Invalid Call Id", Toast.LENGTH_SHORT).show();
        }
    }

    private void setValuesToFields(com.selvimex.domain.common.EntityActivity entityActivity) {
        if(entityActivity.getContact() != null){
            if(entityActivity.getContact().getFirstName() != null){
                txt_call_view_first_name_value.setText(entityActivity.getContact().getFirstName());
            }
            if(entityActivity.getContact().getLastName() != null){
                txt_call_view_last_name_value.setText(entityActivity.getContact().getLastName());
            }
            // Phone and extension are joined with a dash. With only an extension the text starts
            // with "-", so a null phone and extension "22" give "-22". With neither value the
            // phone view is set to an empty string.
            String phone = "";
            if(entityActivity.getContact().getPhone() != null){
                phone = phone + entityActivity.getContact().getPhone();
            }
            if(entityActivity.getContact().getPhoneExt() != null){
                phone = phone + "-" +entityActivity.getContact().getPhoneExt();
            }
            txt_call_view_phone_value.setText(phone);
        }
        if(entityActivity.getDate() != null){
            // The date is shown as the string received, with no formatting.
            txt_call_view_date_value.setText(entityActivity.getDate());
        }
        if(entityActivity.getSubType() != null){
            txt_call_view_type_value.setText(entityActivity.getSubType());
        }

        if(entityActivity.getPriority() != null) {
            priorityCatalogEntryCaches = new ArrayList<>();
            List<CatalogItem> catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("ActivityPriority", EntityActivity.getInstance());
            if (catalogItems != null && catalogItems.size() != 0) {
                priorityCatalogEntryCaches.addAll(catalogItems.get(0).getCatalogEntryCaches());
            }
            // addEmptyValues may return a different list, so the field is reassigned to its result
            // before the search.
            priorityCatalogEntryCaches = CatalogUtils.getInstance().addEmptyValues(priorityCatalogEntryCaches);
            if (priorityCatalogEntryCaches.size() > 0) {
                // A linear search for the first entry whose code equals the priority, ignoring
                // case; for example, priority "high" matches code "HIGH" and shows that entry's
                // name. If nothing matches, the priority view is left as it was.
                for (int i = 0; i < priorityCatalogEntryCaches.size(); i++) {
                    if (entityActivity.getPriority().equalsIgnoreCase(priorityCatalogEntryCaches.get(i).getEntryCode())) {
                        txt_call_view_priority_value.setText(priorityCatalogEntryCaches.get(i).getEntryName());
                        break;
                    }
                }
            }
        }
        if(entityActivity.getDescription() != null){
            // The description is set only when present, like every other field here.
            txt_call_view_desc_value.setText(entityActivity.getDescription());
        }
    }


}
