/*
 * Turns a tapped search row into an opened claim. showDetails takes the claim id from the row's
 * attributes and starts WarrantyDetailsAsyncPost with warrantyDetailsTaskListener. On a successful
 * status, the listener serialises the first returned item and launches the claim template screen
 * with it, the summary metadata, branding, the bundled warranty_domain.json template and the
 * claim's entity status. On any other status, handleFailureData shows the meta's app messages in a
 * dialog. A null response, missing meta or empty item list shows nothing.
 */
package com.selvimex.warrantyclaims.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.components.globalsearch.MZGlobalSearchResultDisplayActivity;
import com.selvimex.dywidgets.MZBaseDyActivity;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.warrantyclaims.R;
import com.selvimex.warrantyclaims.asynctask.WarrantyDetailsAsyncPost;
import com.selvimex.warrantyclaims.common.WarrantyClaimsSpecs;

/**
 * Global search results for warranty claims (the claims inbox opens it when the shared search
 * screen is off). Picking a result fetches the claim and opens it in WarrantyClaims_template_activity
 * in edit mode (4), as the inbox does.
 */
public class WarrantyclaimsGlobalSearchResultsActivity extends MZGlobalSearchResultDisplayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mzGlobalSearchResultDisplayActivity = this;
    }

    @Override
    public void showDetails(HomeList data) {
        // getClaimId returns "" rather than null when no attribute matches, so the isEmpty check
        // is what skips the fetch; a matching attribute with a null value is stopped by the null
        // check.
        String claimId = getClaimId(data);
        if (claimId != null && !claimId.isEmpty()) {
            // Each tap sends a fresh, empty request bundle; THREAD_POOL_EXECUTOR lets the fetch
            // run in parallel instead of waiting behind other tasks on AsyncTask's serial
            // executor.
            new WarrantyDetailsAsyncPost(this, claimId, new Bundle(), warrantyDetailsTaskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * The claim id is the value of the "master_Id" attribute; "" when there is none.
     */
    private String getClaimId(HomeList data) {
        if (data.getAttributes() != null) {
            for (Attributes attribute : data.getAttributes()) {
                // The match ignores case and returns at the first hit, so with duplicate master_Id
                // attributes the earliest one wins; every attribute needs a non-null name here.
                if (attribute.getName().equalsIgnoreCase("master_Id")) {
                    return attribute.getValue();
                }
            }
        }
        return "";
    }

    /**
     * Only the completion callback does work; the start and progress callbacks are no-ops.
     */
    AsyncTaskListener warrantyDetailsTaskListener = new AsyncTaskListener() {

        @Override
        public void OnTaskStarted() {
        }

        @Override
        public void OnTaskInProgress(int status) {
        }

        @Override
        public void OnTaskCompleted(MizeResponse response) {
            Log.e("DONE", String.valueOf(response));
            // With no response or no meta there is neither data nor a message to show, so the tap
            // has no visible effect.
            if (response == null || response.getMeta() == null) {
                return;
            }
            try {
                Gson gson = new Gson();
                // The status check ignores case; any other status, including null, takes the
                // failure branch.
                if ("SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {
                    if (response.getItems() != null && !response.getItems().isEmpty()) {
                        // Only the first item is opened; it is serialised to JSON because the
                        // screen takes the claim as a string extra, and the status below is read
                        // back from this same string.
                        String claimJson = gson.toJson(response.getItems().get(0));
                        Intent intent = new Intent(WarrantyclaimsGlobalSearchResultsActivity.this, WarrantyClaims_template_activity.class);
                        intent.putExtra("DOMAIN_OBJECT", claimJson);
                        intent.putExtra("META_JSON", gson.toJson(WarrantyClaimsSpecs.getInstance().warrantySummaryMetaObj));
                        intent.putExtra("BRANDING_JSON", gson.toJson(WarrantyClaimsSpecs.getInstance().compStyle));
                        intent.putExtra("SB_NAME", "SB_WARRANTY");
                        intent.putExtra("MODE", MZBaseDyActivity.EDIT_MODE_CONSTATNT);
                        intent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(WarrantyclaimsGlobalSearchResultsActivity.this, "warranty_domain.json"));
                        intent.putExtra("IS_NEW", false);
                        // If parsing the claim as ServiceEntity throws, control jumps to the catch
                        // and the screen is never started.
                        intent.putExtra("STATUS_CODE", gson.fromJson(claimJson, ServiceEntity.class).getEntityStatus());
                        startActivity(intent);
                    }
                } else {
                    handleFailureData(gson.toJson(response.getMeta()));
                }
            } catch (Exception e) {
                // Any exception from Gson, asset loading or the launch is printed, and the user
                // stays on the results.
                e.printStackTrace();
            }
        }
    };

    /**
     * Re-parses the serialised meta and joins the short description of each app message into one
     * text shown in an info dialog; only JSON syntax errors are caught here, and others reach the
     * listener's catch.
     */
    private void handleFailureData(String responseJSONMetaStr) {
        try {
            Meta meta = new Gson().fromJson(responseJSONMetaStr, Meta.class);
            String message = "";
            for (int i = 0; i < meta.getAppMessages().size(); i++) {
                // Each description ends with a newline, e.g. messages "A" and "B" give "A\nB\n".
                message += meta.getAppMessages().get(i).getShortDesc() + "\n";
            }
            // An empty message list shows no dialog, so a blank dialog never appears.
            if (meta.getAppMessages().size() > 0) {
                CommonUtilities.getInstance().showDialog(WarrantyclaimsGlobalSearchResultsActivity.this, null, getString(R.string.MSG_INFO), message, getString(R.string.MSG_OK));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
}
