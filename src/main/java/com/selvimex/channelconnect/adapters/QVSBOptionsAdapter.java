/*
 * Backs a list of quick-view options by inflating one row per item with a localized label and
 * either a "new" glyph or a record count loaded in the background. For a row that shows a count,
 * getView calls getInboxCount. That method uses result attributes already saved in the database,
 * or else fetches them through InBoxAttributes, whose listener parses and stores them and then
 * continues. Both paths end in getSBOptionCount, which builds a JSON request body shaped by the
 * entity name. It hands the body, with that row's progress bar and count view, to
 * GetInboxCountForInBoxAysncTask, or shows zero and one network alert when offline. The resultAttr
 * field and the alert dialog are shared by all rows.
 */
package com.selvimex.channelconnect.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlenex.InBoxAttributes;
import com.torlenex.InBoxAttributesListener;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.components.asynctask.GetInboxCountForInBoxAysncTask;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.db.MyDataBaseHelper;
import com.selvimex.web.MizeAsyncTask;

import java.util.ArrayList;

import models.QuickViewOptionItem;
import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QVSBOptionsAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Set once in the constructor from the feature flag and read only by the PDI branch of
     * getSBOptionCount; the generic branch queries the flag again itself.
     */
    private boolean isAGCOClient = false;
    /**
     * These hold the views of the most recently inflated row, since getView overwrites them on
     * every call; the count methods therefore take the row's own views as parameters instead of
     * reading these fields.
     */
    TextView textOptionName, textOptionCount;
    ProgressBar itemProgress;
    /**
     * Each of these values is set by one of the update methods below, and each of those methods
     * then redraws the list.
     */
    long itemCount = 0;
    long myPdiCount = 0;
    long myBranchPdiCount = 0;
    int downloadCount = 0;
    private MyDataBaseHelper mydbhelper;
    private AlertDialog networrkAlertDialog;
    /**
     * The result attributes loaded last, either from the database or from the listener;
     * getSBOptionCount reads them when it builds the generic request body, so every row and every
     * callback writes to this one shared slot.
     */
    ResultAttribute[] resultAttr;
    /**
     * Rows come straight from this list; getItemId returns the position itself.
     */
    private ArrayList<QuickViewOptionItem> filteredItemData = new ArrayList<QuickViewOptionItem>();

    public QVSBOptionsAdapter(Context context, ArrayList<QuickViewOptionItem> quickViewItems, MyDataBaseHelper mydbhelper) {
        super();
        this.mContext = context;
        this.filteredItemData = quickViewItems;
        this.mydbhelper = mydbhelper;
        // The dialog is created up front so that showSingleAlert can check isShowing and open only
        // one network alert when several rows go offline at once.
        networrkAlertDialog = new AlertDialog.Builder(mContext).create();
        if (AccessControlManager.getInstance().isFeatureIncluded(context, "FEATURE_AGCO_CLIENT"))
            isAGCOClient = true;
    }


    @Override
    public int getCount() {

        // A null list yields zero rows instead of an exception.
        return filteredItemData != null ? filteredItemData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return filteredItemData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused, so each redraw,
        // including those caused by the update methods, starts a fresh count request for every
        // counted row.
        View quickviewItemView = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.quick_view_sb_opt_layout, parent,
                        false);
        textOptionName = (TextView) quickviewItemView.findViewById(R.id.qv_sb_opt_name_text);
        textOptionName.setText(displayLocaleLabels(filteredItemData.get(position).getItemName()));
        textOptionCount = (TextView) quickviewItemView.findViewById(R.id.qv_item_sb_count);
        itemProgress = (ProgressBar) quickviewItemView.findViewById(R.id.qv_item_progressbar);
        if (filteredItemData != null && filteredItemData.size() > 0) {
            // This is a case-sensitive substring test, so names such as "New PDI" or "New
            // Incident" get the plus glyph drawn in the asset font rather than a count, and a name
            // containing "new" in lower case does not.
            if (filteredItemData.get(position).getItemName().contains("New")) {
                textOptionCount.setText(mContext.getResources().getString(R.string.REGISTRATION_NEW_IMAGE));
                textOptionCount.setTextColor(mContext.getResources().getColor(R.color.quickview_plus_color));
                Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/ccmize.ttf");
                textOptionCount.setTypeface(font);

            } else {
                textOptionCount.setTextColor(mContext.getResources().getColor(R.color.quickview_plus_color));
                // Only items flagged to show a count trigger a lookup; other rows keep the count
                // view as inflated.
                if (filteredItemData.get(position).isShowCount()) {
                    getInboxCount(filteredItemData.get(position), textOptionCount, itemProgress);
                }
            }
        }
        return quickviewItemView;
    }

    /**
     * Matches the item name against six fixed names, ignoring case, and swaps in the localized
     * label for the matching resource key only when the lookup returns non-null. For example, "my
     * pdi" matches "My PDI", and if no label exists the original text is returned unchanged.
     */
    private String displayLocaleLabels(String itemName) {
        if (itemName.equalsIgnoreCase("New PDI")) {
            if (LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_New_Pdi)) != null) {
                itemName = com.selvimex.common.LocalizationHelper.getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_New_Pdi));
            }
        } else if (itemName.equalsIgnoreCase("My PDI")) {
            if (LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_My_Pdi)) != null) {
                itemName = LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getString(R.string.Label_My_Pdi));
            }
        } else if (itemName.equalsIgnoreCase("My Branch PDI")) {
            if (LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_My_Branch_Pdi)) != null) {
                itemName = LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_My_Branch_Pdi));
            }
        } else if (itemName.equalsIgnoreCase("New Incident")) {
            if (LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_NEW_INCIDENT)) != null) {
                itemName = LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getString(R.string.Label_NEW_INCIDENT));
            }
        } else if (itemName.equalsIgnoreCase("My Incidents")) {
            if (LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_MY_INCIDENTS)) != null) {
                itemName = LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getString(R.string.Label_MY_INCIDENTS));
            }
        } else if (itemName.equalsIgnoreCase("My Branch Incidents")) {
            if (LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_MY_BRANCH_INCIDENTS)) != null) {
                itemName = LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getString(R.string.Label_MY_BRANCH_INCIDENTS));
            }
        }
        return itemName;
    }

    private void getInboxCount(QuickViewOptionItem quickViewOptionItem, TextView textOptionCount, ProgressBar progressBar) {
        // Cache hit: the saved attributes are loaded into the shared field first, because
        // getSBOptionCount reads that field when it builds the request.
        if (mydbhelper.isEntityDefAttributesSaved(quickViewOptionItem.getItemEntityName())) {
            resultAttr = mydbhelper.getResultDefAttributes(quickViewOptionItem.getItemEntityName());
            getSBOptionCount(quickViewOptionItem.getItemEntityName(), textOptionCount, progressBar);

        } else {
            // Attributes not cached yet: fetch them first, the listener then requests the count
            InBoxAttributes inboxAttributes = new InBoxAttributes(attributesListener);
            Bundle bundle1 = new Bundle();
            bundle1.putString("entityName", quickViewOptionItem.getItemEntityName());
            // The row's progress bar and count view are passed along so that they come back in the
            // listener callback, which then fills in that same row.
            inboxAttributes.getAttributes(ChannelConnectActivity.getInstance(), bundle1, progressBar, textOptionCount);
        }
    }

    InBoxAttributesListener attributesListener = new InBoxAttributesListener() {
        @Override
        public void onAttributesTaskStarted() {
        }

        @Override
        public void onAttributesTaskCompleted(MizeResponse response, ProgressBar progressBar, TextView textOptionCount, String entityName, String searchId, String displayLabel) {
            // A null response or null items does nothing, so the row keeps whatever state the
            // attributes task left it in.
            if (response != null && response.getItems() != null) {
                // The generic items are serialized back to JSON and parsed again so that they
                // become typed SavedSearchDetailItem objects.
                String result = new Gson().toJson(response.getItems());
                if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    ResultDefinition resultDefn = null;
                    SearchEntityDefn searchEntityDefn = null;
                    // Cleared first so that attributes left over from another entity are not sent
                    // with this entity's request.
                    resultAttr = null;
                    SavedSearchDetailItem[] savedSearchDetailItems = new Gson().fromJson(result, SavedSearchDetailItem[].class);
                    if (savedSearchDetailItems != null && savedSearchDetailItems.length > 0 && savedSearchDetailItems[0] != null) {
                        searchEntityDefn = savedSearchDetailItems[0].getSearchEntityDefn();
                    }
                    // Attributes on the search entity definition win over those on the first item;
                    // both are overridden below whenever a parsed result definition carries
                    // attributes.
                    if (searchEntityDefn != null && searchEntityDefn.getResultAttributes() != null) {
                        resultAttr = searchEntityDefn.getResultAttributes();
                    } else if (savedSearchDetailItems != null && savedSearchDetailItems.length > 0 && savedSearchDetailItems[0] != null && savedSearchDetailItems[0].getResultAttributes() != null) {
                        resultAttr = savedSearchDetailItems[0].getResultAttributes();
                    }
                    if (searchEntityDefn != null && searchEntityDefn.getResultDefn() != null) {
                        // The result definition arrives as a JSON string and is parsed here into a
                        // ResultDefinition.
                        resultDefn = new Gson().fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
                    } else if (savedSearchDetailItems != null && savedSearchDetailItems.length > 0 && savedSearchDetailItems[0] != null && savedSearchDetailItems[0].getResultDefn() != null) {
                        resultDefn = new Gson().fromJson(savedSearchDetailItems[0].getResultDefn(), ResultDefinition.class);
                    }
                    if (resultDefn != null && resultDefn.getAttributes() != null) {
                        resultAttr = resultDefn.getAttributes();
                    }
                    if (resultAttr != null) {
                        // Saving the attributes lets the next getView for this entity take the
                        // database path and skip this fetch.
                        mydbhelper.saveEntityDefAttributes(entityName, resultAttr, null);
                    }
                    // The count is requested even when no attributes were found, in which case the
                    // generic request carries an empty attribute list.
                    getSBOptionCount(entityName, textOptionCount, progressBar);
                } else {
                    // On a non-success status no count request is made, so the row is left without
                    // a count.
                    resultAttr = null;
                }
            }
        }
    };


    /**
     * This stores the caller's list reference and resets the inbox and download counts, but the
     * two PDI counts are left unchanged.
     */
    public void updateList(ArrayList<QuickViewOptionItem> sbOptItems) {
        this.filteredItemData = sbOptItems;
        itemCount = 0;
        downloadCount = 0;
        notifyDataSetChanged();
    }

    public void updateInboxCount(long countVal) {
        itemCount = countVal;
        notifyDataSetChanged();
    }

    public void updateMyPDICount(long countVal) {
        myPdiCount = countVal;
        notifyDataSetChanged();
    }

    public void updateMyBranchPDICount(long countVal) {
        myBranchPdiCount = countVal;
        notifyDataSetChanged();
    }

    public void updateDownloadCount(int size) {
        downloadCount = size;
        notifyDataSetChanged();
    }

    /**
     * Builds one of three request bodies, PDI, inspection form or generic, and then starts the
     * count task when the network is up.
     */
    private void getSBOptionCount(String entityName, TextView textOptionCount, ProgressBar progressBar) {
        String reqBodyStr = null;
        // PDI counts are restricted to Draft inspections whose requestor code is in the code saved
        // in preferences; the page index and size are sent as strings.
        if (entityName.equalsIgnoreCase("PDI")) {
            JSONArray attributeFilter = new JSONArray();
            JSONObject attribute = new JSONObject();
            JSONArray additionalFilter = new JSONArray();
            JSONObject status = new JSONObject();
            JSONObject ownerObj = new JSONObject();
            JSONObject reqObj = new JSONObject();

            try {
                status.put("name", "master_InspectionStatus");
                status.put("value", "Draft");
                status.put("condition", "EQ");

                ownerObj.put("name", "master_RequestorCode");
                ownerObj.put("value", CommonUtilities.getInstance().getPreference(mContext, "CODE"));
                ownerObj.put("condition", "IN");
                additionalFilter.put(status);
                additionalFilter.put(ownerObj);
                // For AGCO clients a creator filter on the session user id is added, but only when
                // a session and its id are present.
                if (isAGCOClient) {
                    if (CommonUtilities.getInstance().getUserSessionInfo(mContext) != null && CommonUtilities.getInstance().getUserSessionInfo(mContext).getId() != null) {

                        JSONObject createdByOBJ = new JSONObject();
                        createdByOBJ.put("name", "master_CreatedBy");
                        createdByOBJ.put("value", CommonUtilities.getInstance().getUserSessionInfo(mContext).getId());
                        createdByOBJ.put("condition", "EQ");
                        additionalFilter.put(createdByOBJ);
                    }
                }

                reqObj.put("entityName", "PDI");
                reqObj.put("pageIndex", "0");
                reqObj.put("pageSize", "0");
                // A blank CONTAINS filter is included in every branch, alongside the specific
                // filters.
                attribute.put("value", "");
                attribute.put("condition", "CONTAINS");
                attributeFilter.put(attribute);
                reqObj.put("additionalAttributes", additionalFilter);
                reqObj.put("attributes", attributeFilter);
                reqBodyStr = reqObj.toString();
                Log.e("REQ_OBJ MY_PDI", "" + reqBodyStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (entityName.equalsIgnoreCase("INSPECTIONFORM")) {
            JSONArray attributeFilter = new JSONArray();
            JSONObject attribute = new JSONObject();
            JSONArray additionalFilter = new JSONArray();
            JSONObject status = new JSONObject();
            JSONObject ownerObj = new JSONObject();
            JSONObject reqObj = new JSONObject();

            try {
                status.put("name", "master_InspectionStatus");
                status.put("value", "Draft");
                status.put("condition", "EQ");

                ownerObj.put("name", "master_RequestorCode");
                ownerObj.put("value", CommonUtilities.getInstance().getPreference(mContext, "CODE"));
                ownerObj.put("condition", "IN");
                additionalFilter.put(status);
                additionalFilter.put(ownerObj);


                reqObj.put("entityName", "InspectionFormWQ");
                reqObj.put("pageIndex", "0");
                reqObj.put("pageSize", "0");
                attribute.put("value", "");
                attribute.put("condition", "CONTAINS");
                attributeFilter.put(attribute);
                reqObj.put("additionalAttributes", additionalFilter);
                reqObj.put("attributes", attributeFilter);
                reqBodyStr = reqObj.toString();
                Log.e("REQ_OBJ MY_PDI", "" + reqBodyStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The generic body asks for one result column per cached attribute. For example,
            // attributes named A and B give a resultDefn of
            // {"attributes":[{"name":"A"},{"name":"B"}]}, with numeric paging of 0 and 10.
            JSONObject reqObj;
            try {
                reqObj = new JSONObject();
                JSONArray attributeFilter = new JSONArray();
                JSONArray additionalFilter = new JSONArray();
                JSONObject attribute = new JSONObject();
                attribute.put("value", "");
                attribute.put("condition", "CONTAINS");
                attributeFilter.put(attribute);

                JSONObject resultDefn = new JSONObject();
                JSONArray attributes = new JSONArray();
                try {
                    if (resultAttr != null) {
                        for (int i = 0; i < resultAttr.length; i++) {
                            JSONObject obj = new JSONObject();
                            obj.put("name", resultAttr[i].getName());
                            attributes.put(obj);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only the MyOrgSupportRequestWQ entity, and only for AGCO clients, gets a status
                // filter limited to the listed statuses.
                if (AccessControlManager.getInstance().isFeatureIncluded(mContext, "FEATURE_AGCO_CLIENT")) {
                    if (entityName.equalsIgnoreCase("MyOrgSupportRequestWQ")) {
                        JSONObject status = new JSONObject();
                        status.put("value", "Pending,NeedInfo,Resolved,Closed,Resolved-WDF");
                        status.put("name", "master_EntityStatusName");
                        status.put("criteriaCondition", "or");
                        status.put("condition", "IN");
                        additionalFilter.put(status);
                        reqObj.put("additionalAttributes", additionalFilter);
                    }
                }

                resultDefn.put("attributes", attributes);
                reqObj.put("entityName", entityName);
                reqObj.put("pageIndex", 0);
                reqObj.put("pageSize", 10);
                reqObj.put("attributes", attributeFilter);
                reqObj.put("resultDefn", resultDefn);
                reqBodyStr = reqObj.toString();
                Log.e("REQ_OBJ", "" + reqBodyStr);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        // When online, the task receives the row's progress bar and count view and is run on the
        // shared thread pool rather than the default serial executor.
        if (ConnectionManager.getInstance().isInternetAvailable(ChannelConnectActivity.getInstance())) {
            GetInboxCountForInBoxAysncTask getSbInboxCount = new GetInboxCountForInBoxAysncTask(ChannelConnectActivity.getInstance(), reqBodyStr, progressBar, textOptionCount);
            getSbInboxCount.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
        } else {
            // When offline, the row shows zero, its spinner is hidden, and the shared alert is
            // raised.
            textOptionCount.setText("0");
            textOptionCount.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            showSingleAlert(ChannelConnectActivity.getInstance(), null, ChannelConnectActivity.getInstance().getString(R.string.REGISTRATION_INFO), ChannelConnectActivity.getInstance().getString(R.string.Label_netWorkMsg), ChannelConnectActivity.getInstance().getString(R.string.REGISTRATION_OK));
        }
    }

    /**
     * Returns early while the alert is already showing; the message argument is used only when
     * displayMessage is null, and the caller above always passes null for it with a non-null
     * display message.
     */
    private void showSingleAlert(Context context, String message, String title, String displayMessage, String positiveResButton) {
        if (networrkAlertDialog != null && networrkAlertDialog.isShowing()) {
            return;
        } else {
            if (networrkAlertDialog == null) {
                networrkAlertDialog = new AlertDialog.Builder(context).create();
            }
            networrkAlertDialog.setTitle(title);
            if (displayMessage != null)
                networrkAlertDialog.setMessage(displayMessage);
            else
                networrkAlertDialog.setMessage(message);
            networrkAlertDialog.setButton(positiveResButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    networrkAlertDialog.dismiss();
                }
            });
            networrkAlertDialog.show();
        }
    }
    /**
     * True only when every field is present and the login id equals the business entity code,
     * ignoring case and outer whitespace. For example, " D100" and "d100 " match, while any null
     * field gives false.
     */
    public boolean isDealer() {
        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(mContext);
        return (userSessionInfo != null && userSessionInfo.getLoginId() != null &&
                userSessionInfo.getBusinessEntity() != null && userSessionInfo.getBusinessEntity().getCode() != null &&
                userSessionInfo.getLoginId().trim().equalsIgnoreCase(userSessionInfo.getBusinessEntity().getCode().trim()));
    }
}
