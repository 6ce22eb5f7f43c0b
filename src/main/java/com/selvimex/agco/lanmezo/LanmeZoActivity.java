/*
 * Shows the calls fetched for the signed-in user's email, lets the user join one, and reports the
 * joined call back once its scenario ends. onCreate builds the bar and the list and starts the
 * first fetch, and the refresh menu item runs the same fetch again. Each successful fetch installs
 * a new adapter; tapping a row's join button stores that row in selectedCase and passes its URL to
 * Universal.start. Between onStart and onStop the activity is registered with Universal, so an
 * ENDED status event with a stored selection posts the update. A successful update clears the
 * selection and closes the screen.
 */
package com.selvimex.agco.lanmezo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.agco.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.lanmezo.LanmeZoResponse;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.scenario.Scenario;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.UserSessionInfo;

import net.midanex.sdk.event.Event;

public class LanmeZoActivity extends AppCompatActivity {
    private RecyclerView rv_lanmezo;
    /**
     * Set by the row click listener and read by the scenario event handler. It stays null until a
     * row is joined and is cleared only after the update call succeeds, so every ENDED event
     * before that success posts the update again.
     */
    private LanmeZoResponse selectedCase = null;
    /**
     * A fixed-size list view over the last fetched array, replaced on each fetch and shared by
     * reference with the adapter.
     */
    private List<LanmeZoResponse> lanmeZoResponseList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout inflates with its attributes.
        setAppTheme();
        setContentView(R.layout.activity_sight_call);
        setUpActionBar();

        rv_lanmezo = findViewById(R.id.rv_lanmezo);
        rv_lanmezo.setLayoutManager(new LinearLayoutManager(LanmeZoActivity.this));
        // Fixed size tells RecyclerView that changes to the adapter's contents won't change the
        // list's own dimensions.
        rv_lanmezo.setHasFixedSize(true);

        // The list stays empty until this asynchronous fetch returns a non-empty success.
        getSightVideoCall();
    }

    /**
     * Swaps the default bar content for the shared custom layout: a close icon drawn as text in
     * the app typeface, and a title looked up by its label code with the plain label passed as the
     * second argument.
     */
    private void setUpActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater inflater = LayoutInflater.from(this);
        View mCustomView = inflater.inflate(R.layout.common_action_bar, null);
        actionBar.setCustomView(mCustomView);
        TextView txtActionBar = (TextView) mCustomView.findViewById(R.id.common_action_bar_close_icon);
        txtActionBar.setText(R.string.close_icon);
        txtActionBar.setTypeface(Utils.getInstance().getTypeface(LanmeZoActivity.this));
        TextView titleTxt = (TextView) mCustomView.findViewById(R.id.text_common_actionbar_title);
        titleTxt.setText(LocalizationHelper.getInstance()
                .getLocaleString(getString(R.string.label_code_sight_call), getString(R.string.label_sight_call)));
        txtActionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Called right after finish so the slide animation applies to this closing
                // transition.
                LanmeZoActivity.this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
    }

    private void setAppTheme() {
        setTheme(R.style.BlueActionBarTheme);
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps the items from being added twice if the menu is rebuilt.
        menu.clear();
        getMenuInflater().inflate(R.menu.sight_call_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.refresh);
        menuItem.setTitle(
                LocalizationHelper.getInstance().getLocaleString(getString(R.string.Label_Refresh), "Refresh"));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // Only the refresh item is handled. Any other item returns false after the superclass has
        // already seen it.
        switch (item.getItemId()) {
            case R.id.refresh:

                // A refresh builds a new adapter when the result arrives, so rows are replaced,
                // not merged.
                getSightVideoCall();
                return true;
        }
        return false;
    }

    /**
     * Retrieves the sight calls for the signed-in user's email and shows them in the list
     */
    private void getSightVideoCall() {
        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(LanmeZoActivity.this);
        // Without a non-empty email nothing is requested, and the list keeps whatever it already
        // shows.
        if (userSessionInfo != null && userSessionInfo.getEmail() != null && !userSessionInfo.getEmail().isEmpty()) {
            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse mizeResponse) {
                    // The screen changes only when the response, its meta and a non-empty item
                    // list are all present and the status equals SUCCESS, ignoring case. An empty
                    // or failed result therefore leaves the previous list in place instead of
                    // clearing it.
                    if (mizeResponse != null) {
                        if (mizeResponse.getMeta() != null) {
                            if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (mizeResponse.getItems() != null && !mizeResponse.getItems().isEmpty()) {
                                    // The items come back as generic objects. Converting them to
                                    // JSON and back turns them into LanmeZoResponse instances.
                                    Gson gson = new Gson();
                                    String json = gson.toJson(mizeResponse.getItems());
                                    LanmeZoResponse[] lanmeZoResponse =
                                            gson.fromJson(json, LanmeZoResponse[].class);

                                    if (lanmeZoResponse != null) {
                                        setAdapter(lanmeZoResponse);
                                    }
                                }
                            }
                        }
                    }
                }
            };

            // The bundle carries the method and path; the email goes in the separate label map
            // passed to GenericAsyncTask.
            Bundle requestBundle = new Bundle();
            requestBundle.putString("REQUEST_TYPE", "GET");
            Map<String, String> labelMap = new HashMap<>();
            labelMap.put("email", userSessionInfo.getEmail());
            requestBundle.putString("URL", "/agcosf/sightvideocall/retrieve");
            GenericAsyncTask asyncTask =
                    new GenericAsyncTask(LanmeZoActivity.this, requestBundle, labelMap, asyncTaskListener,
                            false, false);
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // queuing behind them on the default serial executor.
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Installs a fresh adapter on each call. The click listener given to it is the only path that
     * sets selectedCase and starts a call.
     */
    private void setAdapter(LanmeZoResponse[] lanmeZoResponse) {
        if (lanmeZoResponse != null) {
            lanmeZoResponseList = Arrays.asList(lanmeZoResponse);
            LanmeZoAdapter lanmeZoAdapter = new LanmeZoAdapter(lanmeZoResponseList, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter puts the row's LanmeZoResponse in the view tag just before it
                    // calls this listener.
                    if (view != null && view.getTag() != null) {
                        LanmeZoResponse currentCall = (LanmeZoResponse) view.getTag();
                        // Stored so the ENDED handler knows which call to report.
                        selectedCase = currentCall;

                        joinVideo(currentCall);
                    }
                }
            });

            rv_lanmezo.setAdapter(lanmeZoAdapter);
        }
    }

    private void joinVideo(LanmeZoResponse currentCall) {
        // A null or empty URL starts nothing, though the caller has already stored the row as
        // selectedCase.
        if (currentCall != null && currentCall.getUrl() != null && !currentCall.getUrl().isEmpty()) {

            Universal.start(currentCall.getUrl());

        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Pairs with unregister in onStop; while registered, status events reach
        // onScenarioStatusEvent.
        Universal.register(this);

        System.out.println("@@@jordan lanmezo on start() method");
    }

    /**
     * Listening to the Universal SDK scenario status events. When the scenario ends, the selected call is
     * reported to the server.
     */

    @Event
    public void onScenarioStatusEvent(@NonNull Scenario.StatusEvent statusEvent) {
        // IDLE and ACTIVE are only logged. ENDED is the only status that acts, and only when a row
        // was joined.
        switch (statusEvent.status()) {
            case IDLE:
                System.out.println("@@@jordan lanmezo Idle event");

                break;
            case ACTIVE:
                System.out.println("@@@jordan lanmezo active event");

                break;

            case ENDED:
                System.out.println("@@@jordan lanmezo Ended event");
                if (selectedCase != null) {
                    updateSightVideoCall();
                }

                break;
            default:
                break;
        }

    }

    /**
     * Posts the selected call with status "Read" to the server and closes the screen on success
     */
    private void updateSightVideoCall() {

        // Builds a new request from the selected row. Case number and URL are copied only when
        // non-null, the device UID is added when available, and the status is always Read.
        if (selectedCase != null) {
            LanmeZoResponse lanmeZoRequest = new LanmeZoResponse();
            if (selectedCase.getCaseNumber() != null) {
                lanmeZoRequest.setCaseNumber(selectedCase.getCaseNumber());
            }
            if (selectedCase.getUrl() != null) {
                lanmeZoRequest.setUrl(selectedCase.getUrl());
            }
            if (CommonUtilities.getDeviceUID(LanmeZoActivity.this) != null) {
                lanmeZoRequest.setDeviceUID(CommonUtilities.getDeviceUID(LanmeZoActivity.this));
            }
            lanmeZoRequest.setStatus("Read");

            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse mizeResponse) {
                    if (mizeResponse != null) {
                        if (mizeResponse.getMeta() != null) {
                            // On success, the selection is cleared before finishing so a later
                            // ENDED event cannot post it again. On any other outcome selectedCase
                            // stays set and the screen stays open.
                            if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                                selectedCase = null;
                                LanmeZoActivity.this.finish();
                                LanmeZoActivity.this.overridePendingTransition(R.anim.slide_from_right,
                                        R.anim.slide_to_left);
                            }
                        }
                    }
                }
            };

            Bundle requestBundle = new Bundle();
            requestBundle.putString("REQUEST_TYPE", "POST");
            // The body is the request object serialized to JSON under postString. No label map is
            // sent, unlike the retrieve call.
            requestBundle.putString("postString", new Gson().toJson(lanmeZoRequest));
            System.out.println(
                    "@@@jordan post string of sight call video update:" + new Gson().toJson(lanmeZoRequest));
            requestBundle.putString("URL", "/agcosf/sightvideocall/update");
            GenericAsyncTask asyncTask =
                    new GenericAsyncTask(LanmeZoActivity.this, requestBundle, null, asyncTaskListener, false,
                            false);
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onStop() {
        System.out.println("@@@jordan onStop()called");

        // Undoes the registration made in onStart.
        Universal.unregister(this);

        super.onStop();
    }
}
