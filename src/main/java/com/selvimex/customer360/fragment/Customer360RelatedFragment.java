/*
 * Inflates the related list, then straight away requests the child business entities of the
 * customer held by the running Customer360ViewActivity. The request goes through GenericAsyncTask
 * with code and an optional typeCode as query parameters. When it completes, the items are
 * converted with Gson into BusinessEntity objects, turned into name-only BusinessEntityIntl
 * entries, and shown through CustomerEntityNameListAdapter. A missing customer or a response that
 * is not a success ends in an empty list with the no-records text visible.
 */
package com.selvimex.customer360.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.customer360.R;
import com.selvimex.customer360.activity.Customer360ViewActivity;
import com.selvimex.customer360.common.CustomerEntityNameListAdapter;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityIntl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The customer's related organizations: the business entities under the shown customer
 * (GET /retrieve/childBusinessEntity?code=&typeCode=), listed by name.
 */
public class Customer360RelatedFragment extends Fragment {

    /**
     * Set in onCreateView. showRelated checks it before use because the result can arrive after
     * the view is gone.
     */
    private ListView relatedList;
    private TextView noRecords;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customer360_related_fragment, container, false);
        relatedList = (ListView) view.findViewById(R.id.customer360_related_list);
        noRecords = (TextView) view.findViewById(R.id.customer360_related_no_records);
        // Loading runs on every view creation, so a recreated view fetches again.
        loadRelated();
        return view;
    }

    private void loadRelated() {
        // The customer is read from the activity's static instance, and is null when no such
        // instance exists.
        BusinessEntity customer = Customer360ViewActivity.getInstance() != null ? Customer360ViewActivity.getInstance().getBusinessEntityObj() : null;
        // With no customer or no code, no request is sent and the empty state is shown at once.
        if (customer == null || customer.getCode() == null) {
            showRelated(new ArrayList<BusinessEntityIntl>());
            return;
        }
        Map<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("code", customer.getCode());
        // typeCode is sent only when present, so a customer without one is queried by code alone.
        if (customer.getTypeCode() != null) {
            queryParams.put("typeCode", customer.getTypeCode());
        }
        Bundle bundle = new Bundle();
        bundle.putString("URL", "/retrieve/childBusinessEntity");
        bundle.putString("REQUEST_TYPE", "GET");
        new GenericAsyncTask((AppCompatActivity) getActivity(), bundle, queryParams, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                List<BusinessEntityIntl> names = new ArrayList<BusinessEntityIntl>();
                // Entries are built only when the status equals "SUCCESS" ignoring case and items
                // are present. Any other response leaves the list empty.
                if (response != null && response.getMeta() != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())
                        && response.getItems() != null) {
                    Gson gson = new Gson();
                    // The items are written back to JSON and parsed as BusinessEntity[] to turn
                    // Gson's generic objects into typed ones.
                    BusinessEntity[] related = gson.fromJson(gson.toJson(response.getItems()), BusinessEntity[].class);
                    if (related != null) {
                        for (BusinessEntity entity : related) {
                            BusinessEntityIntl name = new BusinessEntityIntl();
                            // Falls back to the code when the name is null. An entity with neither
                            // gets a null name, which the adapter shows as empty.
                            name.setName(entity.getName() != null ? entity.getName() : entity.getCode());
                            names.add(name);
                        }
                    }
                }
                showRelated(names);
            }
        }, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showRelated(List<BusinessEntityIntl> names) {
        // Skips the update when the fragment is detached, since the activity cast below would fail
        // with no activity.
        if (getActivity() == null || relatedList == null) {
            return;
        }
        // The no-records text is visible only when the list is empty, otherwise it is removed from
        // the layout.
        noRecords.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
        relatedList.setAdapter(new CustomerEntityNameListAdapter((AppCompatActivity) getActivity(), names));
    }
}
