/*
 * Turns each lookup search result into a card, and in multi-select mode keeps each row's
 * selection, count and condition in the shared mCheckedStateMap, keyed by row position. For each
 * row, getView inflates a fresh view, and populateRow matches the row's attributes against the
 * display keys parsed from jsonString. It passes the matched values to CardLayout, then searches
 * the built card for its CheckBox and count and condition views. One of three handleCheckBox
 * overloads restores the stored state into those views and attaches listeners that write changes
 * back to the map. The edit view opens showCountDailog, which reports the chosen count and
 * condition through LookUpItemCountListener.
 */
package com.selvimex.androidutils.lookupsearch;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.cardlayout.CardLayout;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.branding.MZLookUpSearchCardProperties;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.globalsearch.Key;
import com.selvimex.domain.globalsearch.LookUpSearchDisplayKeys;
import com.selvimex.domain.globalsearch.SearchCardData;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.selvimex.androidutils.lookupsearch.LookUpSearchResultsFragment.mCheckedStateMap;

/**
 * Adapter whose rows are cards built at bind time; all row state that must survive rebinding lives
 * in the static mCheckedStateMap rather than in the views.
 */
public class LookupProductSerialAdapter extends ArrayAdapter<HomeList> {

    /**
     * Styling passed to CardLayout; the constructors replace this default with the branded
     * instance through initBrandPropertiesObject.
     */
    public MZLookUpSearchCardProperties mzLookUpSearchCardProperties = new MZLookUpSearchCardProperties();
    /**
     * JSON with "main" and "sub" key lists that choose which attributes appear on a card; it is
     * parsed again on every populateRow call.
     */
    String jsonString;

    private ArrayList<HomeList> productSerialList;
    /**
     * Maps an attribute key to the label shown on the card; a key with no entry yields a null
     * label, and HashMap keeps only one null key.
     */
    private HashMap<String,String> labelNamesMap;
    private AppCompatActivity activity;
    private int rowLayout;
    /**
     * These three flags stay null unless a constructor sets them; the code tests them with
     * Boolean.TRUE.equals in some places and by unboxing in others.
     */
    private Boolean isMultiSelectedLookUp;
    private Boolean isLookupCountEnabled;
    private Boolean isLookupConditionEnabled;

    /**
     * Catalog whose entries fill the condition spinner, and labels that replace the dialog's
     * default count and condition captions when non-null; only the ten-argument constructor sets
     * them.
     */
    String catalogName;
    /**
     * Holds the most recently built count dialog; the dialog's button listeners read this field
     * when clicked, not when they are created.
     */
    AlertDialog alert;
    String countName;
    String conditionName;

    /**
     * Plain display mode: isMultiSelectedLookUp stays null, so populateRow never wires checkboxes.
     * Requires LookupSearchResultDisplayActivity.getInstance() to be non-null, because
     * initBrandPropertiesObject reads branding from it.
     */
    public LookupProductSerialAdapter(AppCompatActivity activity, ArrayList<HomeList> homeLists,
                                      HashMap<String,String> labelMap, String jsonString) {
        super(activity, R.layout.layout_global_search_results_display, homeLists);
        this.activity = activity;
        rowLayout = R.layout.layout_global_search_results_display;
        this.productSerialList = homeLists;
        this.labelNamesMap = labelMap;
        this.jsonString = jsonString;
        initBrandPropertiesObject();
    }

    /**
     * Adds the multi-select flag; count and condition stay null, so a checkbox found in the card
     * is wired by the three-argument handleCheckBox with selection only.
     */
    public LookupProductSerialAdapter(AppCompatActivity activity, ArrayList<HomeList> homeLists,
                                      HashMap<String,String> labelMap, String jsonString,
                                      Boolean isMultiSelectedLookUp) {
        super(activity, R.layout.layout_global_search_results_display, homeLists);
        this.activity = activity;
        rowLayout = R.layout.layout_global_search_results_display;
        this.productSerialList = homeLists;
        this.labelNamesMap = labelMap;
        this.jsonString = jsonString;
        initBrandPropertiesObject();
        this.isMultiSelectedLookUp = isMultiSelectedLookUp;
    }

    /**
     * Full configuration used when rows can carry a count and/or a condition; catalogName,
     * countName and conditionName are only read by showCountDailog.
     */
    public LookupProductSerialAdapter(AppCompatActivity activity, ArrayList<HomeList> homeLists, HashMap<String, String> labelMap,
                                      String jsonString, Boolean isMultiSelectedLookUp, Boolean isLookupCountEnabled, Boolean isLookupConditionEnabled,
                                      String catalogName, String countName, String conditionName) {

        super(activity, R.layout.layout_global_search_results_display, homeLists);
        this.activity = activity;
        rowLayout = R.layout.layout_global_search_results_display;
        this.productSerialList = homeLists;
        this.labelNamesMap = labelMap;
        this.jsonString = jsonString;
        this.catalogName = catalogName;
        this.countName = countName;
        this.conditionName = conditionName;
        initBrandPropertiesObject();
        this.isMultiSelectedLookUp = isMultiSelectedLookUp;
        this.isLookupCountEnabled = isLookupCountEnabled;
        this.isLookupConditionEnabled = isLookupConditionEnabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, because populateRow
        // appends a freshly built card with addView and a reused view would already hold one. Each
        // bind rebuilds listeners and restores checkbox state from mCheckedStateMap.
        LayoutInflater lInflater = activity.getLayoutInflater();
        View view = lInflater.inflate(rowLayout, parent, false);
        populateRow(view, position);
        return view;
    }

    // Builds the card for the row and, in multi-select mode, wires its checkbox to the count/condition views.
    private void populateRow( View view, int position){
        LinearLayout mainHomeListLayout = view.findViewById(R.id.mainHomeListLayout);
        Gson gson = new Gson();

        // Parsing here runs for every bind. getMain() must be non-null because it is iterated
        // without a check, while getSub() may be null or empty.
        LookUpSearchDisplayKeys main = gson.fromJson(jsonString,LookUpSearchDisplayKeys.class);
        List<Key> listMainKey = main.getMain();
        List<Key> listSubKey = main.getSub();
        SearchCardData searchCardData = new SearchCardData();
        Map<String, Map<String, String>> cardDataMap = new HashMap<>();

        Map<String, String> mainDataMap = new HashMap<>();
        Map<String, String> subDataMap = new HashMap<>();
        // Attribute names are matched case-insensitively, and the first matching attribute wins
        // because of the break. A key with no matching attribute adds nothing, and two keys
        // sharing a label leave the later key's value.
        Attributes[] attributes = productSerialList.get(position).getAttributes();

        for (int i = 0 ; i< listMainKey.size() ; i ++){

            for (int j = 0; j < attributes.length; j++) {
                if (listMainKey.get(i).getKey().equalsIgnoreCase(attributes[j].getName())){
                    mainDataMap.put(labelNamesMap.get(listMainKey.get(i).getKey()),attributes[j].getValue());
                    break;
                }
            }
        }

        if (listSubKey != null && listSubKey.size() > 0){
            for (int i = 0 ; i < listSubKey.size() ; i ++){
                for (int j = 0; j < attributes.length; j++) {
                    if (listSubKey.get(i).getKey().equalsIgnoreCase(attributes[j].getName())){
                        subDataMap.put(labelNamesMap.get(listSubKey.get(i).getKey()),attributes[j].getValue());
                        break;
                    }
                }
            }
        }

        // CardLayout expects the two groups under exactly the keys "main" and "sub".
        cardDataMap.put("main", mainDataMap);
        cardDataMap.put("sub", subDataMap);
        searchCardData.setCardData(cardDataMap);

        CardLayout cardLayout = new CardLayout();
        // The flags are passed through so the card includes a CheckBox and count and condition
        // views; the traversal below depends on where CardLayout puts them.
        LinearLayout cardMainLayout = cardLayout.getLookUpCardLayout(activity, searchCardData, mzLookUpSearchCardProperties, isMultiSelectedLookUp, isLookupCountEnabled, isLookupConditionEnabled);

        mainHomeListLayout.addView(cardMainLayout);

        // Walks the card's direct LinearLayout children for a CheckBox, either directly inside or
        // one level deeper, and collects the views it controls. The CheckBox's siblings are
        // searched for the first LinearLayout: with count enabled its child 0 is the count text
        // and child 1 the edit icon, and with only condition enabled child 0 is the edit icon.
        if(Boolean.TRUE.equals(isMultiSelectedLookUp)){
            for (int i = 0; i < cardMainLayout.getChildCount(); i++) {
                View childView = cardMainLayout.getChildAt(i);

                if (childView instanceof LinearLayout) {
                    LinearLayout innerLinearLayout = (LinearLayout) childView;

                    for (int j = 0; j < innerLinearLayout.getChildCount() ; j++) {
                        View innerChildView = innerLinearLayout.getChildAt(j);

                        // These are reset for every child, so views found for one checkbox never
                        // carry over to another.
                        TextView textCount = null, textEdit = null;
                        TextView conditionLabel = null, conditionValue = null;

                        // The break after each handleCheckBox call wires only the first CheckBox
                        // in this inner layout and stops scanning it.
                        if (innerChildView instanceof CheckBox) {
                            if (Boolean.TRUE.equals(isLookupCountEnabled)){

                                for (int k = 0 ; k < innerLinearLayout.getChildCount(); k++) {
                                    View tempChid = innerLinearLayout.getChildAt(k);

                                    if (tempChid instanceof LinearLayout) {
                                        LinearLayout countLayout = (LinearLayout) tempChid;
                                        textCount = (TextView) countLayout.getChildAt(0);
                                        textEdit = (TextView) countLayout.getChildAt(1);
                                        break;
                                    }
                                }

                                if(isLookupConditionEnabled){

                                    // Condition label and value are taken from fixed card
                                    // positions 2 and 3, and each is kept only if it is a
                                    // TextView; otherwise it stays null and the seven-argument
                                    // overload skips it.
                                    View chid1 = cardMainLayout.getChildAt(2);
                                    View chid2 = cardMainLayout.getChildAt(3);

                                    if (chid1 instanceof TextView)
                                        conditionLabel = (TextView) chid1;

                                    if (chid2 instanceof TextView)
                                        conditionValue = (TextView) chid2;

                                }

                                handleCheckBox(innerChildView, position, mainHomeListLayout, textCount, textEdit, conditionLabel, conditionValue);
                                break;

                            } else if (Boolean.TRUE.equals(isLookupConditionEnabled)) {
                                for (int k = 0 ; k < innerLinearLayout.getChildCount(); k++) {
                                    View tempChid = innerLinearLayout.getChildAt(k);
                                    if (tempChid instanceof LinearLayout) {
                                        LinearLayout countLayout = (LinearLayout) tempChid;
                                        textEdit = (TextView) countLayout.getChildAt(0);
                                        break;
                                    }
                                }

                                // Same fixed positions as in the count branch; textCount stays
                                // null here, and the seven-argument overload checks for that.
                                View chid1 = cardMainLayout.getChildAt(2);
                                View chid2 = cardMainLayout.getChildAt(3);

                                if (chid1 instanceof TextView)
                                    conditionLabel = (TextView) chid1;

                                if (chid2 instanceof TextView)
                                    conditionValue = (TextView) chid2;

                                handleCheckBox(innerChildView, position, mainHomeListLayout, textCount, textEdit, conditionLabel, conditionValue);
                                break;

                            } else {
                                // Neither count nor condition is enabled, so only the selection is
                                // stored.
                                handleCheckBox(innerChildView, position, mainHomeListLayout);
                                break;
                            }
                        } else if (innerChildView instanceof LinearLayout) {
                            // A CheckBox nested one level deeper is handled for count only; this
                            // path never looks up condition views, so with count disabled it falls
                            // back to selection only.
                            View innerView = (LinearLayout) innerChildView;

                            for (int k = 0; k < ((LinearLayout) innerView).getChildCount(); k++) {
                                View innerView1 = ((LinearLayout) innerView).getChildAt(k);
                                if (innerView1 instanceof CheckBox) {
                                    if (Boolean.TRUE.equals(isLookupCountEnabled)) {
                                        for (int l = 0; l < ((LinearLayout) innerView).getChildCount(); l++) {
                                            View tempChid = ((LinearLayout) innerView).getChildAt(l);
                                            if (tempChid instanceof LinearLayout) {
                                                LinearLayout countLayout = (LinearLayout) tempChid;
                                                textCount = (TextView) countLayout.getChildAt(0);
                                                textEdit = (TextView) countLayout.getChildAt(1);

                                                break;
                                            }
                                        }
                                        handleCheckBox(innerView1, position, mainHomeListLayout, textCount, textEdit);

                                        break;

                                    } else {
                                        handleCheckBox(innerView1, position, mainHomeListLayout);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void initBrandPropertiesObject() {
        // Branding is looked up by fully qualified class name, and when none is registered the
        // code falls back to default properties.
        mzLookUpSearchCardProperties = (MZLookUpSearchCardProperties) LookupSearchResultDisplayActivity.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZLookUpSearchCardProperties");
        if (mzLookUpSearchCardProperties == null)
            mzLookUpSearchCardProperties = new MZLookUpSearchCardProperties();
    }

    /**
     * Selection-only wiring: layout1 is the row's mainHomeListLayout, and tapping anywhere on it
     * toggles the checkbox.
     */
    private void handleCheckBox(View view, int position, LinearLayout layout1){
        if (view instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) view;
            // The stored state is restored before the listener is attached, so that setChecked
            // here does not fire it and rewrite the map entry during binding.
            if (mCheckedStateMap.get(position) != null) {
                checkBox.setChecked(mCheckedStateMap.get(position).isSelected);
            }
            // Creates the entry on first toggle and stores isSelected and position; an unchecked
            // row keeps its entry with isSelected false.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(mCheckedStateMap!=null){
                        LookupSearchResult tempState ;
                        if(mCheckedStateMap.get(position)!=null)
                            tempState=mCheckedStateMap.get(position);
                        else
                            tempState = new LookupSearchResult();
                        tempState.isSelected = b;
                        tempState.position = position;
                        mCheckedStateMap.put(position, tempState);
                    }
                }
            });
            // The row tap flips the checkbox, which fires the listener above, so row taps and
            // checkbox taps update the map the same way.
            layout1.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if(checkBox.isChecked())checkBox.setChecked(false);
                    else checkBox.setChecked(true);
                }
            });
        }
    }

    /**
     * Count wiring for a row whose textCount and textEdit were found. Both views must be non-null,
     * because this overload uses them without checks.
     */
    private void handleCheckBox(View view, int position, LinearLayout layout1, TextView textCount, TextView textEdit){
        if (view instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) view;
            if (mCheckedStateMap.get(position) != null) {
                checkBox.setChecked(mCheckedStateMap.get(position).isSelected);

                // A restored checked row shows its stored count, for example 4 after the user set
                // 4 and scrolled away and back.
                if (checkBox.isChecked()){

                    textCount.setVisibility(View.VISIBLE);
                    textCount.setText(String.valueOf(mCheckedStateMap.get(position).count));

                    textEdit.setVisibility(View.VISIBLE);
                }
            }

            // Every toggle, checking or unchecking, resets the stored count to 1, so re-checking a
            // row whose count was 4 shows 1 again.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(mCheckedStateMap!=null){
                        LookupSearchResult tempState;
                        if(mCheckedStateMap.get(position)!=null){
                            tempState=mCheckedStateMap.get(position);
                        }else {
                            tempState = new LookupSearchResult();
                        }
                        tempState.isSelected = b;
                        tempState.position = position;
                        tempState.count = 1;
                        mCheckedStateMap.put(position, tempState);
                    }
                    if (b){

                        textCount.setVisibility(View.VISIBLE);

                        textEdit.setVisibility(View.VISIBLE);

                        // While checked the row is made non-clickable, so tapping the row body no
                        // longer toggles it; unchecking restores this.
                        layout1.setClickable(false);

                    }else {
                        layout1.setClickable(true);

                        textCount.setVisibility(View.GONE);

                        textEdit.setVisibility(View.GONE);
                    }
                }
            });

            // The dialog result updates both the visible count and the map entry. The condition is
            // stored only when it is non-null and condition mode is on.
            textEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icon font is loaded from assets on each tap and is used for the dialog's
                    // icon glyphs.
                    Typeface fontIcon = Typeface.createFromAsset(activity.getAssets(),"fonts/ccmize.ttf");
                    showCountDailog(activity, fontIcon, new LookUpItemCountListener() {
                        @Override
                        public void onCountSetCompleted(int count, String condition) {
                            textCount.setText(String.valueOf(count));

                            if (mCheckedStateMap != null) {
                                LookupSearchResult tempState;
                                if (mCheckedStateMap.get(position) != null) {
                                    tempState = mCheckedStateMap.get(position);
                                } else {
                                    tempState = new LookupSearchResult();
                                }

                                if (condition != null && isLookupConditionEnabled){
                                    tempState.condition = condition;
                                }

                                tempState.count = count;
                                mCheckedStateMap.put(position, tempState);
                            }
                        }
                    });
                }
            });

            layout1.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if(checkBox.isChecked())
                        checkBox.setChecked(false);
                    else
                        checkBox.setChecked(true);
                }
            });
        }
    }

    /**
     * Count-and-condition wiring. Any of the four text views may be null, and each use is guarded,
     * so this overload also serves condition-only rows where textCount is null.
     */
    private void handleCheckBox(View view, int position, LinearLayout layout1, TextView textCount, TextView textEdit, TextView conditionLabel, TextView conditionValue){
        if (view instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) view;
            if (mCheckedStateMap.get(position) != null) {
                checkBox.setChecked(mCheckedStateMap.get(position).isSelected);

                if (checkBox.isChecked()){

                    // A restored checked row is disabled rather than made non-clickable, and it
                    // shows the stored count and condition alongside the edit icon.
                    layout1.setEnabled(false);

                    if (textCount != null && isLookupCountEnabled){
                        textCount.setVisibility(View.VISIBLE);
                        textCount.setText(String.valueOf(mCheckedStateMap.get(position).count));
                    }

                    if (conditionLabel != null && conditionValue != null && isLookupConditionEnabled){
                        conditionLabel.setVisibility(View.VISIBLE);
                        conditionLabel.setText("Condition");

                        conditionValue.setVisibility(View.VISIBLE);
                        conditionValue.setText(String.valueOf(mCheckedStateMap.get(position).condition));
                    }
                    if (textEdit != null)
                        textEdit.setVisibility(View.VISIBLE);
                }
            }

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(mCheckedStateMap!=null){
                        LookupSearchResult tempState;
                        if(mCheckedStateMap.get(position)!=null){
                            tempState=mCheckedStateMap.get(position);
                            // Unlike the count-only overload, an existing entry keeps its count
                            // and condition across toggles, and the visible views are refreshed
                            // from it. For example, checking a row, setting count 3 and then
                            // unchecking and re-checking it still shows 3.
                            if (conditionLabel != null && conditionValue != null && isLookupConditionEnabled) {
                                conditionLabel.setText("Condition");
                                conditionValue.setText(String.valueOf(mCheckedStateMap.get(position).condition));
                            }
                            if (textCount != null && isLookupCountEnabled)
                                textCount.setText(String.valueOf(mCheckedStateMap.get(position).count));
                        }else {
                            // A row checked for the first time starts with count 1 and condition
                            // "Good". An entry first created by the dialog callback gets no such
                            // defaults.
                            tempState = new LookupSearchResult();
                            tempState.count = 1;
                            tempState.condition = "Good";
                        }
                        tempState.isSelected = b;
                        tempState.position = position;
                        mCheckedStateMap.put(position, tempState);
                    }
                    if (b){
                        if (textCount != null && isLookupCountEnabled)
                            textCount.setVisibility(View.VISIBLE);

                        if (isLookupConditionEnabled){
                            if (conditionLabel != null && conditionValue != null) {
                                conditionLabel.setVisibility(View.VISIBLE);

                                conditionValue.setVisibility(View.VISIBLE);
                            }
                        }

                        if (textEdit != null)
                            textEdit.setVisibility(View.VISIBLE);

                        layout1.setClickable(false);

                    }else {
                        // Unchecking re-enables the row that the restore path may have disabled
                        // and hides the count, condition and edit views again.
                        layout1.setClickable(true);
                        layout1.setEnabled(true);

                        if (textCount != null)
                            textCount.setVisibility(View.GONE);

                        if (isLookupConditionEnabled){
                            if (conditionLabel != null && conditionValue != null) {
                                conditionLabel.setVisibility(View.GONE);
                                conditionValue.setVisibility(View.GONE);
                            }
                        }

                        if (textEdit != null)
                            textEdit.setVisibility(View.GONE);
                    }
                }
            });

            // The dialog callback stores the count and, if a condition was picked and condition
            // mode is on, also the condition, updating conditionValue at once.
            if (textEdit != null)
                textEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Typeface fontIcon = Typeface.createFromAsset(activity.getAssets(),"fonts/ccmize.ttf");
                        showCountDailog(activity, fontIcon, new LookUpItemCountListener() {
                            @Override
                            public void onCountSetCompleted(int count, String condition) {
                                if (textCount != null)
                                    textCount.setText(String.valueOf(count));

                                if (mCheckedStateMap != null) {
                                    LookupSearchResult tempState;
                                    if (mCheckedStateMap.get(position) != null) {
                                        tempState = mCheckedStateMap.get(position);
                                    } else {
                                        tempState = new LookupSearchResult();
                                    }

                                    if (condition != null && isLookupConditionEnabled) {
                                        tempState.condition = condition;
                                        if (conditionValue != null)
                                            conditionValue.setText(condition);
                                    }

                                    tempState.count = count;
                                    mCheckedStateMap.put(position, tempState);
                                }
                            }
                        });
                    }
                });

            layout1.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if(checkBox.isChecked())
                        checkBox.setChecked(false);
                    else
                        checkBox.setChecked(true);
                }
            });
        }
    }

    /**
     * Builds and shows a modal dialog for entering a positive count and picking a condition from a
     * catalog. Only the Add action calls lookupCount, and only with a count above zero. The dialog
     * is stored in the alert field so the Cancel and Add buttons can dismiss it.
     */
    public void showCountDailog(AppCompatActivity activity, Typeface font, LookUpItemCountListener lookupCount) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.lookup_count_alert_layout, null);

        TextView btn_delete = dialogView.findViewById(R.id.txtdelete);
        TextView txtCountLabel = dialogView.findViewById(R.id.txt_count_label);
        TextView txtConditionLabel = dialogView.findViewById(R.id.txt_condition_label);
        TextView txtConditionSpinnerIcon = dialogView.findViewById(R.id.txt_conditionSpinnerIcon);
        LinearLayout countLayout = dialogView.findViewById(R.id.countLayout);
        LinearLayout conditionSpinnerLayout = dialogView.findViewById(R.id.conditionSpinnerLayout);
        txtConditionSpinnerIcon.setTypeface(font);

        EditText editadd = dialogView.findViewById(R.id.editadd);
        // TYPE_CLASS_NUMBER without the signed flag gives a digits-only keyboard, so a minus sign
        // cannot be typed.
        editadd.setInputType(InputType.TYPE_CLASS_NUMBER);

        Spinner conditionSpinner = dialogView.findViewById(R.id.conditionSpinner);

        TextView btn_add = dialogView.findViewById(R.id.txtadd);
        TextView cancelbtn = dialogView.findViewById(R.id.txtCancelbtn);
        TextView addbtn = dialogView.findViewById(R.id.txtaddbtn);

        btn_delete.setTypeface(font);
        btn_add.setTypeface(font);

        // Each section is shown only when its mode is enabled, and the labels from the constructor
        // replace the layout's default captions when present.
        if (isLookupCountEnabled){

            if (countName != null)
                txtCountLabel.setText(countName);

            countLayout.setVisibility(View.VISIBLE);

        } else {
            countLayout.setVisibility(View.GONE);
        }

        if (isLookupConditionEnabled){

            if (conditionName != null)
                txtConditionLabel.setText(conditionName);

            txtConditionLabel.setVisibility(View.VISIBLE);
            conditionSpinnerLayout.setVisibility(View.VISIBLE);

        } else {

            txtConditionLabel.setVisibility(View.GONE);
            conditionSpinnerLayout.setVisibility(View.GONE);
        }

        ArrayList<CatalogEntryCaches> catalogEntryCachesList = new ArrayList<>();

        try {

            // The local list shadows the field catalogName, which is why the lookup passes
            // this.catalogName. Only the first matching catalog's entries fill the spinner.
            List<CatalogItem> catalogName = LocalizationHelper.getInstance().datasource.getCatalogs(this.activity, this.catalogName);

            if (catalogName != null && catalogName.size() != 0) {
                catalogEntryCachesList.addAll(catalogName.get(0).getCatalogEntryCaches());
            }

            // Any failure while loading the catalog is caught and printed, and the spinner is then
            // left without this adapter.
            conditionSpinner.setAdapter(new CatalogAdapter(this.activity, catalogEntryCachesList ,false,0));

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The icon next to the spinner opens the spinner's dropdown.
        txtConditionSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conditionSpinner.performClick();
            }
        });

        conditionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        editadd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rejects zero as soon as it is typed: "0" or "00" clears the field. Text that
                // cannot be parsed as an int, such as eleven nines, is left as is and the
                // exception is printed.
                if (s.toString().isEmpty() || s.toString() == null){
                }else {
                    try {
                        if (Integer.parseInt(s.toString()) <= 0)
                            editadd.setText("");
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plus button: empty text counts as 0, so the first tap gives "1" and "5" becomes
                // "6". If the text cannot be parsed, nothing changes.
                int currentCount = 0;
                if(editadd.getText().toString() != null && !editadd.getText().toString().isEmpty()){
                    try {
                        currentCount = Integer.parseInt(editadd.getText().toString());
                    } catch (NumberFormatException ex) {
                        return;
                    }
                }else{
                    currentCount = Integer.parseInt("0");
                }
                if((currentCount>=0)){
                    editadd.setText(""+(currentCount+1));
                }
            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minus button: lowers the count only while it is above 1, so "2" becomes "1" and
                // "1" stays at 1; empty text is left empty.
                int currentCount = 0;
                if(editadd.getText().toString() != null && !editadd.getText().toString().isEmpty()){
                    currentCount = Integer.parseInt(editadd.getText().toString());
                }else{
                    currentCount = Integer.parseInt("0");
                }
                if(editadd.getText() != null && !editadd.getText().toString().isEmpty() && (currentCount>1))
                    editadd.setText(""+(currentCount-1));
            }
        });

        addbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Add button: empty or unparsable text does nothing and keeps the dialog open.
                if (editadd.getText().toString().isEmpty() || editadd.getText().toString() == null){
                }else {
                    int currentCount;
                    try {
                        currentCount = Integer.parseInt(editadd.getText().toString());
                    } catch (NumberFormatException ex) {
                        return;
                    }
                    if (currentCount > 0){
                        // The selected spinner position is checked against the entry list before
                        // it is read. If nothing valid is selected, the count is reported with a
                        // null condition.
                        if (conditionSpinner.getSelectedItemPosition() >= 0 && conditionSpinner.getSelectedItemPosition() < catalogEntryCachesList.size()
                                && catalogEntryCachesList.get(conditionSpinner.getSelectedItemPosition()) != null && catalogEntryCachesList.get(conditionSpinner.getSelectedItemPosition()).getEntryName() != null)
                            lookupCount.onCountSetCompleted(currentCount, catalogEntryCachesList.get(conditionSpinner.getSelectedItemPosition()).getEntryName());
                        else
                            lookupCount.onCountSetCompleted(currentCount, null);

                        // The dialog closes only after a successful report; a count of zero or
                        // less leaves it open.
                        alert.dismiss();
                    }
                }
            }
        });

        dialogBuilder.setView(dialogView);
        // The dialog is created and shown after all listeners are attached, and alert is assigned
        // here before any button can be clicked.
        alert = dialogBuilder.create();
        alert.show();
    }
}
