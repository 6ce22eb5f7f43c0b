/*
 * Lists the server's support requests and opens the one tapped. onCreateView sets the title, wires
 * the list and calls loadRequests, which posts the JSON from buildSearchRequest through
 * SupportListAsyncTaskPost. On completion, showRequests turns the answer into name-to-value maps
 * with rows and fills requests and adapter in step. A tap reads the map at that position, and
 * openRequest passes its code, id and status to SupportViewActivity. The static
 * isMyIncidentsSlected flag picks both the title and whether the search is filtered by createdBy.
 */
package com.selvimex.support.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.support.R;
import com.selvimex.support.activity.SupportViewActivity;
import com.selvimex.support.asynctaskpost.SupportListAsyncTaskPost;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.support.common.SupportSpecs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The support work queue: the support requests of the user's organisation, or only those the
 * user raised when "my incidents" was chosen (SupportConstants.isMyIncidentsSlected). A tap on a
 * request opens it in SupportViewActivity.
 */
public class SupportWorkQueueFragment extends Fragment {

    /**
     * The rows of the search answer, each as attribute name → value (master_Id, entityCode,
     * entityStatus, entityCategory, …).
     */
    private final List<Map<String, String>> requests = new ArrayList<>();
    /**
     * Display lines, kept index for index with requests, so a tapped position is the same position
     * in requests; showRequests adds each map and its line in the same loop step.
     */
    private ArrayAdapter<String> adapter;
    /**
     * Shown only when no request was listed, with either a connect-failure or a no-requests
     * message.
     */
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.support_work_queue, container, false);
        ((TextView) rootView.findViewById(R.id.support_wq_title)).setText(SupportConstants.isMyIncidentsSlected
                ? getString(R.string.support_my_requests) : getString(R.string.support_work_queue));
        emptyView = (TextView) rootView.findViewById(R.id.support_wq_empty);
        ListView listView = (ListView) rootView.findViewById(R.id.support_wq_list);
        adapter = new ArrayAdapter<>(getActivity(), R.layout.support_spinner_row, R.id.support_spinner_row_text, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openRequest(requests.get(position));
            }
        });
        loadRequests();
        return rootView;
    }

    /**
     * The search sent to the server: the work-queue entity, narrowed to the user's own requests
     * for "my incidents".
     */
    String buildSearchRequest() throws JSONException {
        JSONObject input = new JSONObject();
        String entityName = "ServiceEntity";
        // The entity name comes from support_wq_entity_name in the support properties when both
        // are present; otherwise it stays "ServiceEntity".
        if (SupportSpecs.getInstance().support_entities_properties != null
                && SupportSpecs.getInstance().support_entities_properties.getProperty("support_wq_entity_name") != null)
            entityName = SupportSpecs.getInstance().support_entities_properties.getProperty("support_wq_entity_name");
        input.put("entityName", entityName);
        JSONArray filters = new JSONArray();
        // The filter is added only for my incidents. Otherwise attributes stays an empty array,
        // giving {"entityName":"ServiceEntity","attributes":[]}.
        if (SupportConstants.isMyIncidentsSlected) {
            JSONObject mine = new JSONObject();
            mine.put("name", "createdBy");
            mine.put("value", CommonUtilities.getInstance().getPreference(getActivity(), "USER_NAME"));
            mine.put("condition", "EQ");
            filters.put(mine);
        }
        input.put("attributes", filters);
        return input.toString();
    }

    private void loadRequests() {
        Bundle bundle = new Bundle();
        try {
            bundle.putString("SUPPORT_LIST", buildSearchRequest());
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON failure nothing is posted, and the list and empty view stay as inflated.
            return;
        }
        new SupportListAsyncTaskPost((AppCompatActivity) getActivity(), bundle, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // Runs when the task completes. The response may be null, which showRequests
                // reports as a connection failure.
                showRequests(response);
            }
        }).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    private void showRequests(MizeResponse response) {
        // The answer can arrive after the fragment is detached, when getString would throw, so the
        // reply is dropped in that case.
        if (!isAdded())
            return;
        // Both lists are cleared together so positions stay aligned; a failed answer leaves the
        // list empty.
        requests.clear();
        adapter.clear();
        // Rows are read only for a SUCCESS status (in any case) with items present.
        if (response != null && response.getMeta() != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())
                && response.getItems() != null) {
            for (Map<String, String> row : rows(response)) {
                requests.add(row);
                // Each line is code, status and category joined by two spaces, with missing ones
                // as "": code SR-12, status Open and no category give "SR-12  Open  ".
                adapter.add(value(row, "entityCode") + "  " + value(row, "entityStatus") + "  " + value(row, "entityCategory"));
            }
        }
        // The text is set every time but shows only when the list is empty. A null response means
        // no connection; any other empty outcome, including a non-SUCCESS status, reads as no
        // requests.
        emptyView.setText(response == null ? getString(R.string.support_cannot_connect_server) : getString(R.string.support_no_requests));
        emptyView.setVisibility(requests.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * The answer's rows ({"attributes": [{"name", "value"}]}) as name → value maps.
     */
    static List<Map<String, String>> rows(MizeResponse response) {
        List<Map<String, String>> rows = new ArrayList<>();
        Gson gson = new Gson();
        try {
            // Gson serialises the items whatever their class, and org.json reparses them so each
            // row can be read as plain JSON.
            JSONArray items = new JSONArray(gson.toJson(response.getItems()));
            for (int i = 0; i < items.length(); i++) {
                JSONArray attributes = items.getJSONObject(i).optJSONArray("attributes");
                if (attributes == null)
                    continue;
                Map<String, String> row = new LinkedHashMap<>();
                for (int j = 0; j < attributes.length(); j++) {
                    JSONObject attribute = attributes.getJSONObject(j);
                    // isNull keeps a JSON null as null instead of optString's "null" text; a
                    // repeated name keeps its last value.
                    row.put(attribute.optString("name"), attribute.isNull("value") ? null : attribute.optString("value"));
                }
                rows.add(row);
            }
        } catch (JSONException e) {
            // A malformed item ends parsing, but the rows read before it are still returned.
            e.printStackTrace();
        }
        return rows;
    }

    private static String value(Map<String, String> row, String name) {
        return row.get(name) != null ? row.get(name) : "";
    }

    private void openRequest(Map<String, String> request) {
        Bundle bundle = new Bundle();
        bundle.putString("master_EntityCode", request.get("entityCode"));
        bundle.putString("supportNumber", request.get("master_Id"));
        bundle.putString("recordStatus", request.get("entityStatus"));
        // tabIndex 1 and the three keys travel in supViewBundle; a value missing from the row is
        // put as null.
        bundle.putInt("tabIndex", 1);
        Intent intent = new Intent(getActivity(), SupportViewActivity.class);
        intent.putExtra("supViewBundle", bundle);
        startActivity(intent);
    }
}
