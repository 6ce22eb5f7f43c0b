/*
 * Builds its screen in code as a name field, a Search button, a message line and a list. onCreate
 * then starts loadLocations, which asks the server for the company's child entities and, when the
 * reply arrives, fills locations and calls filter. filter copies the matching subset into shown
 * and the adapter in the same order, so a tapped row position indexes shown directly. Search can
 * be pressed before the reply arrives; it then filters an empty list and shows the no-locations
 * message.
 */
package com.selvimex.registration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.registration.R;
import com.selvimex.registration.asynctaskpost.RegChildBusinessEntityAsyncTaskPost;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import models.UserSessionInfo;

/**
 * Finds a purchase location by name among the locations (child business entities) of the
 * signed-in user's company. Picking one answers RESULT_OK with "purLocationType" (its type code),
 * "purLocationCode" and "purLocationName".
 */
public class RegPurLocationNameActivity extends AppCompatActivity {

    /**
     * Every entity from the last reply; cleared at each completion, so a failed reply leaves it
     * empty rather than stale.
     */
    private final List<BusinessEntity> locations = new ArrayList<>();
    /**
     * Row i of the adapter is built from shown.get(i); the click handler depends on the two
     * staying in step.
     */
    private final List<BusinessEntity> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText nameText;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        nameText = new EditText(this);
        nameText.setId(R.id.reg_pur_loc_name_search);
        nameText.setHint(R.string.REGISTRATION_PURCHASE_LOCATION);
        nameText.setSingleLine(true);
        content.addView(nameText);
        Button search = new Button(this);
        search.setId(R.id.reg_pur_loc_search_button);
        search.setText(R.string.REGISTRATION_SEARCH);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter();
            }
        });
        content.addView(search);
        message = new TextView(this);
        message.setId(R.id.reg_pur_loc_message);
        content.addView(message);
        ListView listView = new ListView(this);
        listView.setId(R.id.reg_pur_loc_list);
        // Starts empty and is filled only by filter, never directly from the reply.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid because filter adds to shown and to the adapter together in one loop.
                BusinessEntity location = shown.get(position);
                Intent result = new Intent();
                result.putExtra("purLocationType", location.getTypeCode());
                result.putExtra("purLocationCode", location.getCode());
                result.putExtra("purLocationName", location.getName());
                setResult(RESULT_OK, result);
                finish();
            }
        });
        // Height 0 with weight 1 gives the list all the vertical space left below the search
        // controls.
        content.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);
        // Called last because both its early-exit path and its callback use message, adapter and
        // nameText, which must already exist.
        loadLocations();
    }

    private void loadLocations() {
        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(this);
        BusinessEntity company = userSessionInfo != null ? userSessionInfo.getCompany() : null;
        // Without the company's code and type code no request is made; the list stays empty and
        // only the message is shown.
        if (company == null || company.getCode() == null || company.getTypeCode() == null) {
            message.setText(R.string.REGISTRATION_NO_PURCHASE_LOCATIONS);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("code", company.getCode());
        bundle.putString("typeCode", company.getTypeCode());
        new RegChildBusinessEntityAsyncTaskPost(this, bundle, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                locations.clear();
                // Only a SUCCESS status (any letter case) with items counts; any other reply,
                // including null, leaves locations empty, and filter then shows the no-locations
                // message.
                if (response != null && response.getMeta() != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus()) && response.getItems() != null) {
                    // Serializing the items back to JSON and parsing that as BusinessEntity[]
                    // turns whatever objects the response holds into typed entities.
                    BusinessEntity[] items = new Gson().fromJson(new Gson().toJson(response.getItems()), BusinessEntity[].class);
                    for (BusinessEntity item : items) {
                        locations.add(item);
                    }
                }
                filter();
            }
        }).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /** Shows the locations whose name contains the text typed (all when nothing is typed). */
    private void filter() {
        // Both sides are lowercased with Locale.ROOT, so matching ignores case the same way on
        // every device; typing " north " matches "Northgate Store".
        String name = nameText.getText().toString().trim().toLowerCase(Locale.ROOT);
        shown.clear();
        adapter.clear();
        for (BusinessEntity location : locations) {
            // A null name counts as "", which only an empty search text matches.
            String locationName = location.getName() != null ? location.getName() : "";
            if (name.isEmpty() || locationName.toLowerCase(Locale.ROOT).contains(name)) {
                shown.add(location);
                // The row text is the name, two spaces, then the code; a missing code leaves only
                // the name and the spaces.
                adapter.add(locationName + "  " + (location.getCode() != null ? location.getCode() : ""));
            }
        }
        // The message is cleared when any row is shown and set when none is, including before the
        // reply has arrived.
        message.setText(shown.isEmpty() ? getString(R.string.REGISTRATION_NO_PURCHASE_LOCATIONS) : "");
    }
}
