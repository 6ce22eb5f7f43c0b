/*
 * Builds JSON request bodies for a remote entity search and starts an async task that posts them.
 * A caller first constructs the object with a search key, the result columns to return and a
 * GlobalSearchListener, and optionally complaint, cause, product-filter, facet, date and
 * query-attribute values. It then calls one of the getSearchResult overloads or
 * getRecentSearchResult with an Activity and a Bundle of request options. Each builder merges the
 * GlobalFilterDetails selection, search conditions, date range, facets and paging into one JSON
 * string and stores it under postString in a fresh Bundle. That bundle goes to
 * GlobalSearchAsyncTaskManager or GlobalSearchTextProgAysncTaskManager. Several fields, such as
 * isFeatureFlag, offlineServiceURL and subCategoryValue, are rewritten by these calls, so they
 * hold values from the most recent call.
 */
package com.welvador;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.productfilter.GlobalFilterDetails;
import com.selvimex.domain.productfilter.GlobalFilterModel;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AsyncTaskListener so an instance can be handed to GlobalSearchAsyncTaskManager as its
 * callback. Of the three callbacks, only OnTaskCompleted does any work.
 */
public class GloabalSearch implements AsyncTaskListener {

    /**
     * The text to search for. Every builder puts it into a CONTAINS or EQ condition and echoes it
     * back to the task bundle under value, sometimes extended with the query attributes.
     */
    String searchKey;
    /**
     * Result columns copied into resultDefn. A null array leaves that attribute list empty and
     * also skips the extra master_UpdatedByName column.
     */
    ResultAttribute[] resultAttr;
    /**
     * Receives each completed response through OnTaskCompleted when this object is the task
     * listener.
     */
    GlobalSearchListener globalSearchListener;
    /**
     * Facet names sent as a JSON array under facets. A null or empty list leaves the facets key
     * out of the request.
     */
    public List<String> facetAttrs;
    /**
     * selFacetMapList - Map of selected facets
     */
    HashMap<String, String> selFacetMapList;
    /**
     * selectedQueryList - Map of selected queries
     */
    HashMap<String, String> selectedQueryList;

    /**
     * Set by some constructors and read only in the isAAGCO_Client path of the three-argument
     * builder. There complaint_value is sent as mainArea_string and cause_value as subArea_string,
     * each skipped when null.
     */
    String complaint_value, reasonforrepair_value, cause_value;

    /**
     * Snapshot of the global product selection, taken from GlobalFilterDetails at the start of
     * every getSearchResult call.
     */
    GlobalFilterModel globalFilterModelObj;
    /**
     * Reset to empty and refilled from LABEL_TYPE_SUB_CATGORY_VALUE only when
     * bool_string_concat_postdata is set. The isAAGCO_Client path reads whatever value that path
     * last left here, or null if it never ran on this instance.
     */
    String subCategoryValue;
    /**
     * Copied from the request bundle by each getSearchResult overload and passed to the task.
     * Together with a non-blank offlineServiceURL, it also adds the selQueryParamsList parameter.
     */
    public boolean isFeatureFlag = false;
    public String offlineServiceURL = "";

    /**
     * Keys and fixed values of the request JSON shared by all builders. EQUALS and CONTAINS are
     * condition operators, OR and AND are criteriaCondition joiners, and ORDER_DESC is the sort
     * order getRecentSearchResult uses.
     */
    public final String TYPE_STRING = "STRING",
            LABEL = "label",
            HIDDEN = "hidden",
            ALIGNMENT = "alignment",
            MAINAREA_STRING = "mainArea_string",
            SUBAREA_STRING = "subArea_string",
            BRANDCODE = "brandCodes",
            CATEGORYCODE = "categoryCodes",
            MODELS = "models",
            VALUE = "value",
            CRITERIACONDITION = "criteriaCondition",
            DESCRIPTION = "description",
            SEARCH_TEXT = "search_text",
            CONDITION = "condition",
            CONTAINS = "CONTAINS",
            EQUALS = "EQ",
            OR = "OR",
            AND = "AND",
            NAME = "name",
            TYPE = "type",
            KEY = "key",
            ORDER = "order",
            ORDER_DESC = "desc",
            ORDER_ASC = "asc",
            LAST_MODIFIED_DATE = "lastModified_date",
            SUBCATEGORY_CODE_STRING = "subcategoryCodes";

    /**
     * Sets only the key, the columns and the listener. Every optional field keeps its initializer,
     * so smartpanel and isAAGCO_Client are false and selQueryAttrList is an empty list.
     */
    public GloabalSearch(String mSearchKey, ResultAttribute[] mResultAttr, GlobalSearchListener mListener){
        this.searchKey = mSearchKey;
        this.resultAttr = mResultAttr;
        this.globalSearchListener = mListener;
    }

    /**
     * Adds the complaint, repair reason and cause values plus the isAAGCO_Client switch. Because
     * bool_string_concat_postdata stays false, the three-argument builder takes the path that
     * reads these fields.
     */
    public GloabalSearch(String mSearchKey, ResultAttribute[] mResultAttr, GlobalSearchListener mListener, String complaint_val, String reasonforrepair_val, String cause_val, boolean isAAGCO_Client){
        this.searchKey = mSearchKey;
        this.resultAttr = mResultAttr;
        this.globalSearchListener = mListener;
        complaint_value = complaint_val;
        reasonforrepair_value = reasonforrepair_val;
        cause_value = cause_val;
        this.isAAGCO_Client = isAAGCO_Client;
    }

    /**
     * Combines the complaint and cause form with facet names, selected facets, the date map and
     * query attributes. mQueryAttr replaces the empty initial list, and a null value is tolerated
     * because the builders check selQueryAttrList for null.
     */
    public GloabalSearch(String mSearchKey, ResultAttribute[] mResultAttr, GlobalSearchListener mListener, String complaint_val, String reasonforrepair_val, String cause_val, boolean isAAGCO_Client, List<String> facetAttrs, HashMap<String, String> mMapFacet, HashMap<String, String> selectedQueryList, List<String> mQueryAttr){
        this.searchKey = mSearchKey;
        this.resultAttr = mResultAttr;
        this.globalSearchListener = mListener;
        complaint_value = complaint_val;
        reasonforrepair_value = reasonforrepair_val;
        cause_value = cause_val;
        this.isAAGCO_Client = isAAGCO_Client;
        this.facetAttrs = facetAttrs;
        selFacetMapList = mMapFacet;
        selQueryAttrList = mQueryAttr;
        this.selectedQueryList = selectedQueryList;
    }

    /**
     * Like the complaint and cause form, but also sets bool_string_concat_postdata. This switches
     * the builders to the search_text layout and skips the isAAGCO_Client path where the complaint
     * and cause fields are read.
     */
    public GloabalSearch(String mSearchKey, ResultAttribute[] mResultAttr, GlobalSearchListener mListener, String complaint_val, String reasonforrepair_val, String cause_val, boolean isAAGCO_Client,boolean bool_string_concat_postdata){
        this.searchKey = mSearchKey;
        this.resultAttr = mResultAttr;
        this.globalSearchListener = mListener;
        complaint_value = complaint_val;
        reasonforrepair_value = reasonforrepair_val;
        cause_value = cause_val;
        this.isAAGCO_Client = isAAGCO_Client;
        this.bool_string_concat_postdata = bool_string_concat_postdata;
    }

    /**
     * Full product-filter form. In concat mode the brand, category and model are trimmed and sent
     * as brandCodes, categoryCodes and models conditions. Setting smartpanel removes the
     * GlobalFilterDetails filters array from the three- and five-argument requests.
     */
    public GloabalSearch(String mSearchKey, ResultAttribute[] mResultAttr, GlobalSearchListener mListener, String complaint_val, String reasonforrepair_val, String cause_val, boolean isAAGCO_Client,boolean bool_string_concat_postdata, String productfilter_brand, String productfilter_category, String productfilter_model){
        this.searchKey = mSearchKey;
        this.resultAttr = mResultAttr;
        this.globalSearchListener = mListener;
        complaint_value = complaint_val;
        reasonforrepair_value = reasonforrepair_val;
        cause_value = cause_val;
        this.isAAGCO_Client = isAAGCO_Client;
        this.bool_string_concat_postdata = bool_string_concat_postdata;
        this.productfilter_brand = productfilter_brand;
        this.productfilter_category = productfilter_category;
        this.productfilter_model = productfilter_model;
        smartpanel = true;
    }

    /**
     * Complaint form without a cause. cause_value stays null, so the isAAGCO_Client path adds no
     * subArea_string condition.
     */
    public GloabalSearch(String mSearchKey, ResultAttribute[] mResultAttr, GlobalSearchListener mListener, String complaint_val, String reasonforrepair_val, boolean isAAGCO_Client){
        this.searchKey = mSearchKey;
        this.resultAttr = mResultAttr;
        this.globalSearchListener = mListener;
        complaint_value = complaint_val;
        reasonforrepair_value = reasonforrepair_val;
        this.isAAGCO_Client = isAAGCO_Client;
    }

    /**
     * Product-filter form without complaint or cause values. It also sets smartpanel, so the
     * global filters array is omitted from the three- and five-argument requests.
     */
    public GloabalSearch(String mSearchKey, ResultAttribute[] mResultAttr, GlobalSearchListener mListener, boolean bool_string_concat_postdata, String productfilter_brand, String productfilter_category, String productfilter_model){
        this.searchKey = mSearchKey;
        this.resultAttr = mResultAttr;
        this.globalSearchListener = mListener;
        this.bool_string_concat_postdata = bool_string_concat_postdata;
        this.productfilter_brand = productfilter_brand;
        this.productfilter_category = productfilter_category;
        this.productfilter_model = productfilter_model;
        smartpanel = true;
    }

    /**
     * Facet form: facetAttrs lists the facets to request, and mMapFacet holds facet values already
     * chosen, which become EQ conditions.
     */
    public GloabalSearch(String mSearchKey, ResultAttribute[] mResultAttr, List<String> facetAttrs, HashMap<String, String> mMapFacet, GlobalSearchListener mListener){
        this.searchKey = mSearchKey;
        this.resultAttr = mResultAttr;
        this.globalSearchListener = mListener;
        this.facetAttrs = facetAttrs;
        selFacetMapList = mMapFacet;
    }

    /**
     * Facet form plus the START_DATE/END_DATE map and the query attributes that are appended to
     * the search key.
     */
    public GloabalSearch(String mSearchKey, ResultAttribute[] mResultAttr, List<String> facetAttrs, HashMap<String, String> mMapFacet, HashMap<String, String> selectedQueryList, List<String> mQueryAttr, GlobalSearchListener mListener){
        this.searchKey = mSearchKey;
        this.resultAttr = mResultAttr;
        this.globalSearchListener = mListener;
        this.facetAttrs = facetAttrs;
        selFacetMapList = mMapFacet;
        selQueryAttrList = mQueryAttr;
        this.selectedQueryList = selectedQueryList;
    }

    /**
     * Declared after the constructors, but Java runs field initializers before any constructor
     * body. Constructors that pass no mQueryAttr therefore leave this as an empty list, not null.
     */
    List<String> selQueryAttrList = new ArrayList<>();

    /**
     * Builds a request with page size 10. The search key is either matched exactly against a
     * caller-named attribute or searched with an unnamed CONTAINS condition. Product serial,
     * brand, category and model string conditions follow, and the global filters array is always
     * included. Any exception leaves postDataStr null, but the task bundle is still built and the
     * task started.
     */
    public void getSearchResult(Activity context, Bundle getSearchResultBundle){
        String postDataStr = null;
        try{
            // Each of the four global selections becomes a key/value filter only when its item
            // exists and its code is non-blank after trimming. For example, a brand code of " AB "
            // yields key FILTERBRAND with value AB, while a code of spaces yields nothing.
            globalFilterModelObj = GlobalFilterDetails.getInstance().getGlobalFilterModel();

            JSONObject jsonValueUserInfo = new JSONObject();

            JSONArray jsonArrayFV = new JSONArray();
            if(globalFilterModelObj != null) {
                if(globalFilterModelObj.getBrandItem() != null && globalFilterModelObj.getBrandItem().getCode().trim().length() != 0){
                    JSONObject jsonFV = new JSONObject();
                    jsonFV.put(KEY, "FILTERBRAND");
                    jsonFV.put(VALUE, globalFilterModelObj.getBrandItem().getCode().trim());
                    jsonArrayFV.put(jsonFV);
                }

                if(globalFilterModelObj.getCategoryItem() != null && globalFilterModelObj.getCategoryItem().getCategoryCode().trim().length() != 0){
                    JSONObject jsonFV = new JSONObject();
                    jsonFV.put(KEY, "FILTERCATEGORY");
                    jsonFV.put(VALUE, globalFilterModelObj.getCategoryItem().getCategoryCode().trim());
                    jsonArrayFV.put(jsonFV);
                }

                if(globalFilterModelObj.getSeriesItem() != null && globalFilterModelObj.getSeriesItem().getSeriesCode().trim().length() != 0){
                    JSONObject jsonFV = new JSONObject();
                    jsonFV.put(KEY, "FILTERSERIES");
                    jsonFV.put(VALUE, globalFilterModelObj.getSeriesItem().getSeriesCode().trim());
                    jsonArrayFV.put(jsonFV);
                }

                if(globalFilterModelObj.getModelItem() != null && globalFilterModelObj.getModelItem().getModelCode().trim().length() != 0){
                    JSONObject jsonFV = new JSONObject();
                    jsonFV.put(KEY, "FILTERMODEL");
                    jsonFV.put(VALUE, globalFilterModelObj.getModelItem().getModelCode().trim());
                    jsonArrayFV.put(jsonFV);
                }
            }

            // selArray collects the conditions sent under attributes. selObj is replaced after the
            // first condition so the second one gets its own object.
            JSONArray selArray = new JSONArray();
            JSONObject selObj = new JSONObject();
            // All three SELECTED_ATTR keys must be present. With only some of them, the request
            // falls back to the unnamed CONTAINS condition.
            if(getSearchResultBundle != null && getSearchResultBundle.containsKey("SELECTED_ATTR_NAME") && getSearchResultBundle.containsKey("SELECTED_ATTR_TYPE") && getSearchResultBundle.containsKey("SELECTED_ATTR_TYPE_VAL")){
                // The search key must equal the chosen attribute, and a second EQ condition
                // restricts the attribute named by SELECTED_ATTR_TYPE to SELECTED_ATTR_TYPE_VAL.
                selObj.put(NAME, getSearchResultBundle.getString("SELECTED_ATTR_NAME"));
                selObj.put(VALUE, searchKey);
                selObj.put(CONDITION, "EQ");
                selArray.put(selObj);

                selObj = new JSONObject();
                selObj.put(NAME, getSearchResultBundle.getString("SELECTED_ATTR_TYPE"));
                selObj.put(VALUE, getSearchResultBundle.getString("SELECTED_ATTR_TYPE_VAL"));
                selObj.put(CONDITION, "EQ");
                selArray.put(selObj);
            }
            else{
                // No name is set, so this condition carries only the value and the CONTAINS
                // operator.
                selObj.put(VALUE, searchKey);
                selObj.put(CONDITION, "CONTAINS");
                selArray.put(selObj);
            }


            // These are read after the conditions are built. If an exception is thrown earlier,
            // the fields keep the previous call's values or their initial false and empty string,
            // and those go into the task bundle.
            isFeatureFlag = getSearchResultBundle.getBoolean("isFeatureFlag",false);
            offlineServiceURL = getSearchResultBundle.getString("offlineServiceURL");



            // getBoolean returns false for a missing key, so the serial condition is added only
            // when the caller opts in and also supplies productserialnumberString.
            if(getSearchResultBundle != null && getSearchResultBundle.getBoolean("productfilter_product_serial_include")) {

                if(getSearchResultBundle.getString("productserialnumberString") != null) {
                    JSONObject jsonProducrt = new JSONObject();
                    jsonProducrt.put(NAME, "product_strings");
                    jsonProducrt.put(CONDITION, EQUALS);
                    jsonProducrt.put(TYPE, TYPE_STRING);
                    jsonProducrt.put(VALUE, getSearchResultBundle.getString("productserialnumberString"));
                    selArray.put(jsonProducrt);
                }

            }

            //Brand Filter
            if(getSearchResultBundle != null) {
                // Brand, category and model conditions are added independently. Each is an EQ
                // STRING match on its _strings attribute and is skipped when its bundle key is
                // missing or null.
                if(getSearchResultBundle.getString("brandString") != null) {
                    JSONObject jsonBrand = new JSONObject();
                    jsonBrand.put(NAME, "brand_strings");
                    jsonBrand.put(CONDITION, EQUALS);
                    jsonBrand.put(TYPE, TYPE_STRING);
                    jsonBrand.put(VALUE, getSearchResultBundle.getString("brandString"));
                    selArray.put(jsonBrand);
                }
            }

            //Category Filter
            if(getSearchResultBundle != null) {
                if(getSearchResultBundle.getString("categoryString") != null) {
                    JSONObject jsonCategory = new JSONObject();
                    jsonCategory.put(NAME, "category_strings");
                    jsonCategory.put(CONDITION, EQUALS);
                    jsonCategory.put(TYPE, TYPE_STRING);
                    jsonCategory.put(VALUE, getSearchResultBundle.getString("categoryString"));
                    selArray.put(jsonCategory);
                }
            }

            //Model Filter
            if(getSearchResultBundle != null) {
                if(getSearchResultBundle.getString("modelString") != null) {
                    JSONObject jsonModel = new JSONObject();
                    jsonModel.put(NAME, "model_strings");
                    jsonModel.put(CONDITION, EQUALS);
                    jsonModel.put(TYPE, TYPE_STRING);
                    jsonModel.put(VALUE, getSearchResultBundle.getString("modelString"));
                    selArray.put(jsonModel);
                }
            }

            // Result columns are copied from resultAttr in order, and master_UpdatedByName is
            // appended as an extra STRING column. With resultAttr null the array stays empty.
            JSONArray resultArray = new JSONArray();
            try
            {
                if (resultAttr != null)
                {
                    for (int i = 0; i < resultAttr.length; i++) {
                        JSONObject resultObj = new JSONObject();
                        resultObj.put(NAME, resultAttr[i].getName());
                        resultObj.put(TYPE, resultAttr[i].getType());
                        resultObj.put(LABEL, resultAttr[i].getLabel());
                        resultObj.put(HIDDEN, resultAttr[i].getHidden());
                        resultObj.put(ALIGNMENT, resultAttr[i].getAlignment());
                        resultArray.put(resultObj);

                    }

                    JSONObject resultObjupdateName = new JSONObject();
                    resultObjupdateName.put(NAME, "master_UpdatedByName");
                    resultObjupdateName.put(TYPE, "STRING");
                    resultArray.put(resultObjupdateName);
                }
            }
            catch(JSONException je)
            {
                // A JSON failure here keeps the columns added so far, and the request continues
                // with a partial resultDefn instead of failing as a whole.
                je.printStackTrace();
            }

            JSONObject resultDefinitonObj = new JSONObject();
            resultDefinitonObj.put("attributes", resultArray);

            // getInt returns 0 when pageIndex is absent, so a missing index requests page 0.
            jsonValueUserInfo.put("entityName", getSearchResultBundle.getString("entityName"));
            jsonValueUserInfo.put("pageIndex", getSearchResultBundle.getInt("pageIndex"));
            // This overload fixes the page size at 10 in both the body and the task bundle and
            // ignores any pageSize in the request bundle.
            jsonValueUserInfo.put("pageSize", 10);
            jsonValueUserInfo.put("filters", jsonArrayFV);
            jsonValueUserInfo.put("attributes", selArray);
            // additionalAttributes is always an empty array in every builder.
            jsonValueUserInfo.put("additionalAttributes", new JSONArray());
            jsonValueUserInfo.put("resultDefn", resultDefinitonObj);

            if(facetAttrs != null && facetAttrs.size() > 0) {
                jsonValueUserInfo.put("facets", new JSONArray(facetAttrs));
            }

            postDataStr = jsonValueUserInfo.toString();
        }
        catch(Exception jex){
            jex.printStackTrace();
        }

        // Built outside the try so the task still runs when building the body failed, in which
        // case postString is null.
        Bundle bundle = new Bundle();
        bundle.putString("postString", postDataStr);
        bundle.putBoolean("isFeatureFlag",isFeatureFlag);
        bundle.putString("offlineServiceURL",offlineServiceURL);
        bundle.putString("value",searchKey);
        bundle.putInt("pageIndex", getSearchResultBundle.getInt("pageIndex"));
        bundle.putInt("pageSize", 10);
        // this is passed as the listener, so the response arrives through OnTaskCompleted and goes
        // to globalSearchListener.
        GlobalSearchAsyncTaskManager mapInfoAsyncInfo = new GlobalSearchAsyncTaskManager(context, bundle, this);
        mapInfoAsyncInfo.execute();

    }

    /**
     * Switches and product codes set only by some constructors. An empty or null product code
     * means no condition is sent for it.
     */
    private boolean isAAGCO_Client = false;
    private boolean bool_string_concat_postdata = false;
    private String productfilter_brand = "",productfilter_category = "", productfilter_model = "";
    /**
     * True only for the constructors that take product filter codes. It suppresses the filters
     * array in the three- and five-argument builders.
     */
    private boolean smartpanel = false;
    /**
     * Main builder. It extends the search key with the query attributes, then picks one of two
     * condition layouts based on bool_string_concat_postdata. Date range, facet and optional sort
     * settings come next, and the page size is taken from the bundle. When the feature flag and an
     * offline URL are present, it also passes the selected facets and dates as a separate
     * parameter map.
     */
    public void getSearchResult(Activity context, Bundle getSearchResultBundle, boolean isLocalServer){
        String postDataStr = null;
        // The extended key built below is used in the code layout's condition and sent as value in
        // the task bundle. The concat layout searches the plain searchKey instead.
        String updSearkKeyVal = searchKey;
        try{
            globalFilterModelObj = GlobalFilterDetails.getInstance().getGlobalFilterModel();
            JSONObject jsonValueUserInfo = new JSONObject();

            JSONArray jsonArrayFV = new JSONArray();
            if(globalFilterModelObj != null) {
                if (globalFilterModelObj.getBrandItem() != null && globalFilterModelObj.getBrandItem().getCode().trim().length() != 0) {
                    JSONObject jsonFV = new JSONObject();
                    jsonFV.put(KEY, "FILTERBRAND");
                    jsonFV.put(VALUE, globalFilterModelObj.getBrandItem().getCode().trim());
                    jsonArrayFV.put(jsonFV);
                }
                if (globalFilterModelObj.getCategoryItem() != null && globalFilterModelObj.getCategoryItem().getCategoryCode().trim().length() != 0) {
                    JSONObject jsonFV = new JSONObject();
                    jsonFV.put(KEY, "FILTERCATEGORY");
                    jsonFV.put(VALUE, globalFilterModelObj.getCategoryItem().getCategoryCode().trim());
                    jsonArrayFV.put(jsonFV);
                }

                if (globalFilterModelObj.getSeriesItem() != null && globalFilterModelObj.getSeriesItem().getSeriesCode().trim().length() != 0) {
                    JSONObject jsonFV = new JSONObject();
                    jsonFV.put(KEY, "FILTERSERIES");
                    jsonFV.put(VALUE, globalFilterModelObj.getSeriesItem().getSeriesCode().trim());
                    jsonArrayFV.put(jsonFV);
                }
                if (globalFilterModelObj.getModelItem() != null && globalFilterModelObj.getModelItem().getModelCode().trim().length() != 0) {
                    JSONObject jsonFV = new JSONObject();
                    jsonFV.put(KEY, "FILTERMODEL");
                    jsonFV.put(VALUE, globalFilterModelObj.getModelItem().getModelCode().trim());
                    jsonArrayFV.put(jsonFV);
                }
            }

            JSONArray selArray = new JSONArray();

            isFeatureFlag = getSearchResultBundle.getBoolean("isFeatureFlag",false);
            offlineServiceURL = getSearchResultBundle.getString("offlineServiceURL");

            // Append the selected query attributes to the search key, separated by "||"
            if(selQueryAttrList != null && selQueryAttrList.size() > 0){
                // For searchKey "pump" and query attributes [A, B], the loop builds "pump||A||B".
                // When searchKey is empty or blank, the first attribute is appended without a
                // separator, so "" with [A, B] gives "A||B".
                for(int i=0;i<selQueryAttrList.size();i++){
                    if(i == 0){
                        if(this.searchKey != null && this.searchKey.trim().length() > 0){
                            updSearkKeyVal = updSearkKeyVal+"||"+selQueryAttrList.get(i);
                        }
                        else{
                            updSearkKeyVal = updSearkKeyVal+selQueryAttrList.get(i);
                        }
                    }
                    else{
                        updSearkKeyVal = updSearkKeyVal+"||"+selQueryAttrList.get(i);
                    }

                }
            }
            // Logs the extended key at error level on every call.
            Log.e(" updSearkKeyVal ", " "+updSearkKeyVal);

            JSONObject selObj = new JSONObject();
            // Concat layout: the plain searchKey is searched as search_text. The bundle's smart
            // panel flag and global model ID decide which product code conditions follow.
            if(bool_string_concat_postdata){
                String desc_value = searchKey;
                String cause_value = "";
                String complaint_value = "";
                subCategoryValue = "";

                // Each LABEL_TYPE value keeps its empty default when the bundle lacks the key.
                // subCategoryValue is the field, so the value read here stays on the instance
                // after the call.
                if(getSearchResultBundle.getString("LABEL_TYPE_CAUSE_VALUE") != null)
                    cause_value = getSearchResultBundle.getString("LABEL_TYPE_CAUSE_VALUE");

                if(getSearchResultBundle.getString("LABEL_TYPE_SUB_CATGORY_VALUE") != null)
                    subCategoryValue = getSearchResultBundle.getString("LABEL_TYPE_SUB_CATGORY_VALUE");

                if(getSearchResultBundle.getString("LABEL_TYPE_COMPLAINT_VALUE") != null)
                    complaint_value = getSearchResultBundle.getString("LABEL_TYPE_COMPLAINT_VALUE");

                // Smart panel requests nest conditions in a group whose first member is the
                // search_text OR condition. The result looks like attributes: [{attributes:
                // [search_text, {attributes: [mainArea, subArea]}]}].
                if(getSearchResultBundle.getBoolean("is_it_from_smart_panel", false))
                {
                    JSONObject selObject = new JSONObject();
                    JSONArray selPropertyArray = new JSONArray();
                    JSONObject jsonValueContain = new JSONObject();
                    jsonValueContain.put(NAME, "search_text");
                    jsonValueContain.put(VALUE, desc_value);
                    jsonValueContain.put(CONDITION, CONTAINS);
                    jsonValueContain.put(CRITERIACONDITION, OR);
                    selPropertyArray.put(jsonValueContain);
                    selObject.put("attributes",selPropertyArray);

                    // The area group is created by whichever of mainArea_strings or
                    // subArea_strings is non-empty first. It is attached only if it holds at least
                    // one condition, so with both empty the group contains only search_text.
                    JSONArray innerArray = null;
                    JSONObject mainAreaObj = null;
                    if(getSearchResultBundle != null && getSearchResultBundle.getString("mainArea_strings") != null && getSearchResultBundle.getString("mainArea_strings").length() > 0){
                        mainAreaObj = new JSONObject();
                        innerArray = new JSONArray();
                        JSONObject jsonValueMainArea = new JSONObject();
                        jsonValueMainArea.put(NAME, "mainArea_strings");
                        jsonValueMainArea.put(VALUE, getSearchResultBundle.getString("mainArea_strings"));
                        jsonValueMainArea.put(CONDITION, EQUALS);
                        jsonValueMainArea.put(CRITERIACONDITION, AND);
                        innerArray.put(jsonValueMainArea);
                    }
                    if(getSearchResultBundle != null && getSearchResultBundle.getString("subArea_strings") != null && getSearchResultBundle.getString("subArea_strings").length() > 0){
                        if (mainAreaObj == null) {
                            mainAreaObj = new JSONObject();
                        }
                        if (innerArray == null) {
                            innerArray = new JSONArray();
                        }
                        JSONObject jsonValueSubArea = new JSONObject();
                        jsonValueSubArea.put(NAME, "subArea_strings");
                        jsonValueSubArea.put(VALUE, getSearchResultBundle.getString("subArea_strings"));
                        jsonValueSubArea.put(CONDITION, EQUALS);
                        jsonValueSubArea.put(CRITERIACONDITION, AND);
                        innerArray.put(jsonValueSubArea);
                    }
                    if(innerArray != null && innerArray.length() > 0 ){
                        mainAreaObj.put("attributes",innerArray);
                        selPropertyArray.put(mainAreaObj);
                    }
                    selArray.put(selObject);
                }
                else {

                    // Outside the smart panel, the area conditions and then search_text are added
                    // flat to selArray. The areas are joined with AND and search_text with OR
                    // through criteriaCondition.
                    if (getSearchResultBundle != null && getSearchResultBundle.getString("mainArea_strings") != null && getSearchResultBundle.getString("mainArea_strings").length() > 0) {

                        JSONObject jsonValueMainArea = new JSONObject();
                        jsonValueMainArea.put(NAME, "mainArea_strings");
                        jsonValueMainArea.put(VALUE, getSearchResultBundle.getString("mainArea_strings"));
                        jsonValueMainArea.put(CONDITION, EQUALS);
                        jsonValueMainArea.put(CRITERIACONDITION, AND);
                        selArray.put(jsonValueMainArea);
                    }
                    if (getSearchResultBundle != null && getSearchResultBundle.getString("subArea_strings") != null && getSearchResultBundle.getString("subArea_strings").length() > 0) {
                        JSONObject jsonValueSubArea = new JSONObject();
                        jsonValueSubArea.put(NAME, "subArea_strings");
                        jsonValueSubArea.put(VALUE, getSearchResultBundle.getString("subArea_strings"));
                        jsonValueSubArea.put(CONDITION, EQUALS);
                        jsonValueSubArea.put(CRITERIACONDITION, AND);
                        selArray.put(jsonValueSubArea);
                    }

                    JSONObject jsonValueContain = new JSONObject();
                    jsonValueContain.put(NAME, "search_text");
                    jsonValueContain.put(VALUE, desc_value);
                    jsonValueContain.put(CONDITION, CONTAINS);
                    jsonValueContain.put(CRITERIACONDITION, OR);
                    selArray.put(jsonValueContain);
                }

                // A smart panel request with a global model ID sends only the brand code and the
                // global model ID, leaving out category, model and subcategory codes. The global
                // model condition carries only a name and value, with no operator or joiner.
                if (getSearchResultBundle.getBoolean("is_it_from_smart_panel", false) && getSearchResultBundle.getString("globalModelID_strings") != null) {
                    if (getSearchResultBundle != null && productfilter_brand != null && !productfilter_brand.equalsIgnoreCase("")) {
                        JSONObject jsonBrand = new JSONObject();
                        jsonBrand.put(NAME, BRANDCODE);
                        jsonBrand.put(VALUE, productfilter_brand.trim());
                        jsonBrand.put(CONDITION, EQUALS);
                        jsonBrand.put(CRITERIACONDITION, AND);
                        selArray.put(jsonBrand);
                    }

                    JSONObject jsonGlobalModel = new JSONObject();
                    jsonGlobalModel.put(NAME, "globalModelID_strings");
                    jsonGlobalModel.put(VALUE, getSearchResultBundle.getString("globalModelID_strings"));
                    selArray.put(jsonGlobalModel);
                } else{


                    // Otherwise, brand, category and model codes and the subcategory value are
                    // each added as EQ/AND conditions when non-empty. The product codes are
                    // trimmed first; the subcategory value is sent as read.
                    if (getSearchResultBundle != null && productfilter_brand != null && !productfilter_brand.equalsIgnoreCase("")) {
                        JSONObject jsonBrand = new JSONObject();
                        jsonBrand.put(NAME, BRANDCODE);
                        jsonBrand.put(VALUE, productfilter_brand.trim());
                        jsonBrand.put(CONDITION, EQUALS);
                        jsonBrand.put(CRITERIACONDITION, AND);
                        selArray.put(jsonBrand);
                    }


                    if (getSearchResultBundle != null && productfilter_category != null && !productfilter_category.equalsIgnoreCase("")) {
                        JSONObject jsonCategory = new JSONObject();
                        jsonCategory.put(NAME, CATEGORYCODE);
                        jsonCategory.put(VALUE, productfilter_category.trim());
                        jsonCategory.put(CONDITION, EQUALS);
                        jsonCategory.put(CRITERIACONDITION, AND);
                        selArray.put(jsonCategory);
                    }

                    if (getSearchResultBundle != null && productfilter_model != null && !productfilter_model.equalsIgnoreCase("")) {
                        JSONObject jsonModel = new JSONObject();
                        jsonModel.put(NAME, MODELS);
                        jsonModel.put(VALUE, productfilter_model.trim());
                        jsonModel.put(CONDITION, EQUALS);
                        jsonModel.put(CRITERIACONDITION, AND);
                        selArray.put(jsonModel);
                    }

                    // Fill the Subcategory value
                    if (subCategoryValue != null && subCategoryValue.length() != 0) {
                        JSONObject jsonSubCategoryCode = new JSONObject();
                        jsonSubCategoryCode.put(NAME, SUBCATEGORY_CODE_STRING);
                        jsonSubCategoryCode.put(VALUE, subCategoryValue);
                        jsonSubCategoryCode.put(CONDITION, EQUALS);
                        jsonSubCategoryCode.put(CRITERIACONDITION, AND);
                        selArray.put(jsonSubCategoryCode);
                    }
                }

            }
            else{
                // Code layout: the extended key is searched with CONTAINS, optionally against the
                // attribute named by ATT_SEARCH_NAME.
                if(getSearchResultBundle.containsKey("ATT_SEARCH_NAME") && getSearchResultBundle.getString("ATT_SEARCH_NAME") != null){
                    selObj.put(NAME, getSearchResultBundle.getString("ATT_SEARCH_NAME"));
                }

                selObj.put(VALUE, updSearkKeyVal);
                selObj.put(CONDITION, CONTAINS);

                // Complaint and cause values are searched together with the description
                if(isAAGCO_Client){
                    // JSONObject.put replaces an existing key, so with isAAGCO_Client set the
                    // description name overrides any ATT_SEARCH_NAME, and the key condition gains
                    // an OR joiner.
                    selObj.put(NAME, DESCRIPTION);
                    selObj.put(CRITERIACONDITION, OR);
                }


                // Here complaint_value and cause_value are the constructor fields, and a null
                // value skips its condition. The complaint, cause and subcategory conditions all
                // use criteriaCondition OR, and the subcategory match is EQ while the others are
                // CONTAINS.
                if(isAAGCO_Client){
                    JSONObject selObjComplaint = new JSONObject();
                    JSONObject selObjCause = new JSONObject();
                    if(complaint_value != null){
                        selObjComplaint.put(NAME, MAINAREA_STRING);
                        selObjComplaint.put(VALUE, complaint_value);
                        selObjComplaint.put(CONDITION, CONTAINS);
                        selObjComplaint.put(CRITERIACONDITION, OR);
                        selArray.put(selObjComplaint);
                    }
                    if(cause_value != null){
                        selObjCause.put(NAME, SUBAREA_STRING);
                        selObjCause.put(VALUE, cause_value);
                        selObjCause.put(CONDITION, CONTAINS);
                        selObjCause.put(CRITERIACONDITION, OR);
                        selArray.put(selObjCause);
                    }

                    // Fill the Subcategory value
                    if(subCategoryValue != null && subCategoryValue.length() != 0){
                        JSONObject jsonSubCategoryCode = new JSONObject();
                        jsonSubCategoryCode.put(NAME, SUBCATEGORY_CODE_STRING);
                        jsonSubCategoryCode.put(VALUE, subCategoryValue);
                        jsonSubCategoryCode.put(CONDITION, EQUALS);
                        jsonSubCategoryCode.put(CRITERIACONDITION, OR);
                        selArray.put(jsonSubCategoryCode);
                    }
                }
                // The key condition goes after any isAAGCO_Client conditions, so it is always the
                // last entry of the code layout.
                selArray.put(selObj);
            }

            // A range condition is added when either bound is present. Under isAGCOFeatureFlag,
            // SupportRequest entities range on master_CreatedDate and others on lastModified_date.
            // Without that flag, lastModified_date is used whatever the entity name.
            if(selectedQueryList != null && (selectedQueryList.containsKey("START_DATE") || selectedQueryList.containsKey("END_DATE"))){
                JSONObject dateObj = new JSONObject();
                if (getSearchResultBundle.getBoolean("isAGCOFeatureFlag",false)) {
                    if (getSearchResultBundle.getString("entityName") != null && getSearchResultBundle.getString("entityName").equalsIgnoreCase("SupportRequest"))
                        dateObj.put(NAME, "master_CreatedDate");
                    else dateObj.put(NAME, LAST_MODIFIED_DATE);
                }
                else{
                    if (getSearchResultBundle.getString("entityName") != null && !getSearchResultBundle.getString("entityName").equalsIgnoreCase("")){
                        dateObj.put(NAME, LAST_MODIFIED_DATE);
                    }
                    else
                        dateObj.put(NAME, LAST_MODIFIED_DATE);
                }

                dateObj.put(TYPE, "DATETIME");
                dateObj.put(CONDITION, "RANGE");
                dateObj.put(CRITERIACONDITION, "and");
                // One-sided ranges are allowed: with only START_DATE, just inboundValue is set,
                // and with only END_DATE, just outboundValue.
                if(selectedQueryList.containsKey("START_DATE"))
                    dateObj.put("inboundValue", selectedQueryList.get("START_DATE"));
                if(selectedQueryList.containsKey("END_DATE"))
                    dateObj.put("outboundValue", selectedQueryList.get("END_DATE"));
                selArray.put(dateObj);
            }

            // HashMap iteration order is unspecified, so the facet conditions can appear in any
            // order. Each is an exact STRING match of the facet name to its selected value.
            if(selFacetMapList != null && selFacetMapList.size() > 0){
                Iterator it = selFacetMapList.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry)it.next();
                    JSONObject facetObj = new JSONObject();
                    facetObj.put("name", pair.getKey());
                    facetObj.put(VALUE, pair.getValue());
                    facetObj.put(CONDITION, EQUALS);
                    facetObj.put(TYPE, TYPE_STRING);
                    selArray.put(facetObj);
                }
            }

            // Same column list as the two-argument builder, including the appended
            // master_UpdatedByName column.
            JSONArray resultArray = new JSONArray();
            try
            {
                if (resultAttr != null)
                {
                    for (int i = 0; i < resultAttr.length; i++) {
                        JSONObject resultObj = new JSONObject();
                        resultObj.put(NAME, resultAttr[i].getName());
                        resultObj.put(TYPE, resultAttr[i].getType());
                        resultObj.put(LABEL, resultAttr[i].getLabel());
                        resultObj.put(HIDDEN, resultAttr[i].getHidden());
                        resultObj.put(ALIGNMENT, resultAttr[i].getAlignment());
                        resultArray.put(resultObj);

                    }

                    JSONObject resultObjupdateName = new JSONObject();
                    resultObjupdateName.put(NAME, "master_UpdatedByName");
                    resultObjupdateName.put(TYPE, "STRING");
                    resultArray.put(resultObjupdateName);
                }
            }
            catch(JSONException je)
            {
                je.printStackTrace();
            }

            JSONObject resultDefinitonObj = new JSONObject();
            resultDefinitonObj.put("attributes", resultArray);

            // sortAttributes must already be a JSON array string. A malformed value throws
            // JSONException, the outer catch handles it, and postDataStr stays null.
            if (getSearchResultBundle.getString("sortAttributes") != null) {
                JSONArray sortAttributeArray = new JSONArray(getSearchResultBundle.getString("sortAttributes"));
                jsonValueUserInfo.put("sortAttributes", sortAttributeArray);

            }


            jsonValueUserInfo.put("entityName", getSearchResultBundle.getString("entityName"));
            jsonValueUserInfo.put("pageIndex", getSearchResultBundle.getInt("pageIndex"));
            // Bundle.getInt returns 0 for a missing key, so an absent or non-positive pageSize
            // becomes 20. For example, pageSize 50 is sent as 50, and 0 or -1 is sent as 20. The
            // task bundle below applies the same rule.
            if(getSearchResultBundle.getInt("pageSize") > 0) {
                jsonValueUserInfo.put("pageSize", getSearchResultBundle.getInt("pageSize"));
            }
            else{
                jsonValueUserInfo.put("pageSize", 20);
            }
            jsonValueUserInfo.put("attributes", selArray);
            // Smart panel instances send product codes as conditions instead, so the global
            // filters array is left out. Other instances always send it, even when empty.
            if (!smartpanel) {
                jsonValueUserInfo.put("filters", jsonArrayFV);
            }
            jsonValueUserInfo.put("additionalAttributes", new JSONArray());
            jsonValueUserInfo.put("resultDefn", resultDefinitonObj);

            if(facetAttrs != null && facetAttrs.size() > 0) {
                jsonValueUserInfo.put("facets", new JSONArray(facetAttrs));
            }
            postDataStr = jsonValueUserInfo.toString();
            isFeatureFlag = getSearchResultBundle.getBoolean("isFeatureFlag",false);
            offlineServiceURL = getSearchResultBundle.getString("offlineServiceURL");

        }
        catch(Exception jex){
            jex.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putString("postString", postDataStr);
        bundle.putString("value",updSearkKeyVal);
        bundle.putBoolean("isFeatureFlag",isFeatureFlag);
        bundle.putString("offlineServiceURL",offlineServiceURL);
        bundle.putInt("pageIndex", getSearchResultBundle.getInt("pageIndex"));
        if(getSearchResultBundle.getInt("pageSize") > 0) {
            bundle.putInt("pageSize", getSearchResultBundle.getInt("pageSize"));
        }
        else{
            bundle.putInt("pageSize", 20);
        }
        // With the feature flag on and a non-blank offline URL, selected facets and date bounds
        // also go as a flat JSON map under selQueryParamsList. For example, facets {color: red}
        // plus a START_DATE of s give {"color":"red","startDate":s}. Dates are put after the
        // facets, so a facet named startDate or endDate would be overwritten.
        if(isFeatureFlag && offlineServiceURL != null && offlineServiceURL.trim().length() > 0){
            HashMap<String, String> queryHashMap = new HashMap<String, String>();
            if(selFacetMapList != null && selFacetMapList.size() > 0){
                queryHashMap.putAll(selFacetMapList);
            }

            if(selectedQueryList != null && (selectedQueryList.containsKey("START_DATE") || selectedQueryList.containsKey("END_DATE"))) {

                if(selectedQueryList.containsKey("START_DATE")) {
                    queryHashMap.put("startDate", selectedQueryList.get("START_DATE"));
                }
                if(selectedQueryList.containsKey("END_DATE")) {
                    queryHashMap.put("endDate", selectedQueryList.get("END_DATE"));
                }
            }
            Gson gson = new Gson();
            bundle.putString("selQueryParamsList", gson.toJson(queryHashMap));
        }
        // this is the listener, so the response returns through OnTaskCompleted.
        GlobalSearchAsyncTaskManager mapInfoAsyncInfo = new GlobalSearchAsyncTaskManager(context, bundle, this);
        mapInfoAsyncInfo.execute();

    }

    /**
     * Builder that hands a ProgressBar and TextView to GlobalSearchTextProgAysncTaskManager. It
     * follows the three-argument builder with several differences. Concat mode always uses the
     * nested search_text layout, and code mode sends a single unnamed CONTAINS condition. The
     * range always uses lastModified_date, no sortAttributes are read, and the page size is fixed
     * at 20.
     */
    public void getSearchResult(Activity context, Bundle getSearchResultBundle, boolean isLocalServer, ProgressBar progressBar, TextView listProgressText){
        String postDataStr = null;
        String updSearkKeyVal = searchKey;
        try{
            globalFilterModelObj = GlobalFilterDetails.getInstance().getGlobalFilterModel();
            JSONObject jsonValueUserInfo = new JSONObject();

            JSONArray jsonArrayFV = new JSONArray();
            if(globalFilterModelObj != null) {
                if (globalFilterModelObj.getBrandItem() != null && globalFilterModelObj.getBrandItem().getCode().trim().length() != 0) {
                    JSONObject jsonFV = new JSONObject();
                    jsonFV.put(KEY, "FILTERBRAND");
                    jsonFV.put(VALUE, globalFilterModelObj.getBrandItem().getCode().trim());
                    jsonArrayFV.put(jsonFV);
                }
                if (globalFilterModelObj.getCategoryItem() != null && globalFilterModelObj.getCategoryItem().getCategoryCode().trim().length() != 0) {
                    JSONObject jsonFV = new JSONObject();
                    jsonFV.put(KEY, "FILTERCATEGORY");
                    jsonFV.put(VALUE, globalFilterModelObj.getCategoryItem().getCategoryCode().trim());
                    jsonArrayFV.put(jsonFV);
                }

                if (globalFilterModelObj.getSeriesItem() != null && globalFilterModelObj.getSeriesItem().getSeriesCode().trim().length() != 0) {
                    JSONObject jsonFV = new JSONObject();
                    jsonFV.put(KEY, "FILTERSERIES");
                    jsonFV.put(VALUE, globalFilterModelObj.getSeriesItem().getSeriesCode().trim());
                    jsonArrayFV.put(jsonFV);
                }
                if (globalFilterModelObj.getModelItem() != null && globalFilterModelObj.getModelItem().getModelCode().trim().length() != 0) {
                    JSONObject jsonFV = new JSONObject();
                    jsonFV.put(KEY, "FILTERMODEL");
                    jsonFV.put(VALUE, globalFilterModelObj.getModelItem().getModelCode().trim());
                    jsonArrayFV.put(jsonFV);
                }
            }

            JSONArray selArray = new JSONArray();

            isFeatureFlag = getSearchResultBundle.getBoolean("isFeatureFlag",false);
            offlineServiceURL = getSearchResultBundle.getString("offlineServiceURL");

            // Append the selected query attributes to the search key, separated by "||"
            if(selQueryAttrList != null && selQueryAttrList.size() > 0){
                // Joins the query attributes the same way as the three-argument builder: key "x"
                // with [A] becomes "x||A".
                for(int i=0;i<selQueryAttrList.size();i++){
                    if(i == 0){
                        if(this.searchKey != null && this.searchKey.trim().length() > 0){
                            updSearkKeyVal = updSearkKeyVal+"||"+selQueryAttrList.get(i);
                        }
                        else{
                            updSearkKeyVal = updSearkKeyVal+selQueryAttrList.get(i);
                        }
                    }
                    else{
                        updSearkKeyVal = updSearkKeyVal+"||"+selQueryAttrList.get(i);
                    }

                }
            }
            Log.e(" updSearkKeyVal ", " "+updSearkKeyVal);

            JSONObject selObj = new JSONObject();
            // Concat mode here builds the nested search_text group whatever the bundle's
            // is_it_from_smart_panel flag says.
            if(bool_string_concat_postdata){
                String desc_value = searchKey;
                String cause_value = "";
                String complaint_value = "";
                subCategoryValue = "";

                if(getSearchResultBundle.getString("LABEL_TYPE_CAUSE_VALUE") != null)
                    cause_value = getSearchResultBundle.getString("LABEL_TYPE_CAUSE_VALUE");

                if(getSearchResultBundle.getString("LABEL_TYPE_SUB_CATGORY_VALUE") != null)
                    subCategoryValue = getSearchResultBundle.getString("LABEL_TYPE_SUB_CATGORY_VALUE");

                if(getSearchResultBundle.getString("LABEL_TYPE_COMPLAINT_VALUE") != null)
                    complaint_value = getSearchResultBundle.getString("LABEL_TYPE_COMPLAINT_VALUE");

                JSONObject selObject = new JSONObject();
                JSONArray selPropertyArray = new JSONArray();
                JSONObject jsonValueContain = new JSONObject();
                jsonValueContain.put(NAME, SEARCH_TEXT);
                jsonValueContain.put(VALUE, desc_value);
                jsonValueContain.put(CONDITION, CONTAINS);
                jsonValueContain.put(CRITERIACONDITION, OR);
                selPropertyArray.put(jsonValueContain);
                selObject.put("attributes",selPropertyArray);

                // The area group is created only when mainArea_strings or subArea_strings is
                // non-empty, and it is nested after the search_text condition inside the outer
                // group.
                JSONObject mainAreaObj = null;
                JSONArray innerArray = null;
                if(getSearchResultBundle != null && getSearchResultBundle.getString("mainArea_strings") != null && getSearchResultBundle.getString("mainArea_strings").length() > 0){
                    mainAreaObj = new JSONObject();
                    innerArray = new JSONArray();
                    JSONObject jsonValueMainArea = new JSONObject();
                    jsonValueMainArea.put(NAME, "mainArea_strings");
                    jsonValueMainArea.put(VALUE, getSearchResultBundle.getString("mainArea_strings"));
                    jsonValueMainArea.put(CONDITION, EQUALS);
                    jsonValueMainArea.put(CRITERIACONDITION, AND);
                    innerArray.put(jsonValueMainArea);
                }
                if(getSearchResultBundle != null && getSearchResultBundle.getString("subArea_strings") != null && getSearchResultBundle.getString("subArea_strings").length() > 0){
                    if(mainAreaObj == null)
                        mainAreaObj = new JSONObject();
                    if(innerArray == null)
                        innerArray = new JSONArray();
                    JSONObject jsonValueSubArea = new JSONObject();
                    jsonValueSubArea.put(NAME, "subArea_strings");
                    jsonValueSubArea.put(VALUE, getSearchResultBundle.getString("subArea_strings"));
                    jsonValueSubArea.put(CONDITION, EQUALS);
                    jsonValueSubArea.put(CRITERIACONDITION, AND);
                    innerArray.put(jsonValueSubArea);
                }
                if(innerArray != null && innerArray.length() > 0 ){
                    mainAreaObj.put("attributes",innerArray);
                    selPropertyArray.put(mainAreaObj);
                }

                // The brand code is sent whenever it is set, before the global model ID decides
                // the remaining product conditions.
                if(productfilter_brand != null  && ! productfilter_brand.equalsIgnoreCase("")){
                    JSONObject jsonBrand = new JSONObject();
                    jsonBrand.put(NAME, BRANDCODE);
                    jsonBrand.put(VALUE, productfilter_brand.trim());
                    jsonBrand.put(CONDITION, EQUALS);
                    jsonBrand.put(CRITERIACONDITION, AND);
                    selArray.put(jsonBrand);
                }

                // A global model ID replaces the category, model and subcategory conditions.
                // Without one, each is added as EQ/AND when non-empty.
                if(getSearchResultBundle.getString("globalModelID_strings") !=null){
                    JSONObject jsonGlobalModelID = new JSONObject();
                    jsonGlobalModelID.put(NAME, "globalModelID_strings");
                    jsonGlobalModelID.put(VALUE, getSearchResultBundle.getString("globalModelID_strings"));
                    selArray.put(jsonGlobalModelID);
                }else{


                    if (productfilter_category != null && !productfilter_category.equalsIgnoreCase("")) {
                        JSONObject jsonCategory = new JSONObject();
                        jsonCategory.put(NAME, CATEGORYCODE);
                        jsonCategory.put(VALUE, productfilter_category.trim());
                        jsonCategory.put(CONDITION, EQUALS);
                        jsonCategory.put(CRITERIACONDITION, AND);
                        selArray.put(jsonCategory);
                    }

                    if (productfilter_model != null && !productfilter_model.equalsIgnoreCase("")) {
                        JSONObject jsonModel = new JSONObject();
                        jsonModel.put(NAME, MODELS);
                        jsonModel.put(VALUE, productfilter_model.trim());
                        jsonModel.put(CONDITION, EQUALS);
                        jsonModel.put(CRITERIACONDITION, AND);
                        selArray.put(jsonModel);
                    }

                    // Fill the Subcategory value
                    if (subCategoryValue != null && subCategoryValue.length() != 0) {
                        JSONObject jsonSubCategoryCode = new JSONObject();
                        jsonSubCategoryCode.put(NAME, SUBCATEGORY_CODE_STRING);
                        jsonSubCategoryCode.put(VALUE, subCategoryValue);
                        jsonSubCategoryCode.put(CONDITION, EQUALS);
                        jsonSubCategoryCode.put(CRITERIACONDITION, AND);
                        selArray.put(jsonSubCategoryCode);
                    }
                }
                // The nested search group is appended last, after the product code conditions.
                selArray.put(selObject);
            }
            else{
                // Code mode here is a single unnamed CONTAINS condition on the extended key.
                // ATT_SEARCH_NAME and the isAAGCO_Client conditions play no part in this builder.
                selObj.put(VALUE, updSearkKeyVal);
                selObj.put(CONDITION, CONTAINS);
                selArray.put(selObj);
            }


            // Always ranges on lastModified_date, without the entity-specific choice of the
            // three-argument builder.
            if(selectedQueryList != null && (selectedQueryList.containsKey("START_DATE") || selectedQueryList.containsKey("END_DATE"))){
                JSONObject dateObj = new JSONObject();
                dateObj.put(NAME, LAST_MODIFIED_DATE);
                dateObj.put(TYPE, "DATETIME");
                dateObj.put(CONDITION, "RANGE");
                dateObj.put(CRITERIACONDITION, "and");
                if(selectedQueryList.containsKey("START_DATE"))
                    dateObj.put("inboundValue", selectedQueryList.get("START_DATE"));
                if(selectedQueryList.containsKey("END_DATE"))
                    dateObj.put("outboundValue", selectedQueryList.get("END_DATE"));
                selArray.put(dateObj);
            }

            // Same facet handling as the three-argument builder: one EQ STRING condition per
            // selected facet, in HashMap order.
            if(selFacetMapList != null && selFacetMapList.size() > 0){

                Iterator it = selFacetMapList.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry)it.next();
                    JSONObject facetObj = new JSONObject();
                    facetObj.put("name", pair.getKey());
                    facetObj.put(VALUE, pair.getValue());
                    facetObj.put(CONDITION, EQUALS);
                    facetObj.put(TYPE, TYPE_STRING);
                    selArray.put(facetObj);
                }
            }

            JSONArray resultArray = new JSONArray();
            try
            {
                if (resultAttr != null)
                {
                    for (int i = 0; i < resultAttr.length; i++) {
                        JSONObject resultObj = new JSONObject();
                        resultObj.put(NAME, resultAttr[i].getName());
                        resultObj.put(TYPE, resultAttr[i].getType());
                        resultObj.put(LABEL, resultAttr[i].getLabel());
                        resultObj.put(HIDDEN, resultAttr[i].getHidden());
                        resultObj.put(ALIGNMENT, resultAttr[i].getAlignment());
                        resultArray.put(resultObj);

                    }

                    JSONObject resultObjupdateName = new JSONObject();
                    resultObjupdateName.put(NAME, "master_UpdatedByName");
                    resultObjupdateName.put(TYPE, "STRING");
                    resultArray.put(resultObjupdateName);
                }
            }
            catch(JSONException je)
            {
                je.printStackTrace();
            }

            JSONObject resultDefinitonObj = new JSONObject();
            resultDefinitonObj.put("attributes", resultArray);

            jsonValueUserInfo.put("entityName", getSearchResultBundle.getString("entityName"));
            jsonValueUserInfo.put("pageIndex", getSearchResultBundle.getInt("pageIndex"));
            // The page size is fixed at 20 here, and 20 is also placed in the task bundle.
            jsonValueUserInfo.put("pageSize", 20);
            jsonValueUserInfo.put("attributes", selArray);
            if (!smartpanel) {
                jsonValueUserInfo.put("filters", jsonArrayFV);
            }
            jsonValueUserInfo.put("additionalAttributes", new JSONArray());
            jsonValueUserInfo.put("resultDefn", resultDefinitonObj);

            if(facetAttrs != null && facetAttrs.size() > 0) {
                jsonValueUserInfo.put("facets", new JSONArray(facetAttrs));
            }
            postDataStr = jsonValueUserInfo.toString();
            isFeatureFlag = getSearchResultBundle.getBoolean("isFeatureFlag",false);
            offlineServiceURL = getSearchResultBundle.getString("offlineServiceURL");

        }
        catch(Exception jex){
            jex.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putString("postString", postDataStr);
        bundle.putString("value",updSearkKeyVal);
        bundle.putBoolean("isFeatureFlag",isFeatureFlag);
        bundle.putString("offlineServiceURL",offlineServiceURL);
        bundle.putInt("pageIndex", getSearchResultBundle.getInt("pageIndex"));
        bundle.putInt("pageSize", 20);
        // Same rule as the three-argument builder: selQueryParamsList is added only with the
        // feature flag and a non-blank offline URL.
        if(isFeatureFlag && offlineServiceURL != null && offlineServiceURL.trim().length() > 0){
            HashMap<String, String> queryHashMap = new HashMap<String, String>();
            if(selFacetMapList != null && selFacetMapList.size() > 0){
                queryHashMap.putAll(selFacetMapList);
            }

            if(selectedQueryList != null && (selectedQueryList.containsKey("START_DATE") || selectedQueryList.containsKey("END_DATE"))) {

                if(selectedQueryList.containsKey("START_DATE")) {
                    queryHashMap.put("startDate", selectedQueryList.get("START_DATE"));
                }
                if(selectedQueryList.containsKey("END_DATE")) {
                    queryHashMap.put("endDate", selectedQueryList.get("END_DATE"));
                }
            }
            Gson gson = new Gson();
            bundle.putString("selQueryParamsList", gson.toJson(queryHashMap));
        }
        // null is passed where the other builders pass this, so this object is not registered as
        // the listener for this task.
        GlobalSearchTextProgAysncTaskManager mapInfoAsyncInfo = new GlobalSearchTextProgAysncTaskManager(context, bundle, null, progressBar, listProgressText);
        mapInfoAsyncInfo.execute();

    }

    /**
     * Empty: starting a task changes no state here.
     */
    @Override
    public void OnTaskStarted() {

    }

    /**
     * Progress values are ignored.
     */
    @Override
    public void OnTaskInProgress(int progress) {

    }

    /**
     * Forwards the response unchanged to the listener given at construction.
     */
    @Override
    public void OnTaskCompleted(MizeResponse response) {
        globalSearchListener.onSearchTaskCompleted(response);
    }

    /**
     * Builds an array string by hand, wrapping each value in double quotes as given and separating
     * them with commas. For example, [a, b] yields ["a","b"], and a null or empty list yields [].
     */
    private String getStrRepOfFacets(List<String> values){

        if(values != null && values.size() > 0){
            String valStr = "[";
            for(int i=0;i<values.size();i++){
                if(i != values.size() - 1){
                    valStr = valStr + "\"" + values.get(i) + "\",";
                }
                else{
                    valStr = valStr + "\"" + values.get(i) + "\"";
                }
            }
            valStr = valStr + "]";

            return valStr;
        }
        else{
            return "[]";
        }
    }


    /**
     * Builds a request for the latest matches. It holds a CONTAINS condition on the search key, an
     * optional extra condition from the bundle, a descending sort on sort_by or lastModified_date,
     * and a page size of 4. No global filters, facets, query attributes or date ranges are
     * included.
     */
    public void getRecentSearchResult(Activity context, Bundle getSearchResultBundle){
        String postDataStr = null;
        try{
            JSONObject jsonValueUserInfo = new JSONObject();


            JSONArray selArray = new JSONArray();
            JSONObject selObj = new JSONObject();
            selObj.put(VALUE, searchKey);
            selObj.put(CONDITION, CONTAINS);
            selArray.put(selObj);

            // need_extra_condition lets the caller add one condition whose condition, name, type
            // and value come from bundle keys. A missing key gives null, and JSONObject.put with
            // null removes that key, so it is simply left out.
            if(getSearchResultBundle.getBoolean("need_extra_condition",false)){
                JSONObject cond_Obj = new JSONObject();
                cond_Obj.put(CONDITION, getSearchResultBundle.getString("condition"));
                cond_Obj.put(NAME, getSearchResultBundle.getString("name"));
                cond_Obj.put(TYPE, getSearchResultBundle.getString("type"));
                cond_Obj.put(VALUE, getSearchResultBundle.getString("value"));
                selArray.put(cond_Obj);
            }

            JSONArray ordersArray = new JSONArray();
            JSONObject orderObj = new JSONObject();
            // Only the sort attribute can be chosen through sort_by; the order is always
            // descending.
            if(getSearchResultBundle != null && getSearchResultBundle.getString("sort_by") != null)
                orderObj.put(NAME, getSearchResultBundle.getString("sort_by"));
            else
                orderObj.put(NAME, LAST_MODIFIED_DATE);

            orderObj.put(ORDER, ORDER_DESC);
            ordersArray.put(orderObj);

            JSONArray resultArray = new JSONArray();
            try
            {
                // Unlike the getSearchResult builders, no master_UpdatedByName column is appended
                // here.
                if (resultAttr != null)
                {
                for (ResultAttribute resultAttribute : resultAttr) {
                    JSONObject resultObj = new JSONObject();
                    resultObj.put(NAME, resultAttribute.getName());
                    resultObj.put(TYPE, resultAttribute.getType());
                    resultObj.put(LABEL, resultAttribute.getLabel());
                    resultObj.put(HIDDEN, resultAttribute.getHidden());
                    resultObj.put(ALIGNMENT, resultAttribute.getAlignment());
                    resultArray.put(resultObj);
                }
                }
            }
            catch(JSONException je)
            {
                je.printStackTrace();
            }

            JSONObject resultDefinitonObj = new JSONObject();
            resultDefinitonObj.put("attributes", resultArray);


            jsonValueUserInfo.put("entityName", getSearchResultBundle.getString("entityName"));
            jsonValueUserInfo.put("pageIndex", getSearchResultBundle.getInt("pageIndex"));
            // Page size 4 is sent in both the body and the task bundle, whatever pageSize the
            // request bundle holds.
            jsonValueUserInfo.put("pageSize", 4);
            jsonValueUserInfo.put("attributes", selArray);
            jsonValueUserInfo.put("additionalAttributes", new JSONArray());
            jsonValueUserInfo.put("resultDefn", resultDefinitonObj);
            jsonValueUserInfo.put("sortAttributes", ordersArray);

            postDataStr = jsonValueUserInfo.toString();
            // Logs the full request body at error level on each call.
            Log.e("LATEST_SEARCH_OBJ",postDataStr);

        }
        catch(Exception jex){
            jex.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putString("postString", postDataStr);
        bundle.putString("value",searchKey);
        bundle.putInt("pageIndex", getSearchResultBundle.getInt("pageIndex"));
        bundle.putInt("pageSize", 4);
        // this is the listener, so the recent results come back through OnTaskCompleted to
        // globalSearchListener.
        GlobalSearchAsyncTaskManager mapInfoAsyncInfo = new GlobalSearchAsyncTaskManager(context, bundle, this);
        mapInfoAsyncInfo.execute();

    }
}
