/*
 * Fills a grid of machine-history panels for one product serial number, and each cell shows a
 * localized label, a record count and an add button that depends on access rules. getView builds
 * or reuses a cell, decides the button's visibility and starts the count. The warranty claims
 * count is read from serial data already held by MachineHistoryViewActivity, and every other item
 * goes through loadCount. loadCount uses result attributes cached in the lookup database when they
 * exist; otherwise it fetches them through InBoxAttributes, and the listener stores them and calls
 * getSBOptionCount, which posts a search request through ProductPanelCountAsyncTaskPost. The
 * resultAttr field is shared by all cells, so it holds whichever entity's attributes were assigned
 * last.
 */
package com.selvimex.agco.machinehistory;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlenex.InBoxAttributes;
import com.torlenex.InBoxAttributesListener;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.agco.R;
import com.selvimex.agco.activity.AgcoChannelConnectActivity;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupDataBaseHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.SBNavUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.productinformation.asynctask.ProductPanelCountAsyncTaskPost;
import com.selvimex.productinformation.common.ProductPanelGridItem;
import com.selvimex.web.MizeAsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MachineHistoryGridAdapter extends ArrayAdapter<ProductPanelGridItem> {
    /**
     * Icon font loaded once per adapter from assets and applied to every add button.
     */
    private Typeface typeface;

    /**
     * Caches result attribute definitions under the key entityName + PROD_PANEL_COUNT_ATTR, so
     * later count requests for the same entity skip the attribute fetch.
     */
    private LookupDataBaseHelper dbHelper;
    private ArrayList<ProductPanelGridItem> gridItemList;
    private int rowLayout;
    private AppCompatActivity activity;
    /**
     * Suffix for the cache key; for an entity named "Claims" the key becomes
     * "Claims_ProdPanelCount".
     */
    public static final String PROD_PANEL_COUNT_ATTR = "_ProdPanelCount";
    /**
     * Serial number put in the add action's bundle and used as the filter value of every count
     * query.
     */
    String prodSerialNum;
    /**
     * Written by loadCount from the cache or by the listener, then read by getSBOptionCount. Loads
     * for different cells can overlap, so a request is built from whatever value was assigned
     * last.
     */
    ResultAttribute[] resultAttr;



    public ArrayList<ProductPanelGridItem> getGridItemList() {
        return gridItemList;
    }

    /**
     * Replaces only this field, not the list held by ArrayAdapter. getCount and getView read this
     * field, so the new list drives the grid once the adapter is notified of the change.
     */
    public void setGridItemList(ArrayList<ProductPanelGridItem> gridItemList) {
        this.gridItemList = gridItemList;
    }

    public MachineHistoryGridAdapter(AppCompatActivity activity, ArrayList<ProductPanelGridItem> gridItemList, String prodSerialNum) {
        super(activity, R.layout.machine_history_grid_item, gridItemList);
        this.activity = activity;
        this.rowLayout = R.layout.machine_history_grid_item;
        this.gridItemList = gridItemList;
        this.typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");
        this.dbHelper = new LookupDataBaseHelper(activity);
        this.prodSerialNum=prodSerialNum;
    }


    @Override
    public int getCount() {
        // Counts from gridItemList rather than the superclass list, so it matches the list that
        // getView indexes.
        return gridItemList.size();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // Inflates a new cell and caches its child views in a ViewHolder tag only when there is no
        // recycled view to reuse.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(rowLayout, parent, false);
            holder = new ViewHolder();
            holder.nameTxt = (TextView) convertView.findViewById(R.id.mh_grid_item_label);
            holder.valueTxt = (TextView) convertView.findViewById(R.id.mh_countText);
            holder.addCircllarButton = (TextView) convertView.findViewById(R.id.mh_addCircllarButton);
            holder.countProgressBar = (ProgressBar) convertView.findViewById(R.id.mh_prod_panel_item_progressbar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // set the label text to the name field
        holder.nameTxt.setText(gridItemList.get(position).getItemDefaultLabel() + "");
        // Overwrites the plain label set just above with the localized string, and the default
        // label is the fallback.
        holder.nameTxt.setText(LocalizationHelper.getInstance().getLocaleString(gridItemList.get(position).getItemLocaleCode(), gridItemList.get(position).getItemDefaultLabel()));
        // Reset first because a recycled cell still shows the previous row's count; the real value
        // arrives later from the claims data or the async task.
        holder.valueTxt.setText("0");
        holder.addCircllarButton.setTypeface(typeface);

        // show the add button only when the item and, with new permissions enabled, its "new" privilege are allowed
        if (AccessControlManager.getInstance().isAccessAllowed(activity, gridItemList.get(position).getItemNewAclCode(), null, null)) {
            // For forms, the item's own "new" privilege is not enough when the new-permissions
            // feature is on, because PDI_NEW is also required. With the feature off, the item
            // privilege alone shows the button.
            if (gridItemList.get(position).getItemAclCode().equalsIgnoreCase("SB_FORMS")) {
                if (AccessControlManager.getInstance().isFeatureIncluded(activity, "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {
                    if (AccessControlManager.getInstance().isAccessAllowed(activity, "PDI_NEW", null, null)) {
                        holder.addCircllarButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.addCircllarButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.addCircllarButton.setVisibility(View.VISIBLE);
                }
            } else if (gridItemList.get(position).getItemAclCode().equalsIgnoreCase("SB_SUPPORT")) {
                // Same rule for support items, and with the feature on PRODUCT_SUPPORT_NEW
                // decides.
                if (AccessControlManager.getInstance().isFeatureIncluded(activity, "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {
                    if (AccessControlManager.getInstance().isAccessAllowed(activity, "PRODUCT_SUPPORT_NEW", null, null)) {
                        holder.addCircllarButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.addCircllarButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.addCircllarButton.setVisibility(View.VISIBLE);
                }

            } else {
                holder.addCircllarButton.setVisibility(View.VISIBLE);
            }
        }else{

            // INVISIBLE rather than GONE, so the cell layout keeps the button's space.
            holder.addCircllarButton.setVisibility(View.INVISIBLE);

        }
        // The listener is set again on every bind, so a recycled button acts on the current
        // position, not the row it was first made for.
        holder.addCircllarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ACL code picks the screen SBNavUtils opens, and the serial number travels in
                // the bundle under SELECTED_SERIAL_NUM.
                String aclCode = gridItemList.get(position).getItemAclCode();
                Bundle bundle = new Bundle();
                bundle.putString("SELECTED_SERIAL_NUM", prodSerialNum);
                new SBNavUtils().openNewActivity(activity, aclCode,bundle);
                // After a forms screen is opened, the inspection sub-container is pointed at the
                // main activity's content frame.
                if (aclCode != null && aclCode.equalsIgnoreCase("SB_FORMS")) {
                    InspectionSpecs.getInstance().setSubContainer_ID(AgcoChannelConnectActivity.getInstance(), R.id.content_frame);
                }
            }
        });

        // The warranty claims count is the size of the claims list on the first serial entry, and
        // no network request is made. Each null or empty check guards one step of that chain; if
        // any check fails, the cell keeps the "0" set above.
        if (gridItemList.get(position).getItemAclCode().equalsIgnoreCase("WARRANTY_CLAIMS")) {
            if (MachineHistoryViewActivity.getInstance().agcoRestProductSerial != null && MachineHistoryViewActivity.getInstance().agcoRestProductSerial.getSerialnum() != null && MachineHistoryViewActivity.getInstance().agcoRestProductSerial.getSerialnum().size() > 0 && MachineHistoryViewActivity.getInstance().agcoRestProductSerial.getSerialnum().get(0) != null && MachineHistoryViewActivity.getInstance().agcoRestProductSerial.getSerialnum().get(0).getClaims() != null) {
                holder.valueTxt.setText("" + MachineHistoryViewActivity.getInstance().agcoRestProductSerial.getSerialnum().get(0).getClaims().size());
            }
        } else {
            // Every other item asks the server for a count filtered by its attribute equal to the
            // serial number.
            loadCount(gridItemList.get(position).getItemEntityName(), gridItemList.get(position).getAttributeName(), prodSerialNum, holder.valueTxt, holder.countProgressBar);
        }

        return convertView;
    }

    /**
     * On a cache hit the count request starts at once. On a miss, the entity, serial and attribute
     * go into a bundle with the views, and the listener receives them back to continue with
     * getSBOptionCount.
     */
    private void loadCount(String entityName, String attributeName, String uniqueKeysString, TextView countTextView, ProgressBar progressBar) {

        if (dbHelper.isEntityDefAttributesSaved(entityName + PROD_PANEL_COUNT_ATTR)) {
            resultAttr = dbHelper.getResultDefAttributes(entityName + PROD_PANEL_COUNT_ATTR);
            getSBOptionCount(entityName, attributeName, uniqueKeysString, countTextView, progressBar);

        } else {

            InBoxAttributes inBoxAttributes = new InBoxAttributes(attributesListener);
            Bundle bundle = new Bundle();
            bundle.putString("entityName", entityName);
            bundle.putString("prodSerialNum", uniqueKeysString);
            bundle.putString("attributeName", attributeName);

            inBoxAttributes.getAttributes(activity, bundle, progressBar, countTextView);
        }

    }

    /**
     * Builds the search body and starts the count task. For attribute "serialNo" and serial "X1",
     * the filter is {"name":"serialNo","value":"X1","condition":"EQ"}, with entityName, pageIndex
     * 0, pageSize 10 and resultDefn listing the names in resultAttr.
     */
    private void getSBOptionCount(String entityName, String attributeName, String prodSerialNum, TextView countText, ProgressBar progressBarCount) {

        String jsonObjectBody = null;

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray attributesArray = new JSONArray();

            JSONObject attributesValObj = new JSONObject();
            attributesValObj.put("name", attributeName);
            attributesValObj.put("value", prodSerialNum);
            attributesValObj.put("condition", "EQ");

            attributesArray.put(attributesValObj);

            // resultDefn Object
            JSONObject resultDefnObj = new JSONObject();
            JSONArray resultDefinationAttr = new JSONArray();

            try {
                // A null or empty resultAttr yields an empty resultDefn attributes array, and the
                // request is still sent.
                if (resultAttr != null && resultAttr.length > 0) {
                    for (int rr = 0; rr < resultAttr.length; rr++) {
                        JSONObject attributes = new JSONObject();
                        attributes.put("name", resultAttr[rr].getName());
                        resultDefinationAttr.put(attributes);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resultDefnObj.put("attributes", resultDefinationAttr);
            jsonObject.put("entityName", entityName);
            jsonObject.put("pageIndex", 0);
            jsonObject.put("pageSize", 10);
            jsonObject.put("attributes", attributesArray);
            jsonObject.put("resultDefn", resultDefnObj);

            jsonObjectBody = jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // When offline, the cell shows "0", the spinner is hidden and an info dialog explains the
        // missing network, so no request is made.
        if (ConnectionManager.getInstance().isInternetAvailable(activity)) {
            ProductPanelCountAsyncTaskPost loadCountTask = new ProductPanelCountAsyncTaskPost(activity, jsonObjectBody, progressBarCount, countText);
            // Runs on MizeAsyncTask.THREAD_POOL, and the task gets the cell's spinner and text
            // view to update when it finishes.
            loadCountTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
        } else {

            countText.setText("0");
            countText.setVisibility(View.VISIBLE);
            progressBarCount.setVisibility(View.INVISIBLE);

            CommonUtilities.getInstance().showDialog(activity,
                    null,
                    activity.getString(R.string.REGISTRATION_INFO),
                    activity.getString(R.string.Label_netWorkMsg),
                    activity.getString(R.string.REGISTRATION_OK));
        }


    }

    /**
     * Holds the four child views of a cell so getView avoids repeated findViewById calls on
     * recycled views.
     */
    static class ViewHolder {
        TextView nameTxt;
        TextView valueTxt;
        TextView addCircllarButton;
        ProgressBar countProgressBar;
    }

    /**
     * One listener serves every attribute fetch started by loadCount. The entity, key and views
     * come back as arguments, so the right cell is updated even when several fetches are in
     * flight.
     */
    InBoxAttributesListener attributesListener = new InBoxAttributesListener() {

        @Override
        public void onAttributesTaskStarted() {

        }

        @Override
        public void onAttributesTaskCompleted(MizeResponse mizeResponse, ProgressBar progressBar, TextView textView, String entityName, String keyIdfr, String attrName) {

            // The generic items are serialized with Gson and parsed back as
            // SavedSearchDetailItem[] to reach the typed search definition.
            if (mizeResponse != null && mizeResponse.getItems() != null) {
                String jsonData = new Gson().toJson(mizeResponse.getItems());

                // Any status other than SUCCESS clears resultAttr and sends no count request, so
                // the cell stays as it was.
                if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    SavedSearchDetailItem[] savedSearchDetailItemArray = new Gson().fromJson(jsonData, SavedSearchDetailItem[].class);
                    // No items means there is nothing to define the result columns, so the count
                    // request is skipped.
                    if (savedSearchDetailItemArray == null || savedSearchDetailItemArray.length == 0) {
                        resultAttr = null;
                        return;
                    }

                    // Only the first item's definition is used.
                    SearchEntityDefn searchEntityDefn = savedSearchDetailItemArray[0].getSearchEntityDefn();

                    if (searchEntityDefn != null) {
                        // Falls back to parsing the resultDefn JSON string. These attributes are
                        // not cached, so the next bind of this entity fetches them again.
                        if (searchEntityDefn.getResultAttributes() == null) {
                            //use getResultDefn()
                            Log.e("INB Adapter", " got attrs null ");
                            ResultDefinition resultDefn = new Gson().fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
                            resultAttr = resultDefn.getAttributes();
                            getSBOptionCount(entityName, attrName, keyIdfr, textView, progressBar);
                        } else {
                            // This is the only branch that saves attributes to dbHelper, so later
                            // loadCount calls for this entity take the cached path.
                            resultAttr = searchEntityDefn.getResultAttributes();


                            if (resultAttr != null) {
                                dbHelper.saveEntityDefAttributes(entityName + PROD_PANEL_COUNT_ATTR, resultAttr);
                            }

                            getSBOptionCount(entityName, attrName, keyIdfr, textView, progressBar);
                        }
                    } else if (savedSearchDetailItemArray[0].getResultAttributes() != null) {


                        // Uses the item-level attributes when the item has no entity definition,
                        // and these are also left uncached.
                        resultAttr = savedSearchDetailItemArray[0].getResultAttributes();

                        getSBOptionCount(entityName, attrName, keyIdfr, textView, progressBar);

                    } else if (savedSearchDetailItemArray[0].getResultDefn() != null) {
                        // This is the last fallback. When none of the three sources exist, no
                        // count request is made and the cell's spinner and text stay as they were.
                        ResultDefinition resultDefn = new Gson().fromJson(savedSearchDetailItemArray[0].getResultDefn(), ResultDefinition.class);
                        resultAttr = resultDefn.getAttributes();
                        getSBOptionCount(entityName, attrName, keyIdfr, textView, progressBar);
                    }
                } else {

                    resultAttr = null;
                }
            }

        }

    };


}
