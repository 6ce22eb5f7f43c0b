/*
 * Renders one metadata-described dropdown ("catalog") field and keeps the host activity's domain
 * JSON in step with it. getView inflates the widgets and starts an asynchronous item load through
 * MZDropdownController. The load callback stores the catalog definition, fills the spinner behind
 * a blank first entry, and restores the stored value. Each selection writes the chosen code into
 * domObjJSonString at the field's mapModalKey and then runs the definition's follow-up work: a
 * POST request whose response fields are copied into the domain, attribute or value updates on
 * other aliases, or a section reload. MZDataController records each (alias, code, index, repeated
 * index) tuple, and the follow-up checks skip any tuple already recorded.
 */
package com.selvimex.dywidgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.CatalogDefn;
import com.selvimex.common.DropdownAction;
import com.selvimex.common.DropdownModel;
import com.selvimex.common.GetAsyncTaskListener;
import com.selvimex.common.GetMizeRespAsyncTaskPost;
import com.selvimex.common.GetMizeRespListener;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.MZDropdownController;
import com.selvimex.common.MZStyleUtils;
import com.selvimex.common.MapModelKeyObj;
import com.selvimex.common.ServiceParams;
import com.selvimex.common.UIActionItem;
import com.selvimex.common.UIException;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;
import com.selvimex.uimodel.MZMetaSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A view for one catalog field. getView must run first, because it creates every widget that the
 * later callbacks and setters touch; before that they are null.
 */
public class MZCatalogView extends MZDynamicView {

    /**
     * These widgets are looked up from the inflated layout in getView and are replaced each time
     * getView inflates a new copy.
     */
    TextView lableText, iscompulsoryText,mzcatalog_ttf_downarrow_icon, mz_error_icon,catalogErrorMsg;
    MZTouchSpinner spinner;
    /**
     * Items in spinner order, so a spinner position is also an index here. After a successful
     * load, position 0 is the blank entry added by the load callback.
     */
    ArrayList<DropdownModel> catalogList = null;
    /**
     * Many paths cast this to MZBaseDyActivity to reach domObjJSonString, templateJSONObject and
     * the reload methods, so those paths require an activity of that type.
     */
    AppCompatActivity mzContext;
    LayoutInflater mzInfalter;
    Typeface typeface;
    MZMetaField fieldObj;
    ArrayList<MZMetaAttrs> attrArr;
    MZDomainUtils domUtils;
    LinearLayout valueLinearLayout;
    MZCatalogAdapter adapter;
    ProgressBar catalog_item_progressbar;

    private boolean isDirty = false;
    View inflatedView = null;

    /**
     * Text between the first '[' and the next ']' of mapModalKey, or "0". It is kept as a string
     * and parsed to int where needed, with a fallback to 0.
     */
    String index;
    /**
     * Text between the last '[' and the last ']' of mapModalKey, or "0". With a single bracket
     * pair it equals index.
     */
    String repeatedIndex;

    /**
     * Set by the load callback. While it is null, selections still write the domain, but none of
     * the follow-up actions run.
     */
    CatalogDefn curCatDefn;

    /**
     * attrArr must be assigned before getIndex and getRepeatedIndex run, because both read
     * mapModalKey through getValueForKey, which scans attrArr.
     */
    public MZCatalogView (AppCompatActivity mzContext, MZMetaField fieldObj, MZDomainUtils domUtils) {
        this.mzContext = mzContext;
        this.fieldObj = fieldObj;
        mzInfalter = (LayoutInflater)mzContext.getSystemService(mzContext.LAYOUT_INFLATER_SERVICE);
        typeface = Typeface.createFromAsset(mzContext.getAssets(), "fonts/ccmize.ttf");
        this.attrArr = fieldObj.getAttrs();
        this.domUtils = domUtils;
        this.index = getIndex();
        this.repeatedIndex = getRepeatedIndex();
    }

    /**
     * Uses the last bracket pair. For example, "orders[2].lines[5].qty" gives "5". A key without
     * brackets, or a missing mapModalKey attribute, gives "0".
     */
    private String getRepeatedIndex() {
        String mapModelKey = getValueForKey("mapModalKey");
        String repeatedIndex = "0";
        if(mapModelKey != null) {
            int startIndex = mapModelKey.lastIndexOf('[');
            int endIndex = mapModelKey.lastIndexOf(']');
            if (startIndex != -1 && endIndex != -1) {
                repeatedIndex = mapModelKey.substring(startIndex + 1, endIndex);
                Log.e("MZCATVIEW", "RepeatedIndex is : " + repeatedIndex);
            }
        }

        return repeatedIndex;
    }

    /**
     * Uses the first bracket pair. For example, "orders[2].lines[5].qty" gives "2". When either
     * bracket is missing, the default "0" is kept.
     */
    private String getIndex() {
        String mapModelKey = getValueForKey("mapModalKey");
        String index = "0";
        if(mapModelKey != null) {
            int startIndex = mapModelKey.indexOf("[");
            int endIndex = mapModelKey.indexOf("]");
            if(startIndex != -1 && endIndex != -1) {
                index = mapModelKey.substring(startIndex+1, endIndex);
                Log.e("MZCATVIEW", "Index is : "+ index);
            }
        }
        return index;
    }

    @Override
    public View getView(int position) throws UIException {
        // Each call inflates a new layout and resets catalogList to null. Until the new load
        // completes, setValue therefore takes one of its no-list branches.
        inflatedView = mzInfalter.inflate(R.layout.mzcatalog_view_layout, null);
        lableText = (TextView)inflatedView.findViewById(R.id.mzcatalog_lable_text);
        iscompulsoryText = (TextView)inflatedView.findViewById(R.id.iscompulsoryText);
        catalogErrorMsg = (TextView)inflatedView.findViewById(R.id.catalogErrorMsg);
        mz_error_icon = (TextView)inflatedView.findViewById(R.id.mz_error_icon);
        mz_error_icon.setTypeface(typeface);
        spinner = (MZTouchSpinner)inflatedView.findViewById(R.id.mzcatalog_spinner);
        catalogList = null;
        catalog_item_progressbar = (ProgressBar)inflatedView.findViewById(R.id.catalog_item_progressbar);
        valueLinearLayout = (LinearLayout)inflatedView.findViewById(R.id.valueLinearLayout);

        /*******************Set Required attr value***************************/

        if(getValueForKey("required") != null && getValueForKey("required").equalsIgnoreCase("Y")){

            iscompulsoryText.setVisibility(View.VISIBLE);
        }else{
            iscompulsoryText.setVisibility(View.GONE);
        }

        /*******************Set Lable value***************************/
        if(fieldObj.getLabel().getIntl() != null){
            lableText.setText(MZDomainUtils.getDispValue(fieldObj.getLabel().getIntl(),0));
        }
        mzcatalog_ttf_downarrow_icon = (TextView)inflatedView.findViewById(R.id.mzcatalog_ttf_downarrow_icon);
        // Tapping the arrow icon opens the spinner only while it is enabled, so in view mode the
        // icon does nothing.
        mzcatalog_ttf_downarrow_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(spinner != null && spinner.isEnabled()){

                    spinner.performClick();
                }
            }
        });

        /*******************Apply Styles***************************/
        MZStyleUtils.loadCatalogStyle(iscompulsoryText, lableText, mzcatalog_ttf_downarrow_icon, typeface);

        // When there is no dropDownName attribute, the load request is sent without CATALOG_NAME,
        // and the controller decides what list to return.
        if (getValueForKey("dropDownName") != null) {
            loadCatalogList(getValueForKey("dropDownName"));
        } else {
            loadCatalogList(null);
        }

        // Ids are offset so several catalog views in one parent do not share ids. For example,
        // position 3 adds 3 to the label id and 30 plus the current MODE to the spinner id.
        lableText.setId(lableText.getId() + position);
        spinner.setId((spinner.getId() + (position*10) + MZBaseDyActivity.MODE));

        // View mode disables the spinner, hides the arrow and switches to a filled background. The
        // load callback applies the enabled state again once the list arrives.
        if(MZBaseDyActivity.MODE == MZBaseDyActivity.VIEW_MODE_CONSTATNT){
            spinner.setEnabled(false);
        } else {
            spinner.setEnabled(true);
        }

        if(MZBaseDyActivity.MODE == MZBaseDyActivity.VIEW_MODE_CONSTATNT) {
            mzcatalog_ttf_downarrow_icon.setVisibility(View.INVISIBLE);
            valueLinearLayout.setBackgroundResource(R.drawable.grey_border_lightgrey_filled);

        } else {
            mzcatalog_ttf_downarrow_icon.setVisibility(View.VISIBLE);
            valueLinearLayout.setBackgroundResource(R.drawable.grey_border_trans);
        }

        // The error icon toggles the message text between visible and gone. Which icon is shown is
        // decided by setErrorMessage().
        mz_error_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(catalogErrorMsg.getVisibility() == View.VISIBLE)
                    catalogErrorMsg.setVisibility(View.GONE);
                else
                    catalogErrorMsg.setVisibility(View.VISIBLE);
            }
        });

        return inflatedView;
    }

    /**
     * Runs after the selection listener has written the code into the domain. position indexes
     * catalogList and code is that entry's code. A non-numeric index or repeatedIndex is treated
     * as 0.
     */
    private void performAction(int position, final String code) {

        if(curCatDefn != null) {
            String alias = fieldObj.getAlias();
            int index = 0;
            try {
                index = Integer.parseInt(this.index);
            } catch (Exception ee) {

            }

            int rindex = 0;
            try {
                rindex = Integer.parseInt(repeatedIndex);
            } catch (Exception ee) {

            }

            // On the first selection of a code with a serviceGET action, the tuple is recorded
            // before the checks below. Those checks test the same tuple, so the uiaction and
            // reloadSection branches then skip that selection.
            DropdownAction action = curCatDefn.getAction();
            ArrayList<UIActionItem> uiaction = curCatDefn.getUiaction();
            /**
             * Service call action, performed once per selected value
             */
            if(action != null && action.getActionType().equalsIgnoreCase("serviceGET") && !MZDataController.getInstance().isActionPerformed(alias, code, index, rindex)) {

                /**
                 * Adding to the action perfomed
                 */
                MZDataController.getInstance().addToActionPeformedMap(alias, code, index, rindex);
                performGetAction(curCatDefn);
            }
            // identifier is the text after the first '-' of this field's alias and is appended to
            // every target alias. For example, alias "addr-2" with alias list "city,zip" updates
            // "city-2" and "zip-2". An alias without '-' targets the listed names as they are.
            if(uiaction != null && !(MZDataController.getInstance().isActionPerformed(alias, code, index, rindex))) {
                boolean isdomainChanged = false;
                String identifier = null;
                if(alias.contains("-")) {
                    identifier = alias.substring(alias.indexOf("-")+1);
                }
                for(UIActionItem item : uiaction) {
                    String[] aliasList = item.getAliasList().split(",");
                    // With the "attrs" model object, an attribute of each target is updated
                    // together with this field's indices. The update value is used when
                    // selItemCode matches the selected code, ignoring case; otherwise the default
                    // value is used. Choosing another item therefore restores the defaults.
                    if(item.getActionModelObject() != null && item.getActionModelObject().equalsIgnoreCase("attrs")) {
                        if(item.getActionModelKey() != null && item.getSelItemCode() != null && item.getSelItemCode().equalsIgnoreCase(catalogList.get(position).getCode())) {
                            if (aliasList != null && aliasList.length > 0) {
                                for (String tmp : aliasList) {
                                    if(identifier != null) {
                                        domUtils.updateAttrForGivenAliasField(tmp + "-" + identifier, item.getActionModelKey(), item.getActionUpdateVal(), mzContext, index, repeatedIndex);
                                    } else {
                                        domUtils.updateAttrForGivenAliasField(tmp, item.getActionModelKey(), item.getActionUpdateVal(), mzContext, index, repeatedIndex);
                                    }
                                    isdomainChanged = true;
                                }
                            }
                        } else if(item.getActionModelKey() != null && item.getSelItemCode() != null && !item.getSelItemCode().equalsIgnoreCase(catalogList.get(position).getCode())){
                            if (aliasList != null && aliasList.length > 0) {
                                for (String tmp : aliasList) {
                                    if(identifier != null) {
                                        domUtils.updateAttrForGivenAliasField(tmp+"-"+identifier, item.getActionModelKey(), item.getActionDefaultVal(), mzContext, index, repeatedIndex);
                                    } else {
                                        domUtils.updateAttrForGivenAliasField(tmp, item.getActionModelKey(), item.getActionDefaultVal(), mzContext, index, repeatedIndex);
                                    }

                                    isdomainChanged = true;
                                }
                            }
                        }
                    }
                    // An empty model object updates the target fields themselves rather than an
                    // attribute. The choice between the update value and the default value is the
                    // same as for "attrs".
                    if(item.getActionModelObject() != null && item.getActionModelObject().length() == 0) {
                        if(item.getActionModelKey() != null && item.getSelItemCode() != null && item.getSelItemCode().equalsIgnoreCase(catalogList.get(position).getCode())) {
                            if (aliasList != null && aliasList.length > 0) {
                                for (String tmp : aliasList) {
                                    if(identifier != null) {
                                        domUtils.updateGivenAliasField(tmp + "-" + identifier, item.getActionModelKey(), item.getActionUpdateVal(), mzContext);
                                    } else {
                                        domUtils.updateGivenAliasField(tmp, item.getActionModelKey(), item.getActionUpdateVal(), mzContext);
                                    }
                                    isdomainChanged = true;
                                }
                            }
                        } else if(item.getActionModelKey() != null && item.getSelItemCode() != null && !item.getSelItemCode().equalsIgnoreCase(catalogList.get(position).getCode())){
                            if (aliasList != null && aliasList.length > 0) {
                                for (String tmp : aliasList) {
                                    if(identifier != null) {
                                        domUtils.updateGivenAliasField(tmp + "-" + identifier, item.getActionModelKey(), item.getActionDefaultVal(), mzContext);
                                    } else {
                                        domUtils.updateGivenAliasField(tmp, item.getActionModelKey(), item.getActionDefaultVal(), mzContext);
                                    }
                                    isdomainChanged = true;
                                }
                            }
                        }
                    }
                }

                // The UI is rebuilt only when at least one target was updated. The tuple is
                // recorded first, so selecting the same code again does nothing. The metadata is
                // read back from the offline store under SB_NAME plus "_META_JSON".
                if(isdomainChanged) {
                    // These parse the same strings as index and rindex above, so the tuple
                    // recorded here is the one checked at the top.
                    int ind = 0;
                    try {
                        ind = Integer.parseInt(this.index);
                    } catch (Exception ee) {

                    }

                    int rin = 0;
                    try {
                        rin = Integer.parseInt(repeatedIndex);
                    } catch (Exception ee) {

                    }
                    MZDataController.getInstance().addToActionPeformedMap(alias, code, ind, rin);
                    MZMetaSummary mSummary = new Gson().fromJson(new OfflineDataHelper().getEntityFromDB(mzContext, ((MZBaseDyActivity) mzContext).SB_NAME+"_META_JSON"), MZMetaSummary.class);
                    ((MZBaseDyActivity) mzContext).updateAndReloadUI(((MZBaseDyActivity) mzContext).domObjJSonString, mSummary,0);

                    // If a field-group dialog is open for a current group, its details are
                    // refreshed from domUtils so it shows the updated fields.
                    if (((MZBaseDyActivity) mzContext).showingFieldGroupDialog != null && ((MZBaseDyActivity) mzContext).curFieldGrp != null && ((MZBaseDyActivity) mzContext).showingFieldGroupDialog.dialog.isShowing()) {
                        ((MZBaseDyActivity) mzContext).showingFieldGroupDialog.updateDetailsDialog(domUtils, ((MZBaseDyActivity) mzContext).curFieldGrp);
                        domUtils.getFieldWithGivenAlias(((MZBaseDyActivity) mzContext).curFieldGrp.getAlias(), mzContext);

                    }
                }
            } else if(mzContext instanceof MZBaseDyActivity && MZDomainUtils.getValueFrmAttrs("reloadSection", fieldObj.getAttrs())!= null && MZDomainUtils.getValueFrmAttrs("reloadSection", fieldObj.getAttrs()).equalsIgnoreCase("Y") && !MZDataController.getInstance().isActionPerformed(alias, code, index, rindex)){
                MZDataController.getInstance().addToActionPeformedMap(alias, code, index, rindex);
                // updateUI is skipped only when the same alias already triggered the refresh with
                // the same code, ignoring case. A different alias or a new code replaces both
                // activity fields and refreshes.
                if (((MZBaseDyActivity) mzContext).refreshingFromAliasId != null) {
                    if (((MZBaseDyActivity) mzContext).refreshingFromAliasId.equalsIgnoreCase(fieldObj.getAlias())) {
                        if (((MZBaseDyActivity) mzContext).refreshFieldVal == null || !((MZBaseDyActivity) mzContext).refreshFieldVal.equalsIgnoreCase(catalogList.get(position).getCode())) {
                            ((MZBaseDyActivity) mzContext).refreshFieldVal = catalogList.get(position).getCode();
                            ((MZBaseDyActivity) mzContext).updateUI();
                        }
                    } else {
                        ((MZBaseDyActivity) mzContext).refreshingFromAliasId = fieldObj.getAlias();
                        ((MZBaseDyActivity) mzContext).refreshFieldVal = catalogList.get(position).getCode();
                        ((MZBaseDyActivity) mzContext).updateUI();
                    }
                } else {
                    ((MZBaseDyActivity) mzContext).refreshingFromAliasId = fieldObj.getAlias();
                    ((MZBaseDyActivity) mzContext).refreshFieldVal = catalogList.get(position).getCode();
                    ((MZBaseDyActivity) mzContext).updateUI();
                }

            }
        }
    }

    /**
     * Builds a POST body from the action's service parameters, sends it to the action's service
     * URL, and copies mapped response values into the domain JSON. The listener runs only if a
     * request is started.
     */
    private void performGetAction(final CatalogDefn curCatDefn) {
        Log.e("MZCATALOGVIEW", "in performGetAction");
        /**
         * Create a request for the Service URL
         */

        DropdownAction action = curCatDefn.getAction();

        ArrayList<ServiceParams> serviceParams = action.getServiceParams();
        Map<String, String> mapPOSTBodyData = new HashMap<String, String>();

        // Each parameter becomes a body entry keyed by its paramKey. A repeated paramKey keeps the
        // last value, because the map is a HashMap.
        for(ServiceParams params : serviceParams) {
            String val = getValueForModelKey(params.getModelObject(), params.getModelKey(), mzContext);
            mapPOSTBodyData.put(params.getParamKey(), val);
        }

        Bundle requestbundle = new Bundle();
        String requestObjAsString = new Gson().toJson(mapPOSTBodyData);
        requestbundle.putString("PARAM_LIST", requestObjAsString);
        // The configured URL is trimmed and given a leading slash. For example, " lookup/price "
        // becomes "/lookup/price".
        String url = "/"+action.getServiceURL().trim();
        requestbundle.putString("SERVICE_URL", url);


        GetMizeRespListener getMizeRespListener = new GetMizeRespListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                // Only the first response item is read; an answer without items changes nothing.
                if(mizeResponse != null && mizeResponse.getItems() != null && mizeResponse.getItems().size() > 0){
                    Log.e("MZCATVIEW RESP", new Gson().toJson(mizeResponse.getItems().get(0)));
                    try {
                        // The first item is reserialised with Gson so it can be queried by key
                        // path through MZDomainUtils.
                        JSONObject respObj = new JSONObject(new Gson().toJson(mizeResponse.getItems().get(0)));
                        if(curCatDefn != null && curCatDefn.getAction() != null){
                            DropdownAction catalogAction = curCatDefn.getAction();
                            if(catalogAction.getMapModelKeys() != null ){
                                Iterator<MapModelKeyObj> itr = catalogAction.getMapModelKeys().iterator();
                                boolean isDomainUpdated = false;
                                while (itr.hasNext()){
                                    MapModelKeyObj mapModelKeyObj = itr.next();

                                    if(mapModelKeyObj != null){
                                        // A mapping with a response key, a model key and no
                                        // condition copies a single value. Mappings that set only
                                        // one of conditionKey and conditionValue match neither
                                        // branch and are ignored.
                                        if(mapModelKeyObj.getResponseKey() != null
                                                && mapModelKeyObj.getModelKey() != null
                                                && mapModelKeyObj.getConditionKey() == null
                                                && mapModelKeyObj.getConditionValue() == null ){

                                            String respKeyVal = MZDomainUtils.getValueForKey(mapModelKeyObj.getResponseKey().trim(), respObj.toString());
                                            String valueInDomain = domUtils.getValue(mapModelKeyObj.getModelKey().trim());
                                            Log.e("MZCATVIEW ", " respKeyVal : "+respKeyVal);
                                            Log.e("MZCATVIEW ", " ModelKey : "+mapModelKeyObj.getModelKey().trim());
                                            Log.e("MZCATVIEW ", " valueInDomain : "+valueInDomain);
                                            if(respKeyVal != null && valueInDomain == null){
                                                // isDomainUpdated stays true once any mapping has
                                                // changed the domain.
                                                isDomainUpdated = true;
                                                try {
                                                    ((MZBaseDyActivity)mzContext).domObjJSonString =  domUtils.setValueAndRetUpdateJSON(mapModelKeyObj.getModelKey().trim(), respKeyVal, new JSONObject(((MZBaseDyActivity)mzContext).domObjJSonString), ((MZBaseDyActivity)mzContext).templateJSONObject).toString();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } else if(respKeyVal != null && valueInDomain != null && !(respKeyVal.trim().equalsIgnoreCase(valueInDomain.trim()))){
                                                isDomainUpdated = true;
                                                try {
                                                    ((MZBaseDyActivity)mzContext).domObjJSonString =  domUtils.setValueAndRetUpdateJSON(mapModelKeyObj.getModelKey().trim(), respKeyVal, new JSONObject(((MZBaseDyActivity)mzContext).domObjJSonString), ((MZBaseDyActivity)mzContext).templateJSONObject).toString();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else if (mapModelKeyObj.getResponseKey() != null
                                                && mapModelKeyObj.getModelKey() != null
                                                && mapModelKeyObj.getConditionKey() != null
                                                && mapModelKeyObj.getConditionValue() != null
                                                && mapModelKeyObj.getConditionResponseKey() != null){
                                            JSONArray respKeyValArr = domUtils.getJSArrayValueForKey(mapModelKeyObj.getResponseKey().trim(), respObj.toString());
                                            JSONObject curJSObjValueinDomain = domUtils.getJSONValue(mapModelKeyObj.getModelKey().trim());
                                            Log.e("MZCATVIEW ", " else  respKeyValArr : "+respKeyValArr);
                                            Log.e("MZCATVIEW ", " else ModelKey : "+mapModelKeyObj.getModelKey());
                                            Log.e("MZCATVIEW ", " else curJSObjValueinDomain : "+curJSObjValueinDomain);
                                            if(respKeyValArr != null && curJSObjValueinDomain != null){
                                                for(int i = 0; i< respKeyValArr.length(); i++){
                                                    JSONObject curObj = respKeyValArr.getJSONObject(i);
                                                    if(curObj != null && curObj.has(mapModelKeyObj.getConditionKey())){
                                                        if(curObj.getString(mapModelKeyObj.getConditionKey()).equalsIgnoreCase(mapModelKeyObj.getConditionValue())){
                                                            JSONObject preSubObj = MZDomainUtils.getJSONObjValueForKey(mapModelKeyObj.getConditionResponseKey(), respKeyValArr.getJSONObject(i).toString() );
                                                            Log.e("MZCATVIEW ", " preSubObj : "+preSubObj);
                                                            try {
                                                                ((MZBaseDyActivity)mzContext).domObjJSonString =  domUtils.setJsonObjValueAndRetUpdateJSON(mapModelKeyObj.getModelKey().trim(), preSubObj, new JSONObject(((MZBaseDyActivity)mzContext).domObjJSonString), ((MZBaseDyActivity)mzContext).templateJSONObject).toString();
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }

                                                            // The object is written even when it matches the
                                                            // current domain value, but the flag is only raised
                                                            // when the serialised forms differ.
                                                            isDomainUpdated = (preSubObj.toString().equals(curJSObjValueinDomain.toString())) ? isDomainUpdated : true;
                                                            break;
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }

                                // updateUI runs unless the context is an MZActivity whose field
                                // has reloadSection "Y". It also runs only for MZBaseDyActivity
                                // contexts.
                                if(isDomainUpdated) {
                                    if( ! (mzContext instanceof MZActivity &&  MZDomainUtils.getValueFrmAttrs("reloadSection", fieldObj.getAttrs()) != null && MZDomainUtils.getValueFrmAttrs("reloadSection", fieldObj.getAttrs()).equalsIgnoreCase("Y"))){
                                        if (mzContext instanceof MZBaseDyActivity) {
                                            ((MZBaseDyActivity) mzContext).updateUI();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void OnTaskInProgress(int progressValue) {

            }
        };
        // Without a connection, only an information dialog is shown. No request is made, so the
        // domain stays unchanged.
        if(ConnectionManager.getInstance().isInternetAvailable(mzContext)) {
            GetMizeRespAsyncTaskPost asyncTask = new GetMizeRespAsyncTaskPost(mzContext,requestbundle, getMizeRespListener, true);
            // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of
            // queueing behind them on the default serial executor.
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            CommonUtilities.getInstance().showDialog(mzContext, null, mzContext.getString(R.string.MSG_INFO), mzContext.getString(R.string.MSG_NETWORK_MSG),
                    mzContext.getString(R.string.MSG_OK));
        }
    }

    /**
     * returns true if obj exists in arr
     * @param obj
     * @param arr
     * @return
     */
    private boolean containsInJSArray(JSONObject obj, JSONArray arr) {
        if(obj != null && arr != null) {
            try {
                for (int i = 0; i < arr.length(); i++) {
                    if (arr.getJSONObject(i).equals(obj))
                        return true;
                }
            } catch(Exception ee) {

            }

        }

        return false;
    }

    /**
     * For "self", the value comes from the domain. A "[index]" placeholder is replaced with this
     * view's index, so "lines[index].sku" with index "2" reads "lines[2].sku". For "userSession",
     * the session info is serialised with Gson and the key is looked up in it. Any other model
     * object gives "".
     */
    private String getValueForModelKey(String modelObject, String modelKey, AppCompatActivity mzContext) {

        String value = "";

        if(modelObject.equalsIgnoreCase("self")) {
            Log.e("MZDDC", "Actual modelKey : "+modelKey);
            if(modelKey.indexOf("[index]") != -1) {
                modelKey = modelKey.replace("[index]", "["+index+"]");
            }
            Log.e("MZDDC", "updated modelKey : "+modelKey);
            value = domUtils.getValue(modelKey);
        } else if (modelObject.equalsIgnoreCase("userSession")) {
            value = MZDomainUtils.getValueForKey(modelKey,new Gson().toJson(CommonUtilities.getInstance().getUserSessionInfo(mzContext)));
        }

        return value;
    }

    /**
     * This function is used to set the lable accrding to locale
     * @param dispVal
     */
    public void setLocaleLable(String dispVal){
        if(lableText != null){
            lableText.setText(dispVal.trim());
        }
    }

    /**
     * This function is used to set value of spinner
     * @param idVal
     */
    public void setValue(String idVal){
        if(spinner != null && idVal != null && catalogList != null && catalogList.size() > 0){
            spinner.setSelection(0, false, true);
            for(int i = 0 ; i < catalogList.size() ; i++){
                if(catalogList.get(i).getCode().equalsIgnoreCase(idVal)){
                    spinner.setSelection(i, false, true);
                    break;
                }
            }
            spinner.setOnItemSelectedListener(spinnerSelectedListener);
        }else if(spinner != null && idVal != null){
            List<String> newDropDown = new ArrayList<String>();
            newDropDown.add(idVal);
            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(mzContext, android.R.layout.simple_spinner_item,newDropDown);
            dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter1);
            spinner.setEnabled(false);
            spinner.setSelection(0, false,true);
            spinner.setOnItemSelectedListener(spinnerSelectedListener);
        }else if(spinner != null && idVal == null && catalogList != null && catalogList.size() > 0){
            spinner.setSelection(0, false, true);
            spinner.setOnItemSelectedListener(spinnerSelectedListener);
        }else if(spinner != null && idVal == null){
            List<String> newDropDown = new ArrayList<String>();
            newDropDown.add("");
            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(mzContext, android.R.layout.simple_spinner_item,newDropDown);
            dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter1);
            spinner.setSelection(0, false, true);
            spinner.setOnItemSelectedListener(spinnerSelectedListener);

            spinner.setEnabled(true);
        }
    }


    /**
     * Returns an empty string. The selected code is written to the activity's domain JSON by the
     * selection listener, not held here.
     */
    public String getValue() {
        return "";
    }


    /**
     * This function is used to get the vlaue of attrs key
     * @param keyName
     * @return String
     */
    public String getValueForKey(String keyName){
        String value = null;
        if(attrArr != null && attrArr.size() > 0){
            for(int i = 0 ; i < attrArr.size() ; i++){
                if(attrArr.get(i).getName().equalsIgnoreCase(keyName)){
                    value = attrArr.get(i).getValue().trim();
                    break;
                }
            }
        }
        return value;
    }


    /**
     * Catalog definitions are loaded from JSON before the item request. The request carries both
     * indices, plus CATALOG_NAME only when the name is not blank. The listener callbacks update
     * the widgets created by getView.
     */
    private void loadCatalogList( final String catalogName) throws UIException {
        GetAsyncTaskListener listener = new GetAsyncTaskListener(){

            @Override
            public void OnTaskStarted() {

                    // The progress bar replaces the spinner until items arrive.
                    catalog_item_progressbar.setVisibility(View.VISIBLE);
                    spinner.setVisibility(View.GONE);

            }

            @Override
            public void OnTaskCompleted(ArrayList<DropdownModel> listData, CatalogDefn catalogDefn) {

                    // curCatDefn is stored before the spinner is filled, so any selection handling
                    // that follows can see the definition's actions.
                    curCatDefn = catalogDefn;
                    catalog_item_progressbar.setVisibility(View.GONE);
                    spinner.setVisibility(View.VISIBLE);
                    catalogList = listData;
                    // The blank entry has code "" and sits at position 0, so choosing it writes ""
                    // into the domain. When listData is null, the list stays empty with no blank
                    // entry.
                    DropdownModel firstModel = new DropdownModel();
                    firstModel.setCode("");
                    firstModel.setName("");
                    if(catalogList != null) {
                        catalogList.add(0,firstModel);
                    } else {
                        catalogList = new ArrayList<DropdownModel>();
                    }
                    adapter = new MZCatalogAdapter(mzContext, R.layout.mzcatalog_item_view, catalogList);
                    spinner.setAdapter(adapter);
                    if(spinner != null){
                        // The listener is cleared while the stored value is read from the domain
                        // at mapModalKey and restored, then attached again.
                        spinner.setOnItemSelectedListener(null);
                        setValue(domUtils.getValue(getValueForKey("mapModalKey")));
                        spinner.setOnItemSelectedListener(spinnerSelectedListener);
                    }


                // The error icon state is applied after the list loads.
                setErrorMessage();

                // The enabled state is set again here. For example, when listData was null and a
                // stored value exists, setValue's no-list branch disables the spinner, and edit
                // mode turns it back on.
                if(MZBaseDyActivity.MODE == MZBaseDyActivity.VIEW_MODE_CONSTATNT) {
                    spinner.setEnabled(false);
                } else {
                    spinner.setEnabled(true);
                }


                if(curCatDefn != null && curCatDefn.getAction() != null) {
                    Log.e("MZCATVIEW", "catalog name : "+ catalogName);
                    Log.e("MZCATVIEW", "catalog action : " + new Gson().toJson(curCatDefn.getAction()));
                }
            }



            @Override
            public void OnTaskInProgress(int progressValue) {

            }

        };

        MZDropdownController.getInstance().loadCatalogDefnFromJSON(mzContext);
        Bundle requestbundle = new Bundle();
        requestbundle.putString("INDEX", this.index);
        requestbundle.putString("REPEATEDINDEX", repeatedIndex);

        if(catalogName != null && catalogName.trim().length() > 0) {
            requestbundle.putString("CATALOG_NAME", catalogName);
        }

        MZDropdownController.getInstance().getCatalogItemList(requestbundle, mzContext, listener);


    }

    /**
     * Adapter over the list it is given; the load callback passes catalogList itself. It reads the
     * outer view's typeface and spinner to mark the selected row.
     */
    public class MZCatalogAdapter extends BaseAdapter {

        Context context;
        ArrayList<DropdownModel> objectList;
        int textViewResourceId;

        TextView textView, text_selected_Image;

        private LayoutInflater inflater;

        public MZCatalogAdapter(Context context, int textViewResourceId, ArrayList<DropdownModel> objectList) {
            this.context = context;
            this.objectList = objectList;
            this.textViewResourceId = textViewResourceId;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the spinner shows nothing rather than failing.
            return objectList != null ? objectList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return objectList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, matching the catalogList index.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when Android passes one back, so every row property is set again
            // below.
            if (convertView == null) {
                convertView = inflater.inflate(textViewResourceId, null);
            }
            textView = (TextView) convertView.findViewById(R.id.text1);
            textView.setText(objectList.get(position).getName());
            text_selected_Image = (TextView) convertView.findViewById(R.id.text_selected_Image);
            text_selected_Image.setTypeface(typeface);
            // In the collapsed view, the check mark ends hidden in every case, because the last
            // visibility call below sets GONE.
            if(position == spinner.getSelectedItemPosition()){
                text_selected_Image.setVisibility(View.VISIBLE);
            } else {
                text_selected_Image.setVisibility(View.GONE);
            }

           if(MZBaseDyActivity.MODE == MZBaseDyActivity.VIEW_MODE_CONSTATNT){
                text_selected_Image.setVisibility(View.GONE);
            }

            if(position == 0){
                text_selected_Image.setVisibility(View.GONE);
            }

            text_selected_Image.setVisibility(View.GONE);
            // The tag holds the row's DropdownModel, so code holding the row view can reach its
            // item.
            convertView.setTag(objectList.get(position));

            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(textViewResourceId, null);
            }
            textView = (TextView) convertView.findViewById(R.id.text1);
            textView.setText(objectList.get(position).getName());
            text_selected_Image = (TextView) convertView.findViewById(R.id.text_selected_Image);
            text_selected_Image.setTypeface(typeface);
            // In the open list, the selected row shows the check mark, except the blank entry at
            // position 0. There is no view-mode check here.
            if(position == spinner.getSelectedItemPosition()){
                text_selected_Image.setVisibility(View.VISIBLE);
            }else{
                text_selected_Image.setVisibility(View.GONE);
            }
            if(position == 0){
                text_selected_Image.setVisibility(View.GONE);
            }
            convertView.setTag(objectList.get(position));
            return convertView;
        }
    }

    /**
     * Writes the selected code into the domain at mapModalKey and stores the result in
     * domUtils.domainObject. It then runs the country reload and performAction. Any exception is
     * printed and ends handling of that selection.
     */
    private AdapterView.OnItemSelectedListener spinnerSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> spinnerView, View view, int position, long id) {
            // No items means nothing to write. This also covers the null list before loading
            // completes.
            if(catalogList != null && catalogList.size() > 0){
                try {
                    String keyValue = MZDomainUtils.getValueFrmAttrs("mapModalKey", attrArr);
                    ((MZBaseDyActivity)mzContext).domObjJSonString = domUtils.setValueAndRetUpdateJSON(keyValue, catalogList.get(position).getCode(), new JSONObject(((MZBaseDyActivity)mzContext).domObjJSonString), ((MZBaseDyActivity)mzContext).templateJSONObject).toString();
                    // A key containing "country.code3" also has the same code written at the
                    // "state.code" key. For example, "addr.country.code3" also writes
                    // "addr.state.code".
                    if(keyValue.indexOf("country.code3") != -1){
                        keyValue = keyValue.replace("country.code3", "state.code");

                        ((MZBaseDyActivity)mzContext).domObjJSonString = domUtils.setValueAndRetUpdateJSON(keyValue, catalogList.get(position).getCode(), new JSONObject(((MZBaseDyActivity)mzContext).domObjJSonString), ((MZBaseDyActivity)mzContext).templateJSONObject).toString();

                    }
                    domUtils.domainObject = ((MZBaseDyActivity)mzContext).domObjJSonString;
                    if(curCatDefn != null) {
                        String alias = fieldObj.getAlias();
                        int index = 0;
                        try {
                            index = Integer.parseInt(MZCatalogView.this.index);
                        } catch (Exception ee) {

                        }

                        int rindex = 0;
                        try {
                            rindex = Integer.parseInt(repeatedIndex);
                        } catch (Exception ee) {

                        }

                        // A selected country reloads the whole UI once per value
                        if(!(MZDataController.getInstance().isActionPerformed(alias, catalogList.get(position).getCode(), index, rindex)) && MZDomainUtils.getValueFrmAttrs("mapModalKey", fieldObj.getAttrs()) != null && MZDomainUtils.getValueFrmAttrs("mapModalKey", fieldObj.getAttrs()).contains("countr")) {
                            // The reload happens only when the written value reads back non-null.
                            // "countr" matches keys containing either "country" or "countries".
                            String val = MZDomainUtils.getValueForKey(MZDomainUtils.getValueFrmAttrs("mapModalKey", fieldObj.getAttrs()), ((MZBaseDyActivity)mzContext).domObjJSonString);
                            if( val != null) {
                                MZDataController.getInstance().addToActionPeformedMap(alias, catalogList.get(position).getCode(), index, rindex);
                                MZMetaSummary mSummary = new Gson().fromJson(new OfflineDataHelper().getEntityFromDB(mzContext, ((MZBaseDyActivity) mzContext).SB_NAME+"_META_JSON"), MZMetaSummary.class);
                                ((MZBaseDyActivity) mzContext).updateAndReloadUI(((MZBaseDyActivity) mzContext).domObjJSonString, mSummary,0);
                                if (((MZBaseDyActivity) mzContext).showingFieldGroupDialog != null && ((MZBaseDyActivity) mzContext).curFieldGrp != null && ((MZBaseDyActivity) mzContext).showingFieldGroupDialog.dialog.isShowing()) {

                                    ((MZBaseDyActivity) mzContext).showingFieldGroupDialog.updateDetailsDialog(domUtils, ((MZBaseDyActivity) mzContext).curFieldGrp);
                                    domUtils.getFieldWithGivenAlias(((MZBaseDyActivity) mzContext).curFieldGrp.getAlias(), mzContext);
                                }
                            }
                        }
                    }

                    // performAction checks the same tuple. If the country block above just
                    // recorded it, every branch of performAction skips this selection.
                    if(curCatDefn != null) {
                        Log.e("MZCATALOGVIEW", "before performAction");
                        performAction(position, catalogList.get(position).getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    /**
     * This function is used to set error message for Drop down
     * @param errorMsg
     */
    public void setErrorMessage(String errorMsg){
        mzcatalog_ttf_downarrow_icon.setError(errorMsg);
    }



    /**
     * The icon is hidden in view mode, when the activity has no error map, when no message exists
     * for the field's mapped key, or when the short description is blank. The text and colour are
     * applied only when a severity and a severity-colour map both exist. The colour is looked up
     * by the severity turned into a string.
     */
    private void setErrorMessage() {


        if (MZBaseDyActivity.MODE == MZBaseDyActivity.VIEW_MODE_CONSTATNT || ((MZBaseDyActivity) mzContext).getErrorMsgMap() == null) {
            mz_error_icon.setVisibility(View.GONE);
            return;
        }
        String mapkey = MZDomainUtils.getUpdatedErrorMapKey(MZDomainUtils.getValueFrmAttrs("mapModalKey", fieldObj.getAttrs()));
        if(mapkey != null && ((MZBaseDyActivity) mzContext).getErrorMsgMap().containsKey(mapkey) && ((MZBaseDyActivity) mzContext).getErrorMsgMap().get(mapkey) != null){
            AppMessage appMessage = ((MZBaseDyActivity) mzContext).getErrorMsgMap().get(mapkey);
            if(appMessage != null && appMessage.getShortDesc() != null){

                if(appMessage.getShortDesc().trim().length() <= 0){
                    mz_error_icon.setVisibility(View.GONE);
                } else {
                    mz_error_icon.setVisibility(View.VISIBLE);
                    if(appMessage.getSeverity() != null && MZBaseDyActivity.componentStyle != null && MZBaseDyActivity.componentStyle.getErrorSeverityColor()!= null) {

                        String colorVal = MZBaseDyActivity.componentStyle.getErrorSeverityColor().get(String.valueOf(appMessage.getSeverity()));
                        catalogErrorMsg.setText(appMessage.getShortDesc());
                        if(colorVal != null && colorVal.trim().length() > 0) {
                            mz_error_icon.setTextColor(Color.parseColor(colorVal));
                            catalogErrorMsg.setTextColor(Color.parseColor(colorVal));
                        }
                    }

                }


            } else {
                mz_error_icon.setVisibility(View.GONE);
            }
        } else {
            mz_error_icon.setVisibility(View.GONE);
        }

    }
}
