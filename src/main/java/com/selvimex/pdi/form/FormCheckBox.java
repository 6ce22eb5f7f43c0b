/*
 * Renders one boolean form field as a labelled switch and keeps the field's "Y"/"N" value in the
 * shared field list in step with it. It also re-evaluates the fields whose formulas depend on this
 * field. The constructor builds the row and registers its error label and row layout in
 * FormFragment's static maps. It then runs validateCheckBox and validateResultCode once for the
 * initial state. Each later toggle goes through ChangeHandler, which stores the new value,
 * rebuilds the form through the feature-selected helper and runs the same two passes again.
 * validateResultCode asks processFormula, for each dependent field, whether its hide rule holds,
 * and shows or hides that field's layouts.
 */
package com.selvimex.pdi.form;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.common.AgcoValidationHelper;
import com.selvimex.common.ValidationHelper;
import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.Form;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.ExpandableListFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.validation.FormValidatorImpl;
import com.selvimex.validation.ValidatorFactory;

import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Widget to display checkboxes in the form
 */
public class FormCheckBox extends FormWidget {
	protected Switch _checkbox;
	protected AppCompatActivity _activity;
	protected List<Field> _fieldData;
	protected TextView checkText;
	/**
	 * Position of this field in _fieldData; every value read and write, and the checkBoxLayout
	 * key, go through it.
	 */
	protected int _index;
	protected Map<String, String> _appMesagesMap;
	protected Form mForm;
	protected int _priority;
	public  int id;
	protected Field mField;
	protected String mFieldType;
	public List<Field> fieldData;
	/**
	 * Shared by every instance: the constructor overwrites it with the position of any field that
	 * has attribute targets, and otherwise sets it only while it is still -1.
	 */
	public static int _index_static = -1;
	protected  String errMsg;

	/**
	 * Constructor for checkbox
	 *
	 * @param name
	 * @param context
	 */
	public  FormCheckBox(Field field,String fieldType,List<Field> fieldData,Form form,Context context, final String name, final int id, Map<String, String> appMessages, String attrTarget) {
		super(context, name);

		mField =field;
		// The context must be an AppCompatActivity; any other Context throws ClassCastException
		// here.
		this._activity = (AppCompatActivity) context;
		this._fieldData=fieldData;
		this.mForm =form;
		mFieldType =fieldType;
		_appMesagesMap = appMessages;
		this.id = id;
		this.fieldData = fieldData;
		// create layout for check box and text view
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams com = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		com.weight = .001f;
		layout.setLayoutParams(com);
		layout.setGravity(Gravity.LEFT);
		layout.setPadding(10, 0, 0, 0);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// create the switch used as checkbox
		this._checkbox = new Switch(context);
		this._checkbox.setScaleX(0.88f);
		this._checkbox.setScaleY(0.88f);
		LinearLayout.LayoutParams switchParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		switchParams.setMargins(30, 10, 10, 0);
		this._checkbox.setLayoutParams(switchParams);
		this._checkbox.setText("   ");
		this._checkbox.setBackgroundColor(_activity.getResources().getColor(R.color.trans));
		this._checkbox.setTextOff("");
		this._checkbox.setTextOn("");
		this._checkbox.setButtonDrawable(_activity.getResources().getDrawable(R.drawable.toggle_selector));
		this._checkbox.setThumbDrawable(_activity.getResources().getDrawable(R.drawable.track_bg));
		this._checkbox.setTrackDrawable(_activity.getResources().getDrawable(R.drawable.track_bg));
		// find this field's position and its initial checked state
		for (int i=0; i < fieldData.size(); i++)
		{
			// Matches by id; the first match sets _index and the loop stops. With no match _index
			// keeps its default 0, so every later lookup uses the first field.
			if(id == fieldData.get(i).getId())
			{
				this._index = i;

				if (_fieldData.get(i).getAttrTargets() != null
						&& !_fieldData.get(i).getAttrTargets().isEmpty())
				{
					_index_static = _index;
				}
				else
				{
					if(_index_static == -1){
						_index_static =_index;
					}
				}
				// Only the exact value "Y" turns the switch on; null, "N", "y" or anything else
				// leaves it off. No listener is attached yet, so this does not write back to the
				// field.
				if(_fieldData.get(i).getValue() != null && _fieldData.get(i).getValue().equals("Y"))
				{
					this._checkbox.setChecked(true);
				}
				else
				{
					this._checkbox.setChecked(false);
				}
				break;
			}
		}
		// create and add the text view
		this.checkText = new TextView(context);
		LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		this.checkText.setLayoutParams(lpText);
		this.checkText.setText(this.getDisplayText());
		this.checkText.setGravity(Gravity.CENTER_VERTICAL);
		this.checkText.setTypeface(null, Typeface.BOLD);
		this.checkText.setTextSize(18);

		// The red error label is keyed by field id in a static map, so building another widget for
		// the same id replaces the entry; it starts empty and hidden.
		FormFragment.validationLabels.put(_fieldData.get(_index).getId(), new TextView(context));
		FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setText("");
		FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setPadding(10,2,10,2);
		FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setTextColor(context.getResources().getColor(R.color.red));
		FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setTextSize(16);
		FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setVisibility(View.GONE);

		layout.addView(this.checkText);
		layout.addView(this._checkbox);
		_layout.addView(layout);
		_layout.addView(FormFragment.validationLabels.get(_fieldData.get(_index).getId()));
		if(!MainActivity.getMainActivityInstance().getParentNAFlag()
				&& !MainActivity.getMainActivityInstance().getNAFlag())
		{
			// The stored message is looked up by the field id as a string, for example "12".
			if(_appMesagesMap.get(_fieldData.get(_index).getId() + "")!=null)
			{
				String messgaeText = _appMesagesMap.get(_fieldData.get(_index).getId() + "");
				FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setText(messgaeText);
				FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setVisibility(View.VISIBLE);
			}
		}
		// The row is registered by list position rather than id, because validateResultCode looks
		// rows up by each dependent field's position.
		FormFragment.checkBoxLayout.put(_index, _layout);
		// Runs both dependency passes once, so dependents reflect the initial switch state before
		// any toggle.
		validateCheckBox(mForm);
		AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT");
		validateResultCode(mForm);

		// Each id in hideCheckboxField hides one built row and is then removed, so a later widget
		// for the same id is shown unless the id is added again.
		if(FormFragment.hideCheckboxField != null && FormFragment.hideCheckboxField.size() > 0){
			if(FormFragment.hideCheckboxField.contains(id + "")){
				_layout.setVisibility(View.GONE);
				FormFragment.hideCheckboxField.remove(id + "");
			}
		}
	}

	@Override
	public String getValue() {
		// Reports "1" or "0" from the switch, while the field list stores "Y" or "N" for the same
		// state.
		return String.valueOf((this._checkbox.isChecked() ? "1" : "0"));
	}

	@Override
	public void setToggleHandler(FormFragment.FormWidgetToggleHandler handler) {
		super.setToggleHandler(handler);
		// The listener is attached only here, so changes to the switch before a toggle handler is
		// set do not update the field list.
		this._checkbox.setOnCheckedChangeListener(new ChangeHandler(this));
	}

	/**
	 * Turns switch changes into field updates; the widget is kept only to pass to the toggle
	 * handler.
	 */
	class ChangeHandler implements CompoundButton.OnCheckedChangeListener {
		protected FormWidget _widget;

		public ChangeHandler(FormWidget w) {
			this._widget = w;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The registered toggle handler is told first, before the field value changes.
			if (FormCheckBox.this._handler != null){
				FormCheckBox.this._handler.toggle(this._widget);
			}
			ExpandableListFragment.isEdited = true;
			if(isChecked)
			{
				// Writes "Y" or "N" into the shared field at _index; the helpers below read this
				// updated field.
				FormCheckBox.this._fieldData.get(_index).setValue("Y");
			}
			else
			{
				FormCheckBox.this._fieldData.get(_index).setValue("N");
			}
			Form updatedForm = null;
			// With the AGCO client feature on, AgcoValidationHelper rebuilds the form and later
			// validates the toggled field itself. Otherwise ValidationHelper rebuilds it, and only
			// the dependents are validated.
			if(AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")){
				updatedForm = AgcoValidationHelper.getUpdatedForm(mForm, _fieldData.get(_index));
			} else {
				updatedForm = ValidationHelper.getUpdatedForm(mForm, _fieldData.get(_index));
			}

			validateCheckBox(updatedForm);
			validateResultCode(updatedForm);

			if(AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")){
				AgcoValidationHelper.validateField(_activity, updatedForm, _fieldData.get(_index),_index, _fieldData.get(_index).getValue().toString());
			}
		}
	}


	/**
	 * Validates every field named in this field's formula list. Names are compared with field ids
	 * as strings ignoring case, so "12" matches the field with id 12. A null value is first
	 * replaced by "" because validateField is passed value.toString().
	 */
	private void validateCheckBox(Form form) {
		List checkBoxFieldNames = ValidatorFactory.getFormValidator().getFormulaFields(_fieldData.get(_index), _fieldData);

		for(int i =0; i < checkBoxFieldNames.size(); i++ ){
			for (int j = 0; j < _fieldData.size(); j++) {
				if(((String) checkBoxFieldNames.get(i)).equalsIgnoreCase(_fieldData.get(j).getId() + "")) {
					if (_fieldData.get(j).getValue() == null) {
						_fieldData.get(j).setValue("");
					}
					if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
						AgcoValidationHelper.validateField(_activity, mForm, _fieldData.get(j), j, _fieldData.get(j).getValue().toString());
					} else
						ValidationHelper.validateField(_activity, mForm, _fieldData.get(j), j, _fieldData.get(j).getValue().toString());
				}
			}
		}
	}

	/**
	 * Shows or hides each field that this field's formulas refer to. For each named field it reads
	 * attributes named hidden with value Y and a formula other than null or a single space, strips
	 * the formula and asks processFormula whether it holds. A true result hides the field through
	 * FormFragment and every row registered at its position; false shows them again. The inner
	 * loop stops at the first id match for each name.
	 */
	public void validateResultCode(Form form){
		System.out.println("Index in Checkbox: " + _index );

		List checkBoxFieldNames = ValidatorFactory.getFormValidator().getFormulaFields(_fieldData.get(_index), _fieldData);

		for(int i =0; i < checkBoxFieldNames.size(); i++ ) {
			for (int j = 0; j < _fieldData.size(); j++) {
				if (((String) checkBoxFieldNames.get(i)).equalsIgnoreCase(_fieldData.get(j).getId() + "")) {

					if (_fieldData.get(j).getAttrs() != null &&
							_fieldData.get(j).getAttrs().size() > 0) {
						for (int k = 0; k < _fieldData.get(j).getAttrs().size(); k++) {
							if (_fieldData.get(j).getAttrs().get(k).getName().equalsIgnoreCase("hidden") &&
									_fieldData.get(j).getAttrs().get(k).getValue().equalsIgnoreCase("Y")) {
								if(_fieldData.get(j).getAttrs().get(k).getFormula() != null
										&& !_fieldData.get(j).getAttrs().get(k).getFormula().equalsIgnoreCase(" ")) {
									String formula = FormValidatorImpl.stripFormula(_fieldData.get(j).getAttrs().get(k).getFormula());
									// The static isHidden flags of four widget classes are cleared
									// before each evaluation and set to true only when the rule
									// holds, so they reflect the last evaluated rule.
									FormSpinner.isHidden = false;
									FormAttachmentsView.isHidden = false;
									FormEditText.isHidden = false;
									FormTextArea.isHidden = false;
									if (processFormula(formula)) {
										FormFragment.hideField(_fieldData.get( j).getType(), _fieldData.get( j).getId());

										FormSpinner.isHidden = true;
										FormAttachmentsView.isHidden = true;
										FormEditText.isHidden = true;
										FormTextArea.isHidden = true;

										// Each map is keyed by list position, and only rows
										// actually registered at position j are changed.
										if(FormFragment.resultCodeLayout.get(j) != null){
											FormFragment.resultCodeLayout.get(j).setVisibility(View.GONE);
										}

										if(FormFragment.resultLayout.get(j) != null){
											FormFragment.resultLayout.get(j).setVisibility(View.GONE);
										}
										if(FormFragment.checkBoxLayout.get(j) != null){
											FormFragment.checkBoxLayout.get(j).setVisibility(View.GONE);
										}
										if(FormFragment.attachmentLayout.get(j) != null){
											FormFragment.attachmentLayout.get(j).setVisibility(View.GONE);
										}
										showHideAttachment(true, j);
									}
									else {
										if(FormFragment.resultCodeLayout.get(j) != null){
											FormFragment.resultCodeLayout.get(j).setVisibility(View.VISIBLE);
										}
										if(FormFragment.resultLayout.get(j) != null){
											FormFragment.resultLayout.get(j).setVisibility(View.VISIBLE);
										}
										if(FormFragment.checkBoxLayout.get(j) != null){
											FormFragment.checkBoxLayout.get(j).setVisibility(View.VISIBLE);
										}
										if(FormFragment.attachmentLayout.get(j) != null){
											FormFragment.attachmentLayout.get(j).setVisibility(View.VISIBLE);
										}
										showHideAttachment(false, j);
									}
								}
							}
						}
					}
					break;
				}
			}
		}
	}

	public void showHideAttachment(boolean isHideIndex, int index){}

	/**
	 * Evaluates a one-comparison rule against this checkbox's stored value, not the referenced
	 * field's value. The tokenizer splits on the characters ! and =, skips the left operand and
	 * takes the next token as the compared value; Y or N in either quote style is unquoted.
	 * Example: for 7=="Y", a stored "Y" gives true and null (treated as "") gives false. For
	 * 7!='N', a stored "Y" gives true.
	 */
	public boolean processFormula(String rule){
		String strVal2, strValue = "";
		boolean stat = false;
		// != is tested before ==, and a rule with neither returns false. A rule with nothing after
		// the operator makes nextToken throw NoSuchElementException.
		if(rule.contains("!=")){
			StringTokenizer st = new StringTokenizer(rule);
			strValue = st.nextToken("!=");

			strValue = st.nextToken();
			if (strValue.equalsIgnoreCase("\"Y\"") || strValue.equalsIgnoreCase("'Y'")) {
				strValue = "Y";
			}
			if (strValue.equalsIgnoreCase("\"N\"") || strValue.equalsIgnoreCase("'N'")) {
				strValue = "N";
			}
			strVal2 = _fieldData.get(_index).getValue();

			if (strVal2 == null) {
				strVal2 = "";
			}

			if (!strValue.equals(strVal2)) {
				stat = true;
			}
		} else if(rule.contains("==")){
			StringTokenizer st = new StringTokenizer(rule);
			strValue = st.nextToken("==");

			strValue = st.nextToken();
			// Single- and double-quoted values are both unquoted here.
			if (strValue.equalsIgnoreCase("\"Y\"") || strValue.equalsIgnoreCase("'Y'")) {
				strValue = "Y";
			}
			if (strValue.equalsIgnoreCase("\"N\"") || strValue.equalsIgnoreCase("'N'")) {
				strValue = "N";
			}
			strVal2 = _fieldData.get(_index).getValue();

			if (strVal2 == null) {
				strVal2 = "";
			}
			if (strValue.equals(strVal2)) {
				stat = true;
			}
		}
		return stat;
	}
}
