/*
 * Builds a radio-group form widget from a field whose sub-fields are the options, keeps their
 * "Y"/"N" values in step with the checked button, and drives a required-choice message and the
 * visibility of other fields whose "hidden" formulas refer to this group. The constructor creates
 * the views, registers a validation label in FormFragment's static map and runs a first pass of
 * dependent-field validation and formula evaluation. Once setToggleHandler attaches ChangeHandler,
 * each change updates the option values, the label and stored errors as needed, then repeats that
 * pass. A feature check picks the AGCO or the default helper and, for the visibility pass, whether
 * formula targets are sought among top-level fields or in the whole flattened field tree. Much
 * state is static and shared: _index, FormFragment's label and layout maps, and the isHidden flags
 * of the spinner, attachment and edit-text widgets.
 */
package com.selvimex.pdi.form;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.AgcoValidationHelper;
import com.selvimex.common.MizeUtil;
import com.selvimex.common.ValidationHelper;
import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.FieldProperties;
import com.selvimex.domain.form.Form;
import com.selvimex.domain.form.Intl;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.ExpandableListFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.validation.FormValidatorImpl;
import com.selvimex.validation.ValidatorFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * A FormWidget whose _layout gets a bold label, the radio buttons and a red validation label; the
 * checked state of the group mirrors the "Y"/"N" values of mField's option fields, and the group
 * reaches other widgets through static members of FormFragment and of the other widget classes.
 */
public class FormRadioGroup extends FormWidget {
    /**
     * Top-level fields of the section; _index points into it, and the entry there supplies the id
     * that keys this group's validation label and stored message.
     */
    protected List<Field> _fieldData;
    /**
     * The radio group field; its getFieldList() entries are the options, one radio button per
     * entry at the same position.
     */
    protected Field mField;
    protected int _priority;
    /**
     * Cast from the constructor's Context, so that context must be an AppCompatActivity or
     * construction throws ClassCastException.
     */
    protected AppCompatActivity _activity;
    protected RadioGroup _radioGroup;
    protected Form mForm;
    /**
     * Messages keyed by field id as a string; an entry for this group's id is shown under the
     * group at construction when neither NA flag is set.
     */
    protected Map<String, String> _appMesagesMap;
    protected TextView checkText;
    protected String mFieldType;
    protected String errMsg;
    /**
     * Accumulator that getAllNestedFields appends to and returns; each caller assigns a new list
     * first, otherwise fields from earlier calls would be repeated.
     */
    List<Field> tempFieldList = new ArrayList<>();
    /**
     * Static, so every instance reads the index set by the most recently constructed or changed
     * group; each change handler first restores the index its own group was built with.
     */
    public static int _index;
    /**
     * The value of _index at construction, this group's position in _fieldData; written back into
     * _index before each change is handled.
     */
    private int mGroupIndex;

    /**
     * Builds the views and runs the first validation and visibility pass. The buttons come from
     * field, while the error label, stored message and formula lookups use the _fieldData entry
     * whose id equals mDisplayHierarchyId.
     */
    public FormRadioGroup(Field field, List<Field> fielddata, Form form, Context context,
                          String strLabel, int mDisplayHierarchyId, Map<String, String> appMesages, String fieldType) {

        super(context, strLabel);
        this.mField = field;

        this._activity = (AppCompatActivity) context;
        this._fieldData = fielddata;

        this.mForm = form;

        this._appMesagesMap = appMesages;

        LinearLayout _parentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 0.001f;
        _parentLayout.setLayoutParams(params);
        _parentLayout.setGravity(Gravity.RIGHT);
        _parentLayout.setPadding(10, 0, 0, 0);
        _parentLayout.setOrientation(LinearLayout.VERTICAL);

        // 25 dp tall with 10 px side margins; shared by every radio button and the validation
        // label.
        LinearLayout.LayoutParams layoutPrm2 = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, (int) MizeUtil.convertDpToPixel(25, _activity));
        layoutPrm2.setMargins(10, 0, 10, 0);

        TextView textView = new TextView(context);
        textView.setText(strLabel);
        textView.setLayoutParams(FormFragment.defaultLayoutParams);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(18);

        _radioGroup = new RadioGroup(context);

        // Keeps the last match. If no id matches, the static _index keeps whatever the previous
        // instance left, and mGroupIndex captures that position.
        for (int i = 0; i < fielddata.size(); i++) {
            if (mDisplayHierarchyId == fielddata.get(i).getId()) {
                _index = i;
            }
        }
        mGroupIndex = _index;

        for (int i = 0; i < field.getFieldList().size(); i++) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setLayoutParams(layoutPrm2);
            // Shows the first Intl name of the option's label, so each option needs at least one
            // Intl entry.
            radioButton.setText(field.getFieldList().get(i).getLabel().getIntl().get(0).getName());
            // Only an exact "Y" checks a button. RadioGroup.addView unchecks the earlier checked
            // button when a checked one is added, so if several options are "Y" the last stays
            // checked; no listener exists yet, so none of this reaches ChangeHandler.
            if (field.getFieldList().get(i).getValue() != null &&
                    field.getFieldList().get(i).getValue().equals("Y")) {
                radioButton.setChecked(true);
                radioButton.setSelected(true);
            } else {
                radioButton.setChecked(false);
                radioButton.setSelected(false);
            }
            // Button id equals option position, so the checkedID the listener receives is also the
            // index into mField.getFieldList().
            radioButton.setId(i);
            _radioGroup.addView(radioButton);
        }

        _radioGroup.setBackgroundColor(_activity.getResources().getColor(R.color.trans));


        // Puts a new, empty, hidden label into the static map under the field's id, replacing any
        // label an earlier widget registered for the same id; the change handler later looks it up
        // by that id.
        FormFragment.validationLabels.put(_fieldData.get(_index).getId(), new TextView(context));
        FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setText("");
        FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setLayoutParams(layoutPrm2);
        FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setTextColor(context.getResources().getColor(R.color.red));
        FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setTextSize(16);
        FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setVisibility(View.GONE);

        _parentLayout.addView(textView);
        _parentLayout.addView(_radioGroup);
        _layout.addView(_parentLayout);
        _layout.addView(FormFragment.validationLabels.get(_fieldData.get(_index).getId()));


        // A stored message for this field is shown only when neither MainActivity's parent NA flag
        // nor its own NA flag is set.
        if (!MainActivity.getMainActivityInstance().getParentNAFlag() && !MainActivity.getMainActivityInstance().getNAFlag()) {
            if (_appMesagesMap.get("" + _fieldData.get(_index).getId()) != null) {
                String errMsg = _appMesagesMap.get("" + _fieldData.get(_index).getId());
                FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setText(errMsg);
                FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setVisibility(View.VISIBLE);
            }
        }

        // Runs after the stored message, so for a required group with no option at "Y" the
        // choose-option text replaces it.
        if(!isRadioGroupSelected(field)){
            FormFragment.validationLabels.get(_fieldData.get(_index).getId())
                    .setText(LocalizationHelper.getInstance().getLocaleMessage(
                            _activity.getString(R.string.msg_code_choose_option), _activity.getString(R.string.msg_choose_option)));
            FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setVisibility(View.VISIBLE);
        }

        // Validates the fields whose formulas refer to this group, then sets their visibility from
        // the form as built; ChangeHandler repeats both steps after each change.
        validateRadioGroup(form);

        // With the AGCO client feature the top-level evaluator is used; otherwise the nested one,
        // which also handles && conditions.
        if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
            validateResultCode(form);
        } else {
            validateRadioGroupResultCode(form);
        }

    }

    /**
     * The change listener is attached only here, after construction, so the checks set in the
     * constructor never fire it; each call replaces the previous listener with a new
     * ChangeHandler.
     */
    @Override
    public void setToggleHandler(FormFragment.FormWidgetToggleHandler handler) {
        super.setToggleHandler(handler);
        ChangeHandler cc = new ChangeHandler(this);
        _radioGroup.setOnCheckedChangeListener(cc);

    }

    /** Listen for changes to the radio group, calling the generic toggle handler
     *  and updating the values of the options */
    class ChangeHandler implements RadioGroup.OnCheckedChangeListener  {
        protected FormWidget _widget;

        /** Construct a new change event handler for the given widget */
        public ChangeHandler(FormWidget widget) {
            _widget = widget;
        }

        /** Toggles the widget state */
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedID) {
            // Other groups built or changed since this one may have overwritten the static _index,
            // and every lookup below (label, formulas, updated form) goes through it.
            _index = mGroupIndex;
            if(_handler != null) {
                _handler.toggle(_widget);
            }
            ExpandableListFragment.isEdited = true;

            RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedID);
            // Equals checkedID here because button ids were set to positions.
            int checkedIndex = group.indexOfChild(checkedRadioButton);

            if (checkedRadioButton.isChecked()) {

                // Keeps the model single-choice: options N,Y,N and a tap on the first give Y,N,N,
                // and the group field itself becomes "Y".
                for (int i = 0; i < mField.getFieldList().size(); i++) {
                    mField.getFieldList().get(i).setValue("N");
                }

                mField.setValue("Y");
                mField.getFieldList().get(checkedIndex).setValue("Y");
            } else {

                // Only the option goes back to "N"; mField keeps its value.
                mField.getFieldList().get(checkedIndex).setValue("N");
            }

            Form updatedForm;
            // Label handling is skipped when no label is registered under this field's id.
            if(FormFragment.validationLabels.get(_fieldData.get(_index).getId()) != null) {
                if(!isRadioGroupSelected(mField)) {
                    FormFragment.validationLabels.get(_fieldData.get(_index).getId())
                            .setText(LocalizationHelper.getInstance().getLocaleMessage(
                                    _activity.getString(R.string.msg_code_choose_option), _activity.getString(R.string.msg_choose_option)));
                    FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setVisibility(View.VISIBLE);
                }
                else if(isValueRequired(mField)){
                    Map<String, String> _dataItemMap = MainActivity.getMainActivityInstance().getValidationResponse().getAppErrorMessages();

                    FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setVisibility(View.GONE);
                    if(_dataItemMap.get(String.valueOf(mField.getId())) != null) {
                        _dataItemMap.remove(String.valueOf(mField.getId()));
                    }

                    if(mField.getFieldList() != null && mField.getFieldList().size() > 0){
                        for(int i = 0; i < mField.getFieldList().size(); i++){
                            if(_dataItemMap.get(String.valueOf(mField.getFieldList().get(i).getId())) != null){
                                _dataItemMap.remove(String.valueOf(mField.getFieldList().get(i).getId()));
                            }
                        }
                    }
                }
            }
            // The helper builds the form to validate from mForm and this group's field; the same
            // feature switch then picks the visibility evaluator.
            if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
                 updatedForm = AgcoValidationHelper.getUpdatedForm(mForm, _fieldData.get(_index));
            } else {
                 updatedForm = ValidationHelper.getUpdatedForm(mForm, _fieldData.get(_index));
            }

            validateRadioGroup(updatedForm);

            if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
                validateResultCode(updatedForm);
            } else {
                validateRadioGroupResultCode(updatedForm);
            }
        }
    }


    /**
     * Validates each top-level field named in a formula of the field at _index: a null value is
     * first set to "", and the field's position in _fieldData is passed as its index.
     */
    private void validateCheckBox(Form updatedForm) {
        List<String> formulaFields = ValidatorFactory.getFormValidator().getFormulaFields(_fieldData.get(_index), _fieldData);
        for (int j = 0; j < formulaFields.size(); j++) {
            for( int k = 0; k < _fieldData.size(); k++) {
                if (formulaFields.get(j).equalsIgnoreCase(_fieldData.get(k).getId() + "")) {

                    if(_fieldData.get(k).getValue() == null) {
                        _fieldData.get(k).setValue("");
                    }

                    if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
                        AgcoValidationHelper.validateField(_activity, mForm, _fieldData.get(k), k, _fieldData.get(k).getValue().toString());
                    } else {
                        ValidationHelper.validateField(_activity, mForm, _fieldData.get(k), k, _fieldData.get(k).getValue().toString());
                    }

                }
            }
        }

    }

    /**
     * Hides or shows the fields whose hidden formula refers to this field
     */
    public void validateResultCode(Form updatedForm) {
        System.out.println("Index in Checkbox: " + _index);
        // Formula targets are looked up in the top-level list only; k is the target's position in
        // _fieldData and keys the FormFragment layouts.
        List<String> formulaFields = ValidatorFactory.getFormValidator().getFormulaFields(_fieldData.get(_index), _fieldData);
        for (int j = 0; j < formulaFields.size(); j++) {
            for (int k = 0; k < _fieldData.size(); k++) {
                if (formulaFields.get(j).equalsIgnoreCase(_fieldData.get(k).getId() + "")) {
                    if (_fieldData.get(k).getAttrs() != null && _fieldData.get(k).getAttrs().size() > 0) {
                        for (int m = 0; m < _fieldData.get(k).getAttrs().size(); m++) {
                            // Only attributes named "hidden" (any case) are evaluated; a formula
                            // equal to a single space counts as none and leaves the field as it
                            // is.
                            if (_fieldData.get(k).getAttrs().get(m).getName().equalsIgnoreCase("hidden")) {

                                if (_fieldData.get(k).getAttrs().get(m).getFormula() != null
                                        && !_fieldData.get(k).getAttrs().get(m).getFormula().equalsIgnoreCase(" ")) {
                                    String formula = FormValidatorImpl.stripFormula(_fieldData.get(k).getAttrs().get(m).getFormula());
                                    // The static isHidden flags are cleared before and set after
                                    // each evaluation, so once the loops end they hold the result
                                    // of the last hidden formula evaluated.
                                    FormSpinner.isHidden = false;
                                    FormAttachmentsView.isHidden = false;
                                    FormEditText.isHidden = false;
                                    // processFormula compares against this group's own value, not
                                    // the target's.
                                    boolean isHidden = processFormula(formula);
                                    if (isHidden) {
                                        FormFragment.hideField(_fieldData.get(k).getType(), _fieldData.get(k).getId());
                                        FormSpinner.isHidden = true;
                                        FormAttachmentsView.isHidden = true;
                                        FormEditText.isHidden = true;
                                        if (FormFragment.resultCodeLayout.get(k) != null) {
                                            FormFragment.resultCodeLayout.get(k).setVisibility(View.GONE);
                                        }

                                        if (FormFragment.resultLayout.get(k) != null) {
                                            FormFragment.resultLayout.get(k).setVisibility(View.GONE);
                                        }
                                        showHideAttachment(true, k);
                                      
                                    } else {

                                        if (FormFragment.resultCodeLayout.get(k) != null) {

                                            FormFragment.resultCodeLayout.get(k).setVisibility(View.VISIBLE);

                                        }

                                        if (FormFragment.resultLayout.get(k) != null) {

                                            FormFragment.resultLayout.get(k).setVisibility(View.VISIBLE);
                                        }
                                        showHideAttachment(false, k);
                                     

                                    }
                                }

                            }
                        }
                    }
                }

            }

        }
    }

    /**
     * Like validateResultCode, but targets may sit at any depth: it searches the flattened tree,
     * uses extractFormula and processRadioGroupFormula, and also toggles the checkbox and
     * attachment layouts at k.
     */
    public void validateRadioGroupResultCode(Form updatedForm) {

        System.out.println("Index in Checkbox: " + _index);
        // Cleared because getAllNestedFields appends to this list.
        tempFieldList = new ArrayList<>();
        List<Field> nestedFields = getAllNestedFields(_fieldData);
        List<String> formulaFields = ValidatorFactory.getFormValidator().getFormulaFields(mField, nestedFields);
        // The formula fields may be nested ones, so they are looked for in the same flattened
        // list; k is the field's position in the list its widget was built with, which keys the
        // FormFragment layouts.
        for (int j = 0; j < formulaFields.size(); j++) {
            for (int n = 0; n < nestedFields.size(); n++) {
                Field field = nestedFields.get(n);
                if (formulaFields.get(j).equalsIgnoreCase(field.getId() + "")) {
                    int k = layoutIndexOf(field, nestedFields);
                    if (field.getAttrs() != null && field.getAttrs().size() > 0) {
                        for (int m = 0; m < field.getAttrs().size(); m++) {
                            if (field.getAttrs().get(m).getName().equalsIgnoreCase("hidden")) {

                                if (field.getAttrs().get(m).getFormula() != null && !field.getAttrs().get(m).getFormula().equalsIgnoreCase(" ")) {
                                    String formula = FormValidatorImpl.extractFormula(field.getAttrs().get(m).getFormula());
                                    FormSpinner.isHidden = false;
                                    FormAttachmentsView.isHidden = false;
                                    FormEditText.isHidden = false;
                                    // formulaResult reassigns tempFieldList while evaluating, but
                                    // nestedFields still refers to the earlier list, so the
                                    // iteration here is unaffected.
                                    boolean isHidden = processRadioGroupFormula(formula);
                                    if (isHidden) {
                                        FormFragment.hideField(field.getType(), field.getId());
                                        FormSpinner.isHidden = true;
                                        FormAttachmentsView.isHidden = true;
                                        FormEditText.isHidden = true;
                                        if (FormFragment.resultCodeLayout.get(k) != null) {

                                            FormFragment.resultCodeLayout.get(k).setVisibility(View.GONE);
                                        }

                                        if (FormFragment.resultLayout.get(k) != null) {

                                            FormFragment.resultLayout.get(k).setVisibility(View.GONE);
                                        }

                                        if (FormFragment.checkBoxLayout.get(k) != null) {

                                            FormFragment.checkBoxLayout.get(k).setVisibility(View.GONE);
                                        }

                                        if (FormFragment.attachmentLayout.get(k) != null) {

                                            FormFragment.attachmentLayout.get(k).setVisibility(View.GONE);
                                        }
                                        showHideAttachment(true, k);

                                    } else {

                                        if (FormFragment.resultCodeLayout.get(k) != null) {

                                            FormFragment.resultCodeLayout.get(k).setVisibility(View.VISIBLE);
                                        }

                                        if (FormFragment.resultLayout.get(k) != null) {

                                            FormFragment.resultLayout.get(k).setVisibility(View.VISIBLE);
                                        }

                                        if (FormFragment.checkBoxLayout.get(k) != null) {

                                            FormFragment.checkBoxLayout.get(k).setVisibility(View.VISIBLE);
                                        }

                                        if (FormFragment.attachmentLayout.get(k) != null) {

                                            FormFragment.attachmentLayout.get(k).setVisibility(View.VISIBLE);
                                        }

                                        showHideAttachment(false, k);

                                    }
                                }

                            }
                        }
                    }
                }

            }

        }
    }

    /**
     * Returns true when a non-null field has no "required" attribute set to "Y", or when at least
     * one non-null option has the value "Y" (any case); a field without that attribute always
     * counts as selected.
     */
    private boolean isRadioGroupSelected(Field field){
        if(field != null){
            // The early return means the loop below runs only for required fields. Options match
            // ignoring case, while the constructor checks a button only for an exact "Y", so an
            // option "y" counts as selected here though its button starts unchecked.
            if(!isValueRequired(field)){
                return true;
            }
            if(field.getAttrs() != null && field.getAttrs().size() > 0){
                for(int i = 0; i < field.getAttrs().size(); i++){
                    if(field.getAttrs().get(i).getName().equalsIgnoreCase("required") &&
                            field.getAttrs().get(i).getValue().equalsIgnoreCase("Y")){
                        if(field.getFieldList() != null && field.getFieldList().size() > 0){
                            for(int j = 0; j < field.getFieldList().size(); j++) {
                                if (field.getFieldList().get(j) != null && field.getFieldList().get(j).getValue() != null
                                        && field.getFieldList().get(j).getValue().equalsIgnoreCase("Y")) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }


    /**
     * True when any attribute named "required" has the value "Y", both ignoring case; a null field
     * or one without attributes counts as optional.
     */
    private boolean isValueRequired(Field field){
        if(field != null){
            if(field.getAttrs() != null && field.getAttrs().size() > 0){
                for(int i = 0; i < field.getAttrs().size(); i++){
                    if(field.getAttrs().get(i).getName().equalsIgnoreCase("required") &&
                            field.getAttrs().get(i).getValue().equalsIgnoreCase("Y"))
                            return true;
                }
            }
        }

        return false;
    }

    private void validateRadioGroup(Form updatedForm) {
        // getAllNestedFields fills this list and the loop below iterates it, so k is the target's
        // position in the flattened tree, passed on as its index.
        tempFieldList = new ArrayList<>();
        List<String> formulaFields = ValidatorFactory.getFormValidator().getFormulaFields(mField, getAllNestedFields(_fieldData));
        for (int j = 0; j < formulaFields.size(); j++) {
            for( int k = 0; k < tempFieldList.size(); k++) {
                if (formulaFields.get(j).equalsIgnoreCase(tempFieldList.get(k).getId() + "")) {

                    // A null value becomes "" so it can be passed on as a string.
                    if(tempFieldList.get(k).getValue() == null) {
                        tempFieldList.get(k).setValue("");
                    }

                    if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
                        AgcoValidationHelper.validateField(_activity, mForm, tempFieldList.get(k), k, tempFieldList.get(k).getValue().toString());
                    } else {
                        ValidationHelper.validateField(_activity, mForm, tempFieldList.get(k), k, tempFieldList.get(k).getValue().toString());

                    }

                }
            }
        }
    }

    /**
     * Evaluates a hidden formula against the value of this field
     *
     */
    public boolean processFormula(String formula)
    {
        boolean _isHidden = true;
        // The != test comes first; a formula with neither operator hides nothing.
        if(formula.contains("!=")){

            // nextToken("!=") switches the delimiters to the single characters ! and =, so it
            // returns the text before the operator and the next call the text after it: "F1!='Y'"
            // gives "F1" then "'Y'". Whitespace stops being a delimiter, so spaces around the
            // operator stay in the tokens and a quoted Y or N is then not unwrapped.
            StringTokenizer stringTokenizer = new StringTokenizer(formula);
            stringTokenizer.nextToken("!=");
            String compareValue = stringTokenizer.nextToken().toString();
            // The left-hand name is discarded; the value of the field at _index is what gets
            // compared.
            String originalValue = _fieldData.get(_index).getValue();

            if(compareValue.equalsIgnoreCase("\"Y\"") || compareValue.equalsIgnoreCase("'Y'")){
                compareValue="Y";
            }
            if(compareValue.equalsIgnoreCase("\"N\"") || compareValue.equalsIgnoreCase("'N'")){
                compareValue="N";
            }

            // Hidden unless the values match: with own value "N" and "F1!='Y'" the field is
            // hidden; a null own value never matches, so it is hidden too.
            if(compareValue.equals(originalValue)){
                _isHidden=false;
            }

        }else if(formula.contains("==")){

            StringTokenizer stringTokenizer = new StringTokenizer(formula);
            stringTokenizer.nextToken("==");
            String compareValue = stringTokenizer.nextToken().toString();
            String originalValue = _fieldData.get(_index).getValue();

            // Single- or double-quoted Y or N is unwrapped in this branch before comparison.
            if(compareValue.equalsIgnoreCase("\"Y\"") || compareValue.equalsIgnoreCase("'Y'")){
                compareValue="Y";
            }

            if(compareValue.equalsIgnoreCase("\"N\"") || compareValue.equalsIgnoreCase("'N'")){
                compareValue="N";
            }

            // Hidden exactly when the values match, case-sensitive; a null own value means shown.
            if(compareValue.equals(originalValue)){
                _isHidden=true;
            }else{
                _isHidden=false;
            }
        }
        else{
            _isHidden = false;
        }
        return _isHidden;
    }

    /**
     * Evaluates a hidden formula like processFormula, except that an == formula whose left side
     * joins several aliases with && is checked against those fields' values rather than this
     * group's.
     */
    public boolean processRadioGroupFormula(String formula)
    {
        boolean _isHidden = true;
        if(formula.contains("!=")){

            StringTokenizer stringTokenizer = new StringTokenizer(formula);
            stringTokenizer.nextToken("!=");
            String compareValue = stringTokenizer.nextToken().toString();
            String originalValue = _fieldData.get(_index).getValue();

            if(compareValue.equalsIgnoreCase("\"Y\"") || compareValue.equalsIgnoreCase("'Y'")){
                compareValue="Y";
            }
            if(compareValue.equalsIgnoreCase("\"N\"") || compareValue.equalsIgnoreCase("'N'")){
                compareValue="N";
            }

            if(compareValue.equals(originalValue)){
                _isHidden=false;
            }

        }else if(formula.contains("==")){

            StringTokenizer stringTokenizer = new StringTokenizer(formula);
            // Kept this time, because the left side may name other fields.
            String target = stringTokenizer.nextToken("==");
            String compareValue = stringTokenizer.nextToken().toString();
            String originalValue = _fieldData.get(_index).getValue();

            if(compareValue.equalsIgnoreCase("\"Y\"") || compareValue.equalsIgnoreCase("'Y'")){
                compareValue="Y";
            }

            if(compareValue.equalsIgnoreCase("\"N\"") || compareValue.equalsIgnoreCase("'N'")){
                compareValue="N";
            }

            // "A&&B=='Y'" splits into A and B; the field is hidden only if formulaResult finds a
            // field aliased A and one aliased B with value Y, ignoring case, and the first failure
            // returns false. Parts are not trimmed, so spaces around an alias prevent a match.
            if(target.contains("&&")){
                String[] array = target.split("&&");
                // String.split never returns null; the array is empty only when the target
                // consists of && pairs alone, and then nothing is hidden.
                if(array != null && array.length > 0){
                    for(int i = 0; i < array.length; i++){
                        _isHidden = formulaResult("==", array[i] , compareValue);
                        if(!_isHidden){
                            return false;
                        }
                    }

                } else {
                    _isHidden = false;
                }
            } else {
                // Without &&, the own value is compared case-sensitively and the left side is
                // ignored.
                if(compareValue.equals(originalValue)){
                    _isHidden=true;
                }else{
                    _isHidden=false;
                }
            }
        }
        else{
            _isHidden = false;
        }
        return _isHidden;
    }

    /**
     * For == returns true when some field of the flattened tree has alias target and value
     * compareValue, both ignoring case: alias "a" with value "y" matches "A" and "Y". Any other
     * operator, != included, gives false. The list is rebuilt on every call.
     */
    public boolean formulaResult(String operator, String target , String compareValue) {

        boolean result = false;

        if(operator.equalsIgnoreCase("==")){
            tempFieldList = new ArrayList<>();
            List<Field> tempList = getAllNestedFields(_fieldData);
            for(int j = 0; j < tempList.size(); j++) {
                if (target.equalsIgnoreCase(tempList.get(j).getAlias())
                        && compareValue.equalsIgnoreCase(tempList.get(j).getValue())) {
                    return true;
                }
            }
        }else if (operator.equalsIgnoreCase("!=")){
          
        }

        return result;
    }

    /**
     * Appends a pre-order flattening to tempFieldList and returns that same list: [A(B(C), D), E]
     * gives A, B, C, D, E. Deeper levels go through the recursive call, which appends to the same
     * list. An exception is printed and whatever was added so far is returned.
     */
    public List<Field> getAllNestedFields(List<Field> fieldList){

        try {
            if(fieldList != null && fieldList.size() > 0){

                for(int i = 0; i < fieldList.size(); i++){
                   
                    if(fieldList.get(i).getFieldList() != null && fieldList.get(i).getFieldList().size() > 0){

                        tempFieldList.add(fieldList.get(i));

                        for(int j = 0; j < fieldList.get(i).getFieldList().size(); j++){

                            tempFieldList.add(fieldList.get(i).getFieldList().get(j));

                            if(fieldList.get(i).getFieldList().get(j).getFieldList() != null &&
                                    fieldList.get(i).getFieldList().get(j).getFieldList().size() > 0){
                                getAllNestedFields(fieldList.get(i).getFieldList().get(j).getFieldList());
                            }
                        }
                    } else {
                        tempFieldList.add(fieldList.get(i));
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
      
        return tempFieldList;
    }

    /**
     * The field's position in the list its widget was built with: the field list of the field
     * holding it, or _fieldData for a field of this list.
     */
    private int layoutIndexOf(Field field, List<Field> nestedFields) {
        // The first list in flattened order that holds the field wins; contains and indexOf go by
        // Field.equals.
        for (Field parent : nestedFields) {
            if (parent.getFieldList() != null && parent.getFieldList().contains(field)) {
                return parent.getFieldList().indexOf(field);
            }
        }
        // -1 when the field is in neither list.
        return _fieldData.indexOf(field);
    }

    public void showHideAttachment(boolean show, int index){
    }
  
}
