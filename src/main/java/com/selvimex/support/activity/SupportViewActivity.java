/*
 * Displays one saved support request. onCreate wires the title bar, picks the request id from the
 * extras and reads the request with SupportRequestedIdAsynchTaskPost. On success it stores the
 * items and calls showRequest, which fills the title from SupportProductDetails and opens a
 * section through SupportActionHandler. The options menu hands the held request to
 * SupportActionHandler for editing or copying. A static instance and static title views let other
 * code reach this screen, and onDestroy clears the instance.
 */
package com.selvimex.support.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.support.R;
import com.selvimex.support.asynctaskpost.SupportRequestedIdAsynchTaskPost;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.domainhandler.SupportProductDetails;

/**
 * Shows a saved support request read-only. Started with "supViewBundle" (supportNumber,
 * master_EntityCode, recordStatus, optional tab/section); it reads the request from the server,
 * keeps it in SupportProductDetails and opens the request's summary (or the section asked for).
 * The title views are shared with the view sections, which set them for their own screen.
 */
public class SupportViewActivity extends AppCompatActivity {

    /**
     * Most recently created instance, returned by getInstance; null before any is created and
     * after it is destroyed.
     */
    private static SupportViewActivity activityInstance;

    /**
     * Static, so every caller sees the views of the most recent instance.
     */
    public static TextView text_actionbar_title;
    public static TextView text_actionbar_Record_id;
    public static TextView text_back_arrow_img;
    public static LinearLayout titleLayout;
    public TextView text_spinner_img;

    public static SupportViewActivity getInstance() {
        return activityInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so getInstance and SupportSpecs already point at this
        // activity while super.onCreate runs.
        activityInstance = this;
        SupportSpecs.getInstance().activityInstance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_view);
        // The container id must be set before any section is opened into
        // content_frame_view_support.
        SupportSpecs.getInstance().setContainer_ID(this, R.id.content_frame_view_support);
        // Common features are initialised only when the support properties have not been loaded
        // yet.
        if (SupportSpecs.getInstance().support_service_properties == null)
            SupportSpecs.getInstance().initCommonFeatures(0);

        titleLayout = (LinearLayout) findViewById(R.id.support_view_title_layout);
        text_back_arrow_img = (TextView) findViewById(R.id.support_view_back_arrow);
        text_actionbar_title = (TextView) findViewById(R.id.support_view_actionbar_title);
        text_actionbar_Record_id = (TextView) findViewById(R.id.support_view_record_id);
        text_spinner_img = (TextView) findViewById(R.id.support_view_spinner_img);
        // The back arrow shows the close glyph and finishes the screen.
        text_back_arrow_img.setText(R.string.SUPPORT_ICON_CLOSE);
        text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final Bundle extras = getIntent().getBundleExtra("supViewBundle");
        String id = null;
        // master_EntityCode wins over supportNumber, so extras holding both use the entity code.
        if (extras != null)
            id = extras.getString("master_EntityCode") != null ? extras.getString("master_EntityCode") : extras.getString("supportNumber");
        if (id == null) {
            // Nothing to read: show the request already held, if any.
            showRequest(extras);
            return;
        }
        // Only the id goes to the task, in a fresh bundle.
        Bundle requestKey = new Bundle();
        requestKey.putString("id", id);
        new SupportRequestedIdAsynchTaskPost(this, requestKey, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // Success needs a SUCCESS status, in any case, and at least one item; the whole
                // item list is stored as JSON before the screen is built.
                if (response != null && response.getMeta() != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())
                        && response.getItems() != null && !response.getItems().isEmpty()) {
                    SupportActionHandler.getInstance().setServiceEntityObj(new Gson().toJson(response.getItems()));
                    showRequest(extras);
                } else {
                    String message = "";
                    if (response != null && response.getMeta() != null && response.getMeta().getAppMessages() != null) {
                        for (int i = 0; i < response.getMeta().getAppMessages().size(); i++)
                            message = message + response.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                    }
                    // When there are no server messages, as with a null response, the
                    // cannot-connect text is shown instead.
                    if (message.isEmpty())
                        message = getString(R.string.support_cannot_connect_server);
                    CommonUtilities.getInstance().showDialog(SupportViewActivity.this, null,
                            getString(R.string.SUPPORT_INFO), message, getString(R.string.SUPPORT_OK));
                }
            }
        }).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /**
     * Builds the request's summary groups and opens the summary, or the tab/section named in the
     * extras.
     */
    private void showRequest(Bundle extras) {
        // Nothing is held, so no section is opened and the container stays empty.
        if (SupportProductDetails.getInstance().getServiceEntity() == null)
            return;
        text_actionbar_title.setText(SupportProductDetails.getInstance().getServiceEntity().getEntityCategory());
        text_actionbar_Record_id.setText(SupportProductDetails.getInstance().getServiceEntity().getEntityCode());
        // Groups are built from the extras first, then passed in to build their children.
        SupportActionHandler.getInstance().prepareChildItemsData(
                SupportActionHandler.getInstance().prepareGroupItemsData(extras), extras);
        // "section" is preferred, then "tab". For example, only tab "notes" gives "notes", and
        // neither key gives the summary "summery".
        String section = extras != null ? extras.getString("section", extras.getString("tab")) : null;
        SupportActionHandler.getInstance().goToFragment(section != null ? section : "summery", true);
    }

    /**
     * Edit and Copy of the request shown (the ids the view sections handle too): the request is
     * read again and opened in the new-request screens, or copied into a new one.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.support_view_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Without a held request or its id, the menu falls through to the default handling.
        if (SupportProductDetails.getInstance().getServiceEntity() == null || SupportProductDetails.getInstance().getServiceEntity().getId() == null)
            return super.onOptionsItemSelected(item);
        // The id is turned into text and parsed, so 42 becomes "42" and then 42L, whatever type
        // getId declares.
        Long id = Long.valueOf(SupportProductDetails.getInstance().getServiceEntity().getId() + "");
        if (item.getItemId() == R.id.support_edit) {
            // Edit mode is switched on before the request is opened for editing.
            SupportConstants.IS_IN_EDIT_MODE = true;
            SupportActionHandler.getInstance().openInRequiredMode(id, "Edit");
            return true;
        } else if (item.getItemId() == R.id.support_copy) {
            // Copy first keeps the current request as the temporary entity, then opens it in Copy
            // mode.
            SupportActionHandler.getInstance().setTempServiceEntity(SupportProductDetails.getInstance().getServiceEntity());
            SupportActionHandler.getInstance().openInRequiredMode(id, "Copy");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cleared only when no newer instance has replaced it, so a later screen stays reachable.
        if (activityInstance == this)
            activityInstance = null;
        super.onDestroy();
    }
}
