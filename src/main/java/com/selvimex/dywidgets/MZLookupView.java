/*
 * Builds one lookup field for a dynamic form: a labelled text box with clear, search and error
 * icons, bound to the host activity's domain data. getView loads the field's lookup definition
 * (or, for multi-tab lookups, a list of them) from the offline store and puts the field's repeat
 * indexes into their model keys. A search builds a SearchRequest from the definition's parameters
 * and starts LookupSearchResultDisplayActivity for a result. onActivityResult copies the chosen
 * item's attributes into the host's domain JSON through the definition's model-key map, refreshes
 * the UI, and can post that JSON to a configured service. The host must be an MZBaseDyActivity:
 * its domObjJSonString, domUtils, selLookupDefnObj and curLookupView are read and written here,
 * and getView must run before any search because it loads the definitions.
 */
package com.selvimex.dywidgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.androidutils.lookupsearch.LookupTabItem;
import com.selvimex.common.LookupDefn;
import com.selvimex.common.LookupParam;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.MZStyleUtils;
import com.selvimex.common.MapModelKeyObj;
import com.selvimex.common.SelctionDefn;
import com.selvimex.common.UIException;
import com.selvimex.common.onSelectionAsyncTaskPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;
import com.selvimex.uimodel.MZMetaSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one field's widgets, its lookup definitions and the index strings put into model keys.
 * Widget fields stay null until getView runs, which is why the public getters and setters check
 * for null.
 */
public class MZLookupView extends MZDynamicView {

    /**
     * Name of an asset whose JSON serves as the display-key layout when a lookup definition has no
     * display keys of its own.
     */
    public final String LABEL_LOOKUP_SEARCH_PRODUCT_SERIAL_JSON = "lookup_search_product_serial.json";
    Typeface typeface;
    LayoutInflater mzInfalter;
    LookupDefn lookupDefnObj;
    AppCompatActivity mzContext;
    MZDomainUtils domUtils;
    MZMetaField fieldObj;
    /**
     * index and repeatedIndex are the texts inside the first and last bracket pairs of
     * mapModalKey. Both default to "0". lookupName is read in getView.
     */
    String index, repeatedIndex, lookupName;
    TextView iscompulsoryText, lableText, mz_lookup_error_icon, mzlookup_ttf_clear_icon, mzlookup_ttf_search_icon,lookup_error_msg;
    /**
     * Reset to 1 on every search and passed as the first argument to the request builders.
     */
    protected int mPdiPageIndex = 1;
    EditText lookupEditText;
    LinearLayout lookUpValueLayout;
    View inflatedView;
    /**
     * isImportLookup comes from the field type and isMultiTabLookup from the isMultiLookUp
     * attribute. handleLookupIconClick checks isMultiTabLookup first, so a field that has both
     * flags uses the multi-tab path.
     */
    boolean isImportLookup = false, isMultiTabLookup = false;
    /**
     * One definition per tab. It is filled in getView only when isMultiTabLookup is set, and stays
     * null if the stored map is missing.
     */
    ArrayList<LookupDefn> multiLookupDefnList;
    private int prevVisibleItem = 0;
    /**
     * Set to "Serial" on each search.
     */
    private String mSearchType = "";
    /**
     * The field's metadata attributes, searched by getValueForKey and
     * MZDomainUtils.getValueFrmAttrs.
     */
    ArrayList<MZMetaAttrs> attrArr;

    /**
     * Builds no view yet. attrArr must be assigned before getIndex and getRepeatedIndex run,
     * because both read it through getValueForKey.
     */
    public MZLookupView(AppCompatActivity context, MZMetaField fieldObj, MZDomainUtils domUtils) {
        this.mzContext = context;
        mzInfalter = (LayoutInflater) mzContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        this.fieldObj = fieldObj;
        this.domUtils = domUtils;
        // The clear, search and error icon TextViews draw their glyphs with this asset font.
        typeface = Typeface.createFromAsset(mzContext.getAssets(), "fonts/ccmize.ttf");
        attrArr = this.fieldObj.getAttrs();
        this.index = getIndex();
        this.repeatedIndex = getRepeatedIndex();
        // The type is compared case-insensitively, so "ImportLookup" also matches. getType must
        // not return null here.
        this.isImportLookup = this.fieldObj.getType().equalsIgnoreCase("importLookUp");
        // The lookup is multi-tab only when the attribute equals "Y" in any case. If the attribute
        // is missing, the flag stays false.
        if (MZDomainUtils.getValueFrmAttrs("isMultiLookUp", attrArr) != null) {
            this.isMultiTabLookup = MZDomainUtils.getValueFrmAttrs("isMultiLookUp", attrArr).equalsIgnoreCase("Y");
        }
    }

    /**
     * Does nothing before getView. The label is trimmed, so it must not be null.
     */
    public void setLocaleLable(String label) {

        if (lableText != null) {
            lableText.setText(label.trim());
        }
    }

    public void setLocaleHint(String hint) {
        if (lookupEditText != null) {
            lookupEditText.setHint(hint);
        }
    }

    /**
     * Returns null before getView, otherwise the trimmed text, so a box holding only spaces yields
     * "".
     */
    public String getValue() {
        if (lookupEditText != null) {
            return lookupEditText.getText().toString().trim();
        }
        return null;
    }

    /**
     * A value set before getView is dropped, because the EditText does not exist yet.
     */
    public void setValue(String val) {
        if (lookupEditText != null) {
            lookupEditText.setText(val);
        }
    }

    /**
     * Uses the last bracket pair, so for a key such as "parts[2].serials[5].no" this returns "5".
     * With no brackets it returns "0".
     */
    private String getRepeatedIndex() {

        String mapModalKey = getValueForKey("mapModalKey");
        if (mapModalKey != null) {
            int start = mapModalKey.lastIndexOf('[');
            int end = mapModalKey.lastIndexOf(']');
            if (start != -1 && end != -1) {
                Log.e("MZCATVIEW", "RepeatedIndex is : " + mapModalKey.substring(start + 1, end));
                return mapModalKey.substring(start + 1, end);
            } else {
                return "0";
            }
        }
        return "0";

    }

    /**
     * Uses the first bracket pair: "parts[2].serials[5].no" gives "2", and "parts[2].no" gives "2"
     * here and also from getRepeatedIndex.
     */
    private String getIndex() {
        String mapModalKey = getValueForKey("mapModalKey");
        if (mapModalKey != null) {
            int start = mapModalKey.indexOf('[');
            int end = mapModalKey.indexOf(']');
            if (start != -1 && end != -1) {
                Log.e("MZCATVIEW", "Index is : " + mapModalKey.substring(start + 1, end));
                return mapModalKey.substring(start + 1, end);
            } else {
                return "0";
            }
        }
        return "0";
    }


    /**
     * Inflates a new layout on every call and rebinds all widget fields to it, so only the latest
     * returned view is driven by this object. The int parameter shadows the String field index
     * within this method.
     */
    @Override
    public View getView(int index) throws UIException {

        inflatedView = mzInfalter.inflate(R.layout.mzlookup_view_layout, null);
        lableText = (TextView) inflatedView.findViewById(R.id.mzlookup_lable_text);
        mz_lookup_error_icon = (TextView) inflatedView.findViewById(R.id.mz_lookup_error_icon);
        mz_lookup_error_icon.setTypeface(typeface);
        lookup_error_msg = (TextView) inflatedView.findViewById(R.id.lookup_error_msg);
        iscompulsoryText = (TextView) inflatedView.findViewById(R.id.iscompulsoryText);
        lookupEditText = (EditText) inflatedView.findViewById(R.id.mzlookup_edit_text);
        lookUpValueLayout = (LinearLayout) inflatedView.findViewById(R.id.lookUpValueLayout);
        // setErrorMessage casts the context to MZBaseDyActivity, so a host of any other type fails
        // here.
        setErrorMessage();
        // Fills the box from the domain value at the mapModalKey attribute. A missing domain value
        // clears the box.
        setValueFromDomain(MZDomainUtils.getValueFrmAttrs("mapModalKey", attrArr), lookupEditText, domUtils);
        if (getValueForKey("required") != null && getValueForKey("required").equalsIgnoreCase("Y")) {
            iscompulsoryText.setVisibility(View.VISIBLE);
        } else {
            iscompulsoryText.setVisibility(View.GONE);
        }
        // With no lookupName, neither branch runs, lookupDefnObj and multiLookupDefnList stay
        // null, and a search then sends a request with an empty entity name.
        lookupName = MZDomainUtils.getValueFrmAttrs("lookupName", fieldObj.getAttrs());
        if (lookupName != null && !isMultiTabLookup) {
            OfflineDataHelper offDataHelper = new OfflineDataHelper();
            // Definitions are cached in the offline store under SB_NAME plus "_LOOKUP_DEFN", keyed
            // by lookup name. If SB_NAME is null, the store key is "". The map is parsed anew on
            // each getView, so the index substitution below changes only this view's copies.
            String lookupDefnStr = offDataHelper.getEntityFromDB(mzContext, (((MZBaseDyActivity) mzContext).SB_NAME != null ? ((MZBaseDyActivity) mzContext).SB_NAME + "_LOOKUP_DEFN" : ""));
            HashMap<String, LookupDefn> lookupDefnMap = (HashMap<String, LookupDefn>) new Gson().fromJson(lookupDefnStr, new TypeToken<HashMap<String, LookupDefn>>() {
            }.getType());
            // A missing map stops view building with a UIException. A name not found in the map
            // leaves lookupDefnObj null, and updaateLookupDefnWithIndexes then throws.
            if (lookupDefnMap != null) {
                lookupDefnObj = lookupDefnMap.get(lookupName);
                updaateLookupDefnWithIndexes(lookupDefnObj);

            } else {
                throw new UIException("LookupDefnMap cannot be null");
            }
        } else if (lookupName != null && isMultiTabLookup) {
            OfflineDataHelper offDataHelper = new OfflineDataHelper();
            String multiLookupDefnStr = offDataHelper.getEntityFromDB(mzContext, (((MZBaseDyActivity) mzContext).SB_NAME != null ? ((MZBaseDyActivity) mzContext).SB_NAME + "_MULTI_LOOKUP_DEFN" : ""));
            HashMap<String, ArrayList<LookupDefn>> multiLookupDefnMap = new Gson().fromJson(multiLookupDefnStr, new TypeToken<HashMap<String, ArrayList<LookupDefn>>>() {
            }.getType());

            if (multiLookupDefnMap != null) {
                // The multi-tab map is looked up with the trimmed name, and a missing entry
                // throws.
                multiLookupDefnList = multiLookupDefnMap.get(lookupName.trim());
                if (multiLookupDefnList == null) {
                    throw new UIException("multiLookupDefnList cannot be null for " + lookupName);
                }
                for (LookupDefn lookoupDefn1 : multiLookupDefnList) {
                    updaateLookupDefnWithIndexes(lookoupDefn1);
                }

            } else {
                // A missing multi-tab map only logs. multiLookupDefnList stays null, and
                // getMultiLookupValues then launches nothing.
                Log.e("Error : ", "multiLookupDefnMap - cannot be null");
            }
        }
        if (fieldObj.getLabel().getIntl() != null) {
            // Shows the first display value (position 0) of the label's localized text.
            lableText.setText(MZDomainUtils.getDispValue(fieldObj.getLabel().getIntl(), 0));
        }
        mzlookup_ttf_clear_icon = (TextView) inflatedView.findViewById(R.id.mzlookup_ttf_clear_icon);
        mzlookup_ttf_search_icon = (TextView) inflatedView.findViewById(R.id.mzlookup_ttf_search_icon);
        mzlookup_ttf_clear_icon.setTypeface(typeface);
        mzlookup_ttf_search_icon.setTypeface(typeface);

        // Clearing the text fires the TextWatcher below, which hides the clear icon again.
        mzlookup_ttf_clear_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookupEditText.setText("");
            }
        });

        mzlookup_ttf_search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                handleLookupIconClick();
            }
        });
        // The keyboard's search action runs the same search as the icon. Other actions return
        // false, so default editor handling still runs.
        lookupEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handleLookupIconClick();
                    return true;
                }
                return false;
            }
        });
        lookupEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only when there is text and the form is not in view mode.
                if (s.length() > 0) {
                    if (MZBaseDyActivity.MODE == MZBaseDyActivity.VIEW_MODE_CONSTATNT) {
                        mzlookup_ttf_clear_icon.setVisibility(View.GONE);
                    } else {
                        mzlookup_ttf_clear_icon.setVisibility(View.VISIBLE);
                    }
                } else {
                    mzlookup_ttf_clear_icon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Hides the clear icon again after each edit in view mode.
                if (MZBaseDyActivity.MODE == MZBaseDyActivity.VIEW_MODE_CONSTATNT) {
                    mzlookup_ttf_clear_icon.setVisibility(View.GONE);
                }
            }
        });
        MZStyleUtils.loadLookUpStytle(iscompulsoryText, lableText, lookupEditText, mzlookup_ttf_search_icon, typeface);


        // Here index is the int parameter, so this is numeric addition: a layout id of 100 with
        // index 3 becomes 103. This keeps ids distinct when one layout is inflated for several
        // fields.
        lookupEditText.setId(lookupEditText.getId() + index);
        lableText.setId(lableText.getId() + index);
        mzlookup_ttf_search_icon.setId(mzlookup_ttf_search_icon.getId() + index);
        iscompulsoryText.setId(iscompulsoryText.getId() + index);


        // View mode disables editing and makes both icons INVISIBLE, which keeps their space. Edit
        // mode shows the clear icon even for an empty box until the first text change hides it.
        if (MZBaseDyActivity.MODE == MZBaseDyActivity.VIEW_MODE_CONSTATNT) {
            lookupEditText.setEnabled(false);
            mzlookup_ttf_search_icon.setEnabled(false);
            mzlookup_ttf_search_icon.setVisibility(View.INVISIBLE);
            mzlookup_ttf_clear_icon.setVisibility(View.INVISIBLE);
            lookUpValueLayout.setBackgroundResource(R.drawable.grey_border_lightgrey_filled);
        } else {
            lookupEditText.setEnabled(true);
            mzlookup_ttf_search_icon.setEnabled(true);
            mzlookup_ttf_search_icon.setVisibility(View.VISIBLE);
            mzlookup_ttf_clear_icon.setVisibility(View.VISIBLE);
            lookUpValueLayout.setBackgroundResource(R.drawable.grey_border_trans);
        }

        if (fieldObj.getIsValid() != null) {
            if (fieldObj.getIsValid().equalsIgnoreCase("N")) {

            }
        }
        // The error icon toggles the message line. setErrorMessage sets the message text but never
        // shows it.
        mz_lookup_error_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lookup_error_msg.getVisibility() == View.VISIBLE) {
                    lookup_error_msg.setVisibility(View.GONE);
                } else {
                    lookup_error_msg.setVisibility(View.VISIBLE);
                }
            }
        });
        return inflatedView;
    }

    /**
     * Registers this view as the host's current lookup, hides the keyboard, resets paging and
     * starts the matching search. curLookupView is cleared again in onActivityResult.
     */
    private void handleLookupIconClick() {
        if (this.mzContext instanceof MZBaseDyActivity) {
            ((MZBaseDyActivity) this.mzContext).curLookupView = this;
        }
        Log.e(" TODO ", "Lookup using icon " + lookupEditText.getText().toString().trim());
        InputMethodManager imm = (InputMethodManager) mzContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(lookupEditText.getWindowToken(), 0);
        // Each search starts again from page 1 and the top of the list.
        mPdiPageIndex = 1;
        prevVisibleItem = 0;
        this.mSearchType = "Serial";
        if (isMultiTabLookup) {
            getMultiLookupValues(mPdiPageIndex, multiLookupDefnList, false);
        } else if (isImportLookup) {
            getLookupValues(mPdiPageIndex, lookupDefnObj, true);
        } else {
            getLookupValues(mPdiPageIndex, lookupDefnObj);
        }
    }

    /**
     * Runs only outside view mode and only when the host has an error map. The field's mapModalKey
     * is turned into an error-map key by getUpdatedErrorMapKey. The severity number selects a
     * colour string from the style's severity map, and that colour is applied to both the icon and
     * the message.
     */
    private void setErrorMessage() {
        if (MZBaseDyActivity.MODE != MZBaseDyActivity.VIEW_MODE_CONSTATNT && ((MZBaseDyActivity) mzContext).getErrorMsgMap() != null) {
            String keyVal = MZDomainUtils.getValueFrmAttrs("mapModalKey", fieldObj.getAttrs());
            keyVal = MZDomainUtils.getUpdatedErrorMapKey(keyVal);
            if (((MZBaseDyActivity) mzContext).getErrorMsgMap().containsKey(keyVal)
                    && ((MZBaseDyActivity) mzContext).getErrorMsgMap().get(keyVal) != null) {
                AppMessage errorMap = ((MZBaseDyActivity) mzContext).getErrorMsgMap().get(keyVal);
                if (errorMap != null && errorMap.getShortDesc() != null) {
                    String color = MZBaseDyActivity.componentStyle.getErrorSeverityColor().get(String.valueOf(errorMap.getSeverity()));
                    mz_lookup_error_icon.setVisibility(View.VISIBLE);
                    mz_lookup_error_icon.setTextColor(Color.parseColor(color));
                    lookup_error_msg.setText(errorMap.getShortDesc());
                    lookup_error_msg.setTextColor(Color.parseColor(color));
                }
            } else {

                // No entry for this key hides the icon. An entry without a short description
                // leaves the icon as the layout set it.
                mz_lookup_error_icon.setVisibility(View.GONE);
            }
        }
    }

    private Drawable getSeverityDrawable(Drawable drawable, Integer severity) {
        try {
            String color = MZBaseDyActivity.componentStyle.getErrorSeverityColor().get(String.valueOf(severity.intValue()));
            drawable = MZDomainUtils.changeDrawableColor(R.drawable.indicator_input_error, android.graphics.Color.parseColor(color), mzContext);
        } catch (Exception e) {
        }
        drawable.setBounds(0, 0, 50, 50);
        return drawable;
    }

    /**
     * Replaces every "[index]" token with the first bracket value and every "[repetableIndex]"
     * token with the last. For example, with index "2", "parts[index].serial" becomes
     * "parts[2].serial". Once replaced the tokens are gone, so running this again on the same
     * object changes nothing.
     */
    private void updaateLookupDefnWithIndexes(LookupDefn lookupDefnObj) throws UIException {
        if (lookupDefnObj == null) {
            throw new UIException("m_lookupDefnObj cannot be null for " + MZDomainUtils.getValueFrmAttrs("lookUpName", fieldObj.getAttrs()));
        }
        if (lookupDefnObj.getMapModelKeys() == null) {
            throw new UIException("mapModelKeys cannot be null for " + MZDomainUtils.getValueFrmAttrs("lookUpName", fieldObj.getAttrs()));
        }
        for (MapModelKeyObj map : lookupDefnObj.getMapModelKeys()) {
            if (map.getModelKey().contains("[index]")) {
                map.setModelKey(map.getModelKey().replace("[index]", "[" + index + "]"));
            }
            if (map.getModelKey().contains("[repetableIndex]")) {
                map.setModelKey(map.getModelKey().replace("[repetableIndex]", "[" + repeatedIndex + "]"));
            }
        }
    }

    /**
     * Maps each LookupParam to one request attribute with its name and condition. The value
     * depends on modelObject: for NONE, a modelKey of SEARCHTEXT takes the untrimmed box text,
     * NONE gives "", and any other key is sent as a trimmed literal (e.g. "ACTIVE"). usersession
     * reads a key from the session info, and self reads the current domain value. Any other
     * modelObject adds the attribute with no value.
     */
    private void getLookupValues(int index, LookupDefn selectedLookupDefnObj) {
        SearchRequest request = null;
        request = new SearchRequest();
        SearchRequestAttribute reqAttr = new SearchRequestAttribute();
        List<SearchRequestAttribute> reqArr = new ArrayList<>();
        if (selectedLookupDefnObj != null && selectedLookupDefnObj.getLookUpParams() != null) {
            for (LookupParam param : selectedLookupDefnObj.getLookUpParams()) {
                reqAttr = new SearchRequestAttribute();
                reqAttr.setName(param.getParamName());
                reqAttr.setCondition(param.getParamCondition());
                if (param.getModelObject() != null && param.getModelObject().equalsIgnoreCase("NONE")) {
                    if (param.getModelKey() != null && param.getModelKey().equalsIgnoreCase("SEARCHTEXT")) {
                        reqAttr.setValue(lookupEditText.getText().toString());
                    } else if (param.getModelKey() != null && param.getModelKey().equalsIgnoreCase("NONE")) {
                        reqAttr.setValue("");
                    } else if (param.getModelKey() != null && !param.getModelKey().equalsIgnoreCase("NONE")) {
                        reqAttr.setValue(param.getModelKey().trim());
                    }
                } else if (param.getModelObject() != null && param.getModelObject().equalsIgnoreCase("usersession")) {
                    // The session object is serialized to JSON so its field can be read by key
                    // name.
                    reqAttr.setValue(MZDomainUtils.getValueForKey(param.getModelKey(), new Gson().toJson(CommonUtilities.getInstance().getUserSessionInfo(mzContext))));
                } else if (param.getModelObject() != null && param.getModelObject().equalsIgnoreCase("self")) {
                    reqAttr.setValue(domUtils.getValue(param.getModelKey()));
                }
                reqArr.add(reqAttr);
            }
            request.setEntityName(selectedLookupDefnObj.getEntityName());
        } else {
            request.setEntityName("");
        }
        // Stores the chosen definition on the host, then starts the results screen with request
        // code 1224, the code onActivityResult checks for.
        request.setAttributes(reqArr);
        ((MZBaseDyActivity) this.mzContext).selLookupDefnObj = selectedLookupDefnObj;
        Intent intr = new Intent(mzContext, LookupSearchResultDisplayActivity.class);
        Bundle b = new Bundle();
        b.putString("type_of_search", "lookup_search");
        b.putString("search_request", new Gson().toJson(request));

        // This variant sends a fixed database name and a fixed sb_name.
        b.putString("dbName", "registration.db");
        b.putString("sb_name", "SB_WARRANTY");
        // json_name carries the definition's display keys as JSON, or else the text of the
        // fallback asset.
        b.putString("json_name", selectedLookupDefnObj != null && selectedLookupDefnObj.getDisplayKeys() != null ? new Gson().toJson(selectedLookupDefnObj.getDisplayKeys()) : CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, LABEL_LOOKUP_SEARCH_PRODUCT_SERIAL_JSON));
        intr.putExtras(b);
        mzContext.startActivityForResult(intr, 1224);
    }

    /**
     * Builds the request the same way as the two-argument version. The bundle differs in taking
     * sb_name from the host's SB_NAME and adding isImportLookup set to true.
     */
    private void getLookupValues(int index, LookupDefn selectedLookupDefnObj, boolean isImportLookup) {
        SearchRequest request = null;
        request = new SearchRequest();
        SearchRequestAttribute reqAttr = new SearchRequestAttribute();
        List<SearchRequestAttribute> reqArr = new ArrayList<>();
        if (selectedLookupDefnObj != null && selectedLookupDefnObj.getLookUpParams() != null) {
            for (LookupParam param : selectedLookupDefnObj.getLookUpParams()) {
                reqAttr = new SearchRequestAttribute();
                reqAttr.setName(param.getParamName());
                reqAttr.setCondition(param.getParamCondition());
                if (param.getModelObject() != null && param.getModelObject().equalsIgnoreCase("NONE")) {
                    if (param.getModelKey() != null && param.getModelKey().equalsIgnoreCase("SEARCHTEXT")) {
                        reqAttr.setValue(lookupEditText.getText().toString());
                    } else if (param.getModelKey() != null && param.getModelKey().equalsIgnoreCase("NONE")) {
                        reqAttr.setValue("");
                    } else if (param.getModelKey() != null && !param.getModelKey().equalsIgnoreCase("NONE")) {
                        reqAttr.setValue(param.getModelKey().trim());
                    }
                } else if (param.getModelObject() != null && param.getModelObject().equalsIgnoreCase("usersession")) {
                    reqAttr.setValue(MZDomainUtils.getValueForKey(param.getModelKey(), new Gson().toJson(CommonUtilities.getInstance().getUserSessionInfo(mzContext))));
                } else if (param.getModelObject() != null && param.getModelObject().equalsIgnoreCase("self")) {
                    reqAttr.setValue(domUtils.getValue(param.getModelKey()));
                }
                reqArr.add(reqAttr);
            }
            request.setEntityName(selectedLookupDefnObj.getEntityName());
        } else {
            request.setEntityName("");
        }
        request.setAttributes(reqArr);
        ((MZBaseDyActivity) this.mzContext).selLookupDefnObj = selectedLookupDefnObj;
        Intent intr = new Intent(mzContext, LookupSearchResultDisplayActivity.class);
        Bundle b = new Bundle();
        b.putString("type_of_search", "lookup_search");
        b.putString("search_request", new Gson().toJson(request));
        b.putString("dbName", "registration.db");
        b.putString("sb_name", ((MZBaseDyActivity) this.mzContext).SB_NAME);
        b.putBoolean("isImportLookup", true);
        b.putString("json_name", selectedLookupDefnObj != null && selectedLookupDefnObj.getDisplayKeys() != null ? new Gson().toJson(selectedLookupDefnObj.getDisplayKeys()) : CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, LABEL_LOOKUP_SEARCH_PRODUCT_SERIAL_JSON));
        intr.putExtras(b);
        intr.putExtra("dummyExtra", "HoHo");
        mzContext.startActivityForResult(intr, 1224);
    }

    /**
     * Builds one LookupTabItem per definition, each with its own request built by the same
     * parameter rules. All tabs travel as JSON in LOOKUP_TAB_ITEM_LIST, while the top-level
     * search_request is empty. A null or empty list launches nothing.
     */
    private void getMultiLookupValues(int index, ArrayList<LookupDefn> multiLookupDefnArr, boolean isLoadPageBtnClick) {
        if(multiLookupDefnArr!=null && multiLookupDefnArr.size()>0){
            ArrayList<LookupTabItem> tabList = new ArrayList<>();
            for(LookupDefn lookupDefnObj : multiLookupDefnArr){
                SearchRequest request = null;
                request = new SearchRequest();
                SearchRequestAttribute reqAttr = new SearchRequestAttribute();
                List<SearchRequestAttribute> reqArr = new ArrayList<>();
                if (lookupDefnObj != null && lookupDefnObj.getLookUpParams() != null) {
                    for (LookupParam param : lookupDefnObj.getLookUpParams()) {
                        reqAttr = new SearchRequestAttribute();
                        reqAttr.setName(param.getParamName());
                        reqAttr.setCondition(param.getParamCondition());
                        if (param.getModelObject() != null && param.getModelObject().equalsIgnoreCase("NONE")) {
                            if (param.getModelKey() != null && param.getModelKey().equalsIgnoreCase("SEARCHTEXT")) {
                                reqAttr.setValue(lookupEditText.getText().toString());
                            } else if (param.getModelKey() != null && param.getModelKey().equalsIgnoreCase("NONE")) {
                                reqAttr.setValue("");
                            } else if (param.getModelKey() != null && !param.getModelKey().equalsIgnoreCase("NONE")) {
                                reqAttr.setValue(param.getModelKey().trim());
                            }
                        } else if (param.getModelObject() != null && param.getModelObject().equalsIgnoreCase("usersession")) {
                            reqAttr.setValue(MZDomainUtils.getValueForKey(param.getModelKey(), new Gson().toJson(CommonUtilities.getInstance().getUserSessionInfo(mzContext))));
                        } else if (param.getModelObject() != null && param.getModelObject().equalsIgnoreCase("self")) {
                            reqAttr.setValue(domUtils.getValue(param.getModelKey()));
                        }
                        reqArr.add(reqAttr);
                    }
                    request.setEntityName(lookupDefnObj.getEntityName());
                } else {
                    request.setEntityName("");
                }
                request.setAttributes(reqArr);
                LookupTabItem tabItem=new LookupTabItem();
                tabItem.setTabName(lookupDefnObj.getLookUpTitle());
                tabItem.setTypeOfSearchFlag("lookup_search");
                tabItem.setSearchRequest(request);
                // Each tab names its own database, separate from the dbName in the outer bundle.
                tabItem.setDbName("support.db");
                tabItem.setJsonName(lookupDefnObj != null && lookupDefnObj.getDisplayKeys() != null ? new Gson().toJson(lookupDefnObj.getDisplayKeys()) : CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, LABEL_LOOKUP_SEARCH_PRODUCT_SERIAL_JSON));
                tabItem.setSbIconStr(mzContext.getResources().getString(R.string.SQUARE_IMAGE));
                tabItem.setSbName(getSBName(((MZBaseDyActivity) mzContext).SB_NAME));
                tabItem.setIsMultiSelectedLookup(false);
                tabItem.setHideSearch(true);
                tabItem.setPageSize("200");
                tabItem.setShowHelpText(false);
                // The definition, with its model keys already indexed in getView, is serialized
                // into the tab. onActivityResult reads it back from the selected tab to know which
                // keys to fill.
                tabItem.setCurLookupDefn(lookupDefnObj);

                tabList.add(tabItem);
            }
            Intent intr = new Intent(mzContext, LookupSearchResultDisplayActivity.class);
            Bundle b = new Bundle();
            b.putString("type_of_search", "lookup_search");
            b.putString("search_request", "");

            b.putString("dbName", "registration.db");
            // The first definition's display keys supply the outer json_name.
            b.putString("json_name", multiLookupDefnArr.get(0) != null && multiLookupDefnArr.get(0).getDisplayKeys() != null ? new Gson().toJson(multiLookupDefnArr.get(0).getDisplayKeys()) : CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, LABEL_LOOKUP_SEARCH_PRODUCT_SERIAL_JSON));

            b.putString("sb_img_font", mzContext.getResources().getString(R.string.SQUARE_IMAGE));
            b.putString("sb_name", getSBName(((MZBaseDyActivity) mzContext).SB_NAME));
            b.putBoolean("IS_MULTI_SELECTED_LOOKUP", false);
            b.putBoolean("HIDE_SEARCH_IN_LOOKUP", false);
            b.putBoolean("IS_MULTI_TAB_LOOKUP", true);

            b.putString("LOOKUP_TAB_ITEM_LIST", new Gson().toJson(tabList));

            intr.putExtras(b);
            mzContext.startActivityForResult(intr, 1224);

        }
    }

    /**
     * Checks for WARRANTY, then ORDER, then QUOTE, and the first match wins. "SB_WARRANTY" gives
     * "Warranty", and a name containing both ORDER and QUOTE gives "Service Order". Other names
     * pass through unchanged. The argument must not be null.
     */
    private String getSBName(String sbNameStr) {
        String curSBName = sbNameStr;
        if (curSBName.contains("WARRANTY")) {
            curSBName = "Warranty";
        } else if (curSBName.contains("ORDER")) {
            curSBName = "Service Order";

        } else if (curSBName.contains("QUOTE")) {
            curSBName = "Service Quote";
        }
        return curSBName;
    }

    /**
     * Handles only request code 1224. The host's current lookup is cleared for every result code,
     * and only RESULT_OK continues. The selected item arrives as HomeList JSON under
     * "item_selected".
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        JSONObject resultJso;
        if (requestCode == 1224) {
            if (this.mzContext instanceof MZBaseDyActivity) {
                ((MZBaseDyActivity) this.mzContext).curLookupView = null;
            }

            if (resultCode == AppCompatActivity.RESULT_OK) {
                Gson gson = new Gson();
                HomeList selLookupValuesObj = gson.fromJson(data.getStringExtra("item_selected"), HomeList.class);
                Attributes[] selItemLookupAttr = selLookupValuesObj.getAttributes();

                // A single lookup uses its own definition. A multi-tab lookup takes the definition
                // from the tab item returned by the results screen.
                if (this.lookupDefnObj != null && this.lookupDefnObj.getMapModelKeys() != null && !isMultiTabLookup) {
                    // Each mapped key is written into the host's domain JSON, which is reparsed
                    // before each write, so writes add up in order. When the item has the
                    // attribute, the first match by case-insensitive name is written. When it does
                    // not, "" is written to clear the field. For example, attrKey "serialNo" with
                    // an item attribute "SERIALNO"="X1" sets item[2].serial to "X1". A
                    // JSONException is printed and that key is skipped.
                    for (MapModelKeyObj mapModelKey : this.lookupDefnObj.getMapModelKeys()) {
                        if (isAttrKeyPresent(mapModelKey.getAttrKey(), selItemLookupAttr)) {
                            for (Attributes selItemAttr : selItemLookupAttr) {
                                if (mapModelKey.getAttrKey() != null && mapModelKey.getAttrKey().equalsIgnoreCase(selItemAttr.getName())) {
                                    try {
                                        resultJso = domUtils.setValueAndRetUpdateJSON(mapModelKey.getModelKey(), selItemAttr.getValue(), new JSONObject(((MZBaseDyActivity) this.mzContext).domObjJSonString), ((MZBaseDyActivity) this.mzContext).templateJSONObject);
                                        ((MZBaseDyActivity) this.mzContext).domObjJSonString = resultJso.toString();
                                        break;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        break;
                                    }

                                }
                            }
                        } else {
                            try {
                                resultJso = domUtils.setValueAndRetUpdateJSON(mapModelKey.getModelKey(), "", new JSONObject(((MZBaseDyActivity) this.mzContext).domObjJSonString), ((MZBaseDyActivity) this.mzContext).templateJSONObject);
                                ((MZBaseDyActivity) this.mzContext).domObjJSonString = resultJso.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // After all keys are written, the final JSON is pushed into domUtils and the
                    // host. The host UI and any open field-group dialog are then refreshed.
                    domUtils.setDomainObjectAndUpdate(((MZBaseDyActivity) this.mzContext).domObjJSonString);
                    ((MZBaseDyActivity) this.mzContext).domUtils = domUtils;
                    if (this.mzContext instanceof MZActivity) {
                        ((MZActivity) this.mzContext).updateUI();

                    }
                    if (this.mzContext instanceof MZBaseDyActivity) {
                        if (((MZBaseDyActivity) this.mzContext).showingFieldGroupDialog != null) {
                            ((MZBaseDyActivity) this.mzContext).showingFieldGroupDialog.invalidateViews(domUtils);
                        }
                    }
                    // The onSelection service runs after the domain update, so the posted body
                    // already contains the selected values.
                    if (this.lookupDefnObj.getOnSelection() != null) {
                        performOnSelection(this.lookupDefnObj.getOnSelection());
                    }
                    this.lookupDefnObj.getAction();

                } else if (isMultiTabLookup && multiLookupDefnList != null && data != null && data.hasExtra("SELECTED_LOOKUP_TAB_ITEM") && data.getStringExtra("SELECTED_LOOKUP_TAB_ITEM") != null) {

                    // The definition comes back inside the tab item, with the model keys already
                    // indexed before the tab was serialized.
                    LookupTabItem selLookupDefnTabItem = gson.fromJson(data.getStringExtra("SELECTED_LOOKUP_TAB_ITEM"), LookupTabItem.class);
                    LookupDefn curLookupDefnObj = selLookupDefnTabItem.getCurLookupDefn();

                    if (curLookupDefnObj != null && curLookupDefnObj.getMapModelKeys() != null) {
                        for (MapModelKeyObj mapModelKey : curLookupDefnObj.getMapModelKeys()) {
                            if (isAttrKeyPresent(mapModelKey.getAttrKey(), selItemLookupAttr)) {
                                for (Attributes selItemAttr : selItemLookupAttr) {
                                    if (mapModelKey.getAttrKey() != null && mapModelKey.getAttrKey().equalsIgnoreCase(selItemAttr.getName())) {
                                        try {
                                            resultJso = domUtils.setValueAndRetUpdateJSON(mapModelKey.getModelKey(), selItemAttr.getValue(), new JSONObject(((MZBaseDyActivity) this.mzContext).domObjJSonString), ((MZBaseDyActivity) this.mzContext).templateJSONObject);
                                            ((MZBaseDyActivity) this.mzContext).domObjJSonString = resultJso.toString();
                                            break;
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            break;
                                        }

                                    }
                                }
                            } else {
                                try {
                                    resultJso = domUtils.setValueAndRetUpdateJSON(mapModelKey.getModelKey(), "", new JSONObject(((MZBaseDyActivity) this.mzContext).domObjJSonString), ((MZBaseDyActivity) this.mzContext).templateJSONObject);
                                    ((MZBaseDyActivity) this.mzContext).domObjJSonString = resultJso.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        domUtils.setDomainObjectAndUpdate(((MZBaseDyActivity) this.mzContext).domObjJSonString);
                        ((MZBaseDyActivity) this.mzContext).domUtils = domUtils;
                        if (this.mzContext instanceof MZActivity) {
                            ((MZActivity) this.mzContext).updateUI();

                        }
                        if (this.mzContext instanceof MZBaseDyActivity) {
                            if (((MZBaseDyActivity) this.mzContext).showingFieldGroupDialog != null) {
                                ((MZBaseDyActivity) this.mzContext).showingFieldGroupDialog.invalidateViews(domUtils);
                            }
                        }
                        if (curLookupDefnObj.getOnSelection() != null) {
                            performOnSelection(curLookupDefnObj.getOnSelection());
                        }
                        curLookupDefnObj.getAction();
                    }
                }
            }
        }
    }


    /**
     * Acts only when the service URL, service type and post body are all non-blank, the type is
     * POST and the body is SELF. The current domain JSON is posted on the thread-pool executor. On
     * a SUCCESS status with items, the first item becomes the new domain JSON and domUtils is
     * rebuilt from it. The host reloads using the meta summary stored under SB_NAME plus
     * "_META_JSON", and a field-group dialog that is showing is updated.
     */
    private void performOnSelection(SelctionDefn onSelection) {
        if (onSelection.getServiceURL() != null && onSelection.getServiceURL().trim().length() > 0 && onSelection.getServiceType() != null && onSelection.getServiceType().trim().length() > 0 && onSelection.getPostBody() != null && onSelection.getPostBody().trim().length() > 0) {
            if (onSelection.getServiceType().equalsIgnoreCase("POST")) {
                if (onSelection.getPostBody().trim().equalsIgnoreCase("SELF")) {
                    AsyncTaskListener onTaskListener = new AsyncTaskListener() {
                        @Override
                        public void OnTaskStarted() {
                        }

                        @Override
                        public void OnTaskCompleted(MizeResponse res) {
                            if (res != null && res.getMeta() != null && res.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                Gson gson = new Gson();
                                String dbEntityJsonStr = null;
                                if (res.getItems() != null) {

                                    dbEntityJsonStr = gson.toJson(res.getItems().get(0));
                                    ((MZBaseDyActivity) mzContext).domObjJSonString = dbEntityJsonStr;
                                    // Replaces this view's domUtils, so later lookups from this
                                    // view read the posted service's result.
                                    domUtils = MZDomainUtils.getInstance(((MZBaseDyActivity) MZLookupView.this.mzContext).domObjJSonString);
                                    ((MZBaseDyActivity) MZLookupView.this.mzContext).updateAndReloadUI(((MZBaseDyActivity) mzContext).domObjJSonString, new Gson().fromJson(new OfflineDataHelper().getEntityFromDB(mzContext, ((MZBaseDyActivity) mzContext).SB_NAME + "_META_JSON"), MZMetaSummary.class), 0);
                                    if (((MZBaseDyActivity) MZLookupView.this.mzContext).showingFieldGroupDialog != null && ((MZBaseDyActivity) MZLookupView.this.mzContext).curFieldGrp != null && ((MZBaseDyActivity) MZLookupView.this.mzContext).showingFieldGroupDialog.dialog.isShowing()) {
                                        ((MZBaseDyActivity) mzContext).showingFieldGroupDialog.updateDetailsDialog(domUtils, ((MZBaseDyActivity) mzContext).curFieldGrp);
                                    }

                                }
                            }

                        }

                        @Override
                        public void OnTaskInProgress(int completedPercentage) {

                        }
                    };
                    Bundle b = new Bundle();
                    b.putString("SERVICE_URL", onSelection.getServiceURL().trim());
                    b.putString("POST_DATA", ((MZBaseDyActivity) mzContext).domObjJSonString);
                    onSelectionAsyncTaskPost syncTask = new onSelectionAsyncTaskPost(mzContext, b, onTaskListener, false);
                    syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);


                }
            } else if (onSelection.getServiceType().equalsIgnoreCase("GET")) {

            }
        }


    }

    /**
     * Returns the trimmed value of the first attribute whose name matches, ignoring case. If
     * nothing matches or there are no attributes, it returns the field's mapModalKey whatever key
     * was asked for.
     */
    public String getValueForKey(String key) {
        if (attrArr != null && attrArr.size() > 0) {
            for (int i = 0; i < attrArr.size(); i++) {
                if (attrArr.get(i).getName().equalsIgnoreCase(key)) {
                    return attrArr.get(i).getValue().trim();
                }
            }
        }
        return fieldObj.getMapModalKey();

    }

    /**
     * A null or blank key leaves the text untouched. A missing domain value clears the box.
     */
    private void setValueFromDomain(String mapModelKey, EditText textView, MZDomainUtils domUtils) {
        if (mapModelKey != null && mapModelKey.trim().length() > 0) {
            String domVal = domUtils.getValue(mapModelKey);
            Log.e("MZEDIT", "inKey : " + mapModelKey + " domVal : " + domVal);
            if (domVal != null) {
                textView.setText(domVal);
            } else {
                textView.setText("");
            }
        }
    }

    /**
     * Shows the EditText's built-in error popup, which is separate from the icon-based no-argument
     * setErrorMessage. getView must have run first.
     */
    public void setErrorMessage(String errorMsg) {
        lookupEditText.setError(errorMsg);
    }

    /**
     * Matches names ignoring case. attrKey must not be null, since it is dereferenced for every
     * attribute.
     */
    private boolean isAttrKeyPresent(String attrKey, Attributes[] selItemLookupAttr) {
        boolean res = false;
        for (Attributes lookupAttr : selItemLookupAttr) {
            if (attrKey.equalsIgnoreCase(lookupAttr.getName())) {
                res = true;
                break;
            }
        }
        return res;
    }
}
