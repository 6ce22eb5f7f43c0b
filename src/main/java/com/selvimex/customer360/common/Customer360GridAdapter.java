/*
 * Fills a grid of customer-panel cells. Each cell has a localized label, an add button shown
 * according to access rights, and a record count loaded in the background. For each cell, getView
 * calls loadCount, which takes result attributes cached in the lookup database under the entity
 * name plus "_CustomerPanelCount". If none are cached, it fetches them with CountAttributes, whose
 * listener stores them when the entity definition carries them. getSBOptionCount then builds a
 * search request from those attributes and the customer reference, and
 * CustomerPanelCountAsyncTaskPost writes the count into the cell. resultAttr is one field shared
 * by every cell and is set just before each request is built.
 */
package com.selvimex.customer360.common;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlenex.CountAttributes;
import com.torlenex.CountAttributesListener;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupDataBaseHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.SBNavUtils;
import com.selvimex.customer360.R;
import com.selvimex.customer360.activity.Customer360ViewActivity;
import com.selvimex.customer360.asynctask.CustomerPanelCountAsyncTaskPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.web.MizeAsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Customer360GridAdapter extends ArrayAdapter<CustomerPanelGridItem> {
    private AppCompatActivity activity;

    private int rowLayout;

    private ArrayList<CustomerPanelGridItem> gridItemList;

    private Typeface typeface;

    /**
     * Suffix for the attribute cache key. For example, entity "Order" is cached as
     * "Order_CustomerPanelCount".
     */
    public static final String CUSTOMER_PANEL_COUNT_ATTR = "_CustomerPanelCount";
    private LookupDataBaseHelper dbHelper;

    BusinessEntity businessEntityObj;

    String customerRef;

    /**
     * Result attributes used by the next getSBOptionCount call. Each load path overwrites it
     * immediately before building the request.
     */
    ResultAttribute[] resultAttr;

    /**
     * Limits the offline dialog to one showing until a request is sent while online.
     */
    private boolean networkDialogShown;

    public Customer360GridAdapter(AppCompatActivity activity, ArrayList<CustomerPanelGridItem> sbItemList, String custRef)
    {
        super(activity, R.layout.customer360_grid_item, sbItemList);
        this.activity = activity;

        rowLayout = R.layout.customer360_grid_item;
        this.gridItemList = sbItemList;
        // The font is read through Customer360ViewActivity.getInstance(), so that activity must
        // exist when the adapter is constructed.
        typeface = Typeface.createFromAsset(Customer360ViewActivity.getInstance().getAssets(), "fonts/ccmize.ttf");

        dbHelper = new LookupDataBaseHelper(activity);
        this.customerRef = custRef;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //keep track of the viewholder
        ViewHolder holder;

        //check if the convertView is null
        if(convertView == null)
        {
            //get the inflater
            LayoutInflater inflater = activity.getLayoutInflater();
            //inflate the custom layout
            convertView = inflater.inflate(rowLayout, parent, false);
            // set the holder fields
            holder = new ViewHolder();
            holder.nameTxt =  (TextView) convertView.findViewById(R.id.customer_info_grid_item_label);
            holder.valueTxt = (TextView) convertView.findViewById(R.id.countText);

            holder.addCircularButton = (TextView) convertView.findViewById(R.id.addCircularButton);
            holder.countProgressBar = (ProgressBar) convertView.findViewById(R.id.cust_panel_item_progressbar);

            // store the holder
            convertView.setTag(holder);
        }
        else
        {
            // grab the holder if not null
            holder = (ViewHolder) convertView.getTag();
        }
        // Falls back to the default label when the localized value is null or blank.
        String localeVal = LocalizationHelper.getInstance().getLabelDisplayValue(gridItemList.get(position).getItemLocaleCode());
        if (localeVal != null && localeVal.trim().length() != 0) {
            holder.nameTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(gridItemList.get(position).getItemLocaleCode()));
        } else {
            holder.nameTxt.setText(gridItemList.get(position).getItemDefaultLabel() + "");
        }
        // Shows 0 until the count arrives. A recycled view is reset here so it doesn't show
        // another cell's count.
        holder.valueTxt.setText("0");


        holder.addCircularButton.setTypeface(typeface);
        // The add button is shown only when the item's "new" ACL code is allowed. INVISIBLE keeps
        // the button's space in the layout.
        if(AccessControlManager.getInstance().isAccessAllowed(activity, gridItemList.get(position).getItemNewAclCode(), null, null)) {
            holder.addCircularButton.setVisibility(View.VISIBLE);
        }
        else {
            holder.addCircularButton.setVisibility(View.INVISIBLE);
        }

        // This is the same view as holder.addCircularButton. The listener is set again on every
        // bind so the click uses this row's position.
        TextView newBtn = (TextView) convertView.findViewById(R.id.addCircularButton);
        newBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click opens the screen for the item's ACL code, not the "new" ACL code
                // checked above, and passes an empty bundle.
                String aclCode = gridItemList.get(position).getItemAclCode();
                Bundle bundle = new Bundle();
                SBNavUtils sbNavUtils = new SBNavUtils();
                sbNavUtils.openNewActivity(activity, aclCode, bundle);
            }
        });


        // check if entity definition has attributes for count
        this.loadCount(gridItemList.get(position).getItemEntityName(), gridItemList.get(position).getAttributeName(), gridItemList.get(position).getAttributeNameType(),customerRef, holder.valueTxt, holder.countProgressBar);


        // populate the gridview and return
        return convertView;
    }

    /**
     * Caches the child views found on first inflation so recycled rows skip findViewById.
     */
    static class ViewHolder
    {
        TextView nameTxt;
        TextView valueTxt;

        TextView addCircularButton;
        ProgressBar countProgressBar;
    }

    /**
     * Returns the chosen option to the calling activity with RESULT_OK and finishes it. The
     * customer, attribute and entity extras are empty strings, and the business entity is attached
     * as JSON only when the view activity holds one.
     */
    public void launchSeletedOptionInSB(String sbName, String src) {

        businessEntityObj = Customer360ViewActivity.getInstance().getBusinessEntityObj();
        Intent sbReturnIntent = new Intent();
        sbReturnIntent.putExtra("SELECTED_INBOX_SRC", src);
        sbReturnIntent.putExtra("SELECTED_INBOX_NAME", sbName);
        sbReturnIntent.putExtra("SELECTED_SB_OPT", sbName);
        sbReturnIntent.putExtra("SELECTED_CUST_REF", "");
        sbReturnIntent.putExtra("SELECTED_ATTR_NAME", "");
        sbReturnIntent.putExtra("SELECTED_ATTR_TYPE", "");
        sbReturnIntent.putExtra("SELECTED_ATTR_TYPE_VAL", "");
        sbReturnIntent.putExtra("SELECTED_ENTITY_NAME", "");
        if (businessEntityObj != null) {
            sbReturnIntent.putExtra("BUSINESS_ENTITY_OBJ", new Gson().toJson(businessEntityObj));
        }
        activity.setResult(activity.RESULT_OK, sbReturnIntent);
        activity.finish();
    }

    private void loadCount(String entityName, String attrName, String attrNameType, String custRef, TextView txtBtn, ProgressBar pb) {

        // When the attributes are cached, the count request goes out straight away with no
        // attribute fetch.
        if (dbHelper.isEntityDefAttributesSaved(entityName+CUSTOMER_PANEL_COUNT_ATTR)) {
            resultAttr = dbHelper.getResultDefAttributes(entityName+CUSTOMER_PANEL_COUNT_ATTR);
            getSBOptionCount(entityName, attrName, attrNameType, custRef, txtBtn, pb);
        } else {
            // When nothing is cached, the count parameters travel in the bundle so the listener
            // can resume the request. CUSTOMER_REF is the adapter field, which getView also passes
            // as custRef.
            CountAttributes attributes = new CountAttributes(attributesListener);
            Bundle bundle = new Bundle();
            bundle.putString("entityName" , entityName);
            bundle.putString("CUSTOMER_REF", customerRef);
            bundle.putString("ATTRIBUTE_NAME", attrName);
            bundle.putString("ATTRIBUTE_NAME_TYPE", attrNameType);
            attributes.getAttributes(activity, bundle, pb, txtBtn);
        }


    }

    /**
     * Resolves result attributes from an attribute fetch and then requests the count. A null
     * response, null items, an empty item array or a non-success status sends no count request.
     */
    CountAttributesListener attributesListener = new CountAttributesListener()
    {
        @Override
        public void onAttributesTaskStarted()
        {

        }

        @Override
        public void onAttributesTaskCompleted(MizeResponse mizeDomain, ProgressBar pb, TextView txtBtn, Bundle bundle)
        {

            if(mizeDomain != null) {
                if (mizeDomain.getItems() != null) {
                    Gson gson = new Gson();
                    // Items are serialized back to JSON and parsed as a SavedSearchDetailItem
                    // array. Only the first element is used.
                    String response = gson.toJson(mizeDomain.getItems());
                    // The status is compared case-insensitively, unlike in
                    // CustomerPanelCountAsyncTaskPost.checkForSuccess.
                    if (mizeDomain.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                        SavedSearchDetailItem[] searchDetailItem = gson.fromJson(response, SavedSearchDetailItem[].class);
                        if(searchDetailItem == null || searchDetailItem.length == 0)
                            return;
                        SearchEntityDefn entityDefn = searchDetailItem[0].getSearchEntityDefn();

                        if(entityDefn != null) {
                            if(entityDefn.getResultAttributes() == null) {
                                Log.e("INB Adapter", " got attrs null ");
                                gson = new Gson();
                                // Attributes parsed from the result definition JSON are only
                                // stored in resultAttr. This path does not cache them.
                                ResultDefinition resultDefinition = gson.fromJson(entityDefn.getResultDefn(), ResultDefinition.class);
                                // Attributes come from the result definition JSON string when the
                                // entity definition lists none.
                                resultAttr = resultDefinition.getAttributes();
                                getSBOptionCount(bundle.getString("entityName"), bundle.getString("ATTRIBUTE_NAME"), bundle.getString("ATTRIBUTE_NAME_TYPE"), bundle.getString("CUSTOMER_REF"), txtBtn, pb);

                            } else {
                                resultAttr = entityDefn.getResultAttributes();

                                // The bundle is null-checked only on this branch.
                                if (bundle != null) {
                                    if (resultAttr != null) {
                                        // After this save, the next loadCount for the same entity
                                        // takes the cached path.
                                        dbHelper.saveEntityDefAttributes(bundle.getString("entityName") + CUSTOMER_PANEL_COUNT_ATTR, resultAttr);
                                    }

                                    getSBOptionCount(bundle.getString("entityName"), bundle.getString("ATTRIBUTE_NAME"), bundle.getString("ATTRIBUTE_NAME_TYPE"), bundle.getString("CUSTOMER_REF"), txtBtn, pb);
                                }
                            }
                        } else {
                            // Without an entity definition, the item's own attributes are used,
                            // then its result definition. Neither is cached, so the fetch repeats
                            // on later binds.
                            if(searchDetailItem[0].getResultAttributes() != null) {
                                resultAttr = searchDetailItem[0].getResultAttributes();

                                getSBOptionCount(bundle.getString("entityName"), bundle.getString("ATTRIBUTE_NAME"), bundle.getString("ATTRIBUTE_NAME_TYPE"), bundle.getString("CUSTOMER_REF"), txtBtn, pb);
                            } else if(searchDetailItem[0].getResultDefn() != null) {
                                gson = new Gson();
                                ResultDefinition resultDefinition = gson.fromJson(searchDetailItem[0].getResultDefn(), ResultDefinition.class);
                                resultAttr = resultDefinition.getAttributes();
                                getSBOptionCount(bundle.getString("entityName"), bundle.getString("ATTRIBUTE_NAME"), bundle.getString("ATTRIBUTE_NAME_TYPE"), bundle.getString("CUSTOMER_REF"), txtBtn, pb);

                            }
                        }
                    } else {
                        // A non-success status clears the attributes and requests no count.
                        resultAttr = null;
                    }

                }
            }

        }
    };

    /**
     * Builds the count search and starts it, or shows 0 when offline. For attribute "custId",
     * reference "C1" and type attribute "kind", the filters are {name custId, value C1, condition
     * EQ} and {name kind, value customer, condition EQ}, with pageIndex 0, pageSize 10 and one
     * {name} entry per result attribute.
     */
    private void getSBOptionCount(String entityName, String attributeName, String attributeNameType, String custRef, TextView txtBtn, ProgressBar pb) {

        String postParams = null;

        try {
            JSONObject postParamsJSON = new JSONObject();
            JSONArray attributes = new JSONArray();
            JSONObject attrObj = new JSONObject();
            attrObj.put("name", attributeName);
            attrObj.put("value", custRef);
            // product registrations for technicians and dealers are searched without an exact match condition
            if(!(entityName.contains("ProductRegistration") && (CommonUtilities.getInstance().getGroupName(activity).equalsIgnoreCase("technician") ||
                    CommonUtilities.getInstance().getGroupName(activity).equalsIgnoreCase("dealer")))) {
                // Without "condition", the reference filter carries only a name and a value.
                attrObj.put("condition", "EQ");
            }

            attributes.put(attrObj);

            // The second filter always fixes the type attribute to "customer".
            JSONObject attrObj2 = new JSONObject();
            attrObj2.put("name", attributeNameType);
            attrObj2.put("value", "customer");
            attrObj2.put("condition", "EQ");
            attributes.put(attrObj2);

            JSONObject resultDefAttrObj = new JSONObject();
            JSONArray resultAttrArray = new JSONArray();
            JSONObject defAttrObj = null;

            try {
                // A null resultAttr sends an empty attribute list in resultDefn.
                if(resultAttr != null) {
                    for(int i = 0; i < resultAttr.length; i++) {

                        defAttrObj = new JSONObject();
                        defAttrObj.put("name", resultAttr[i].getName());
                        resultAttrArray.put(defAttrObj);
                    }
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
            resultDefAttrObj.put("attributes", resultAttrArray);

            postParamsJSON.put("entityName", entityName);
            postParamsJSON.put("pageIndex", 0);
            postParamsJSON.put("pageSize", 10);
            postParamsJSON.put("attributes", attributes);
            postParamsJSON.put("resultDefn", resultDefAttrObj);

            // If building the JSON throws, postParams stays null and that null is still passed to
            // the count task below.
            postParams = postParamsJSON.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Offline, no request is sent. The cell shows 0 and a network dialog opens once until the
        // connection returns.
        if (ConnectionManager.getInstance().isInternetAvailable(activity)) {
            // Being online again lets a later offline bind show the dialog once more.
            networkDialogShown = false;
            CustomerPanelCountAsyncTaskPost attrAsyncTaskPost = new CustomerPanelCountAsyncTaskPost(activity, postParams, pb, txtBtn);
            // Runs on MizeAsyncTask.THREAD_POOL instead of the serial default executor used by
            // execute().
            attrAsyncTaskPost.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
        } else {
            // Mirrors the count task's finished state so the cell doesn't keep spinning with no
            // request behind it.
            txtBtn.setText("0");
            txtBtn.setVisibility(View.VISIBLE);
            pb.setVisibility(View.INVISIBLE);
            if (!networkDialogShown) {
                networkDialogShown = true;
                CommonUtilities.getInstance().showDialog(activity, null, activity.getString(R.string.MSG_INFO), activity.getString(R.string.MSG_NETWORK_INFO), activity.getString(R.string.MSG_OK));
            }
        }

    }
}
