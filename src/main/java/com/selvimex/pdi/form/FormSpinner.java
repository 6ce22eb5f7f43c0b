/*
 * Builds a labelled dropdown for one form field and keeps that field's stored value and its
 * dependent fields in step with the user's choice. The options come from one of two sources: the
 * field's own "code-name" defect-code lists when its showFilterDefectCodes attribute is Y, or
 * otherwise catalog entries whose display names are looked up in the options map. The constructor
 * finds the field by id, registers its validation label and layout in FormFragment's static maps,
 * preselects the stored value and runs the first validation passes. Once setToggleHandler has
 * registered SelectionHandler, a touched selection maps the shown name back to a code, stores it,
 * publishes the updated form to MainActivity and runs validation again. validateResultCode and
 * validateCatalog evaluate the "hidden" formulas of dependent fields through processFormula and
 * show or hide their layouts.
 */
package com.selvimex.pdi.form;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.common.AgcoValidationHelper;
import com.selvimex.common.ValidationHelper;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.FieldProperties;
import com.selvimex.domain.form.Form;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.ExpandableListFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.validation.FormValidatorImpl;
import com.selvimex.validation.ValidatorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@SuppressWarnings("serial")
public class FormSpinner extends FormWidget {

	protected List<Field> _fieldData;
	protected AppCompatActivity _activity;
	/**
	 * Display names keyed by catalog entry code; only the catalog branch of the constructor reads
	 * it.
	 */
	protected HashMap<String, String> _options;
	/**
	 * Created empty in the constructor; getValue looks the selected string up in it.
	 */
	protected Map<String, String> _propmap;
	protected TextView _label;
	protected LinearLayout spinLayout;
	protected Spinner _spinner;
	/**
	 * Set by the touch listeners and never cleared. SelectionHandler writes field data only once
	 * it is true, so the selection made in the constructor leaves the stored value untouched.
	 */
	protected boolean isTouched = false;
	protected ArrayAdapter<String> _adapter;
	protected Map<String, String> _appMesagesMap;
	/**
	 * Static, so every FormSpinner shares it; validateResultCode clears it before each
	 * hidden-formula evaluation.
	 */
	public static boolean isHidden;
	protected Form mForm;

	/**
	 * Maps each defect code to its display name and is filled only in defect-code mode.
	 * SelectionHandler searches it by value to recover the code.
	 */
	protected Map<String, String> nameValuePairs;
	/**
	 * Position of this widget's field in _fieldData. All per-field lookups and the
	 * resultCodeLayout key use this position, not the field id.
	 */
	protected int _index;

	private List<CatalogEntryCaches> catalogEntryCache;
	/**
	 * setValue acts only when this array is non-empty.
	 */
	private String items[];
	ArrayList<CatalogEntryCaches> defectCodesCatalogEntryCaches = null;

	/**
	 * Creates a spinner for the value of a
	 * {@link com.selvimex.domain.form.Field}.
	 *
	 * @param formData          the fields of the form.
	 * @param mForm             the form.
	 * @param context           the Context.
	 * @param fieldName         the name of field.
	 * @param options           display names keyed by catalog entry code.
	 * @param id                identifying the field.
	 * @param appMessagesMap    message map.
	 * @param FormUUID          the form UUID.
	 * @param catalogEntryCache the catalog entries offered by the spinner.
	 */
	public FormSpinner(List<Field> formData, Form mForm, Context context, String fieldName,
						HashMap<String, String> options, int id,
						Map<String, String> appMessagesMap, String FormUUID,
						List<CatalogEntryCaches> catalogEntryCache) {
		super(context, fieldName);

		_options = options;
		_fieldData = formData;
		this.mForm = mForm;
		this.catalogEntryCache = catalogEntryCache;
		_appMesagesMap = appMessagesMap;

		_activity = (AppCompatActivity) context;
		// With several matching ids the last one wins; with none, _index keeps its default of 0.
		for (int i = 0; i < formData.size(); i++) {
			if (id == formData.get(i).getId()) {
				_index = i;
			}
		}
		/*
         * Spinner's label.
         */
		_label = new TextView(context);
		_label.setText(fieldName);
		_label.setLayoutParams(FormFragment.defaultLayoutParams);
		_label.setTypeface(null, Typeface.BOLD);
		_label.setPadding(10, 0, 0, 0);
		_label.setTextSize(18);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 75);

        /*
         * A content layout for Spinner
         */

		spinLayout = new LinearLayout(context);

		LinearLayout.LayoutParams spLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		spinLayout.setBackground(context.getResources().getDrawable(R.drawable.background_border_form_def_elements));
		spLp.setMargins(10, 10, 10, 10);

		spinLayout.setGravity(Gravity.CENTER);
		spinLayout.setLayoutParams(spLp);

		/*
		 * The spinner.
         */

		_spinner = new Spinner(context);
		// Zero width with weight 1 lets the spinner take the whole row except the drop button.
		LinearLayout.LayoutParams spinnerLp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		spinnerLp.weight = 1;
		_spinner.setLayoutParams(spinnerLp);

		/*
         * Validation Labels and Decorations
         */
		FormFragment.validationLabels.put(_fieldData.get(_index).getId(), new TextView(context));

		// The label is keyed by field id and stays hidden with empty text until a stored message
		// is shown further down.
		FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setText("");
		FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setPadding(10, 0, 0, 10);
		FormFragment.validationLabels.get(_fieldData.get(_index).getId())
				.setTextColor(context.getResources().getColor(R.color.red));
		FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setTextSize(16);
		FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setVisibility(View.GONE);

		/*
         * Fill spinner with contents.
         */
		_propmap = new HashMap<String, String>();
		// The adapter receives spinnerStrings in order, so an adapter position equals an index
		// into that array.
		_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
		_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		String[] spinnerStrings = null;

		// Starts as the stored code and is translated to a display name so it can be matched
		// against the shown strings.
		String cellValue = _fieldData.get(_index).getValue();
		nameValuePairs = new HashMap<>();

		if (isDefectCodeEnabled(formData, _index)) {
			// Use the filter defect codes; if they are empty, fall back to the original defect codes
			String[] defectCodes = null;

			// The filtered list takes priority; the full defect-code list is used only when the
			// filtered one is null or empty.
			if (_fieldData.get(_index).getSelectedFilterDefectCodes() != null &&
					!_fieldData.get(_index).getSelectedFilterDefectCodes().isEmpty()) {
				defectCodes = _fieldData.get(_index).getSelectedFilterDefectCodes().split(",");
			} else if (_fieldData.get(_index).getSelectedDefectCodes() != null &&
					!_fieldData.get(_index).getSelectedDefectCodes().isEmpty()) {
				defectCodes = _fieldData.get(_index).getSelectedDefectCodes().split(",");
			}

			if (defectCodes != null) {
				/*
				 * Clean up the array in case there are any empty values in it.
				 */
				defectCodes = removeEmptyAndNullValues(defectCodes);

				if (defectCodes == null) {
					spinnerStrings = new String[]{""};
				} else {
					// Slot 0 stays blank so "no selection" is possible; two codes give an array of
					// length 3.
					spinnerStrings = new String[defectCodes.length + 1];
					spinnerStrings[0] = "";
				}

				/*
				 * Each entry is "code-name"; the name is shown in the spinner.
				 */
				for (int i = 0; i < defectCodes.length; i++) {
					// "A1-Scratch" shows "Scratch" and maps A1 to Scratch. Only the text between
					// the first and second dash is shown, so "A1-Left-Door" shows "Left". A piece
					// with no dash gets a blank slot and no mapping.
					String[] tempDefectCodeString = defectCodes[i].split("-");
					if (tempDefectCodeString.length > 1) {
						spinnerStrings[i + 1] = tempDefectCodeString[1];
						nameValuePairs.put(tempDefectCodeString[0], tempDefectCodeString[1]);
					} else {
						spinnerStrings[i + 1] = "";
					}

				}
			}


			if (cellValue == null) {
				cellValue = "";
			}
			// When no pair was parsed, including when both code lists were empty and
			// spinnerStrings is still null, the list becomes one blank item.
			if (nameValuePairs.size() == 0) {
				spinnerStrings = new String[]{""};
			}
			// Translates the stored code to its name, e.g. A1 becomes Scratch; a value that is not
			// a key is left as it is.
			for (int i = 0; i < nameValuePairs.size(); i++) {
				if (nameValuePairs.containsKey(cellValue)) {
					cellValue = nameValuePairs.get(cellValue);
				}
			}
			if (cellValue == null || cellValue.equals("")) {
				cellValue = "";
			}

		} else {

			// Without a cache, the parameter is replaced by one placeholder entry with code "0"
			// and an empty name. The array is then sized 1, with no extra leading blank.
			if (catalogEntryCache == null) {
				catalogEntryCache = new ArrayList<>();
				CatalogEntryCaches catalogEntryCaches = new CatalogEntryCaches();
				catalogEntryCaches.setEntryCode("0");
				catalogEntryCaches.setEntryName("");

				catalogEntryCache.add(catalogEntryCaches);
				spinnerStrings = new String[catalogEntryCache.size()];
			} else {

				// With a cache, one extra leading blank slot is reserved.
				spinnerStrings = new String[catalogEntryCache.size() + 1];
				spinnerStrings[0] = "";
			}

			// Codes other than "0" take their _options name at i + 1; a code missing from _options
			// leaves null there. For "0", the index i + length - size is i + 1 with a leading
			// blank and i for the placeholder. Example: codes 10 and 20 with options {10: Bolt,
			// 20: Nut} give ["", "Bolt", "Nut"].
			for (int i = 0; i < catalogEntryCache.size(); i++) {
				if (!"0".equals(catalogEntryCache.get(i).getEntryCode())) {
					spinnerStrings[i + 1] = _options.get(catalogEntryCache.get(i).getEntryCode());
				} else {
					spinnerStrings[i + spinnerStrings.length - catalogEntryCache.size()] = "";
				}
			}

			if (cellValue == null) {
				cellValue = "";
			}
			// The code is swapped for the entry name. The selection loop below compares against
			// the shown strings, which come from _options, so preselection needs the two to be
			// equal.
			for (int i = 0; i < catalogEntryCache.size(); i++) {
				if (cellValue.equals(catalogEntryCache.get(i).getEntryCode())) {
					cellValue = catalogEntryCache.get(i).getEntryName();
				}
			}
			if (cellValue == null || cellValue.equals("")) {
				cellValue = "";
			}
		}

		_adapter.addAll(spinnerStrings);

		_spinner.setBackgroundColor(context.getResources().getColor(R.color.white));
		_spinner.setAdapter(_adapter);

        /*
         * Select the current field data value in the spinner.
         */
		if (spinnerStrings != null && spinnerStrings.length > 0) {
			// The first equal string is selected; an empty cellValue matches the blank at slot 0.
			for (int i = 0; i < spinnerStrings.length; i++) {
				if (spinnerStrings[i].equals(cellValue)) {
					_spinner.setSelection(i);
					break;
				}
			}
		}

		// Returning false leaves the touch to the spinner's normal handling, so this listener only
		// records that the user interacted.
		_spinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isTouched = true;
				return false;
			}
		});

        /*
         * Button as dropdown icon
         */
		Button dropButton = new Button(context);
		LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(45, 30);
		buttonLayout.setMargins(0, 0, 10, 0);
		dropButton.setLayoutParams(buttonLayout);
		dropButton.setBackground(context.getResources().getDrawable(R.drawable.arrow_dropdown));

		/*
		 * Add elements to LinearLayout
		 */

		spinLayout.setWeightSum(1);
		spinLayout.addView(_spinner);
		spinLayout.addView(dropButton);
		// Touches on the bordered row or the arrow button open the dropdown through performClick
		// and also mark the widget as touched.
		spinLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				isTouched = true;
				_spinner.performClick();
				return false;
			}
		});
		dropButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				isTouched = true;
				_spinner.performClick();
				return false;
			}
		});
        /*
		 * Add elements to the FormWidget layout.
         */
		_layout.addView(_label);
		_layout.addView(spinLayout);
		_layout.addView(FormFragment.validationLabels.get(_fieldData.get(_index).getId()));
		// The layout is stored under the field's list position, matching the position-based
		// lookups in validateResultCode.
		FormFragment.resultCodeLayout.put(_index, _layout);
		// hideSpinnerField holds ids as strings. The id is removed once applied, so the initial
		// hiding happens one time only.
		if (FormFragment.hideSpinnerField != null && FormFragment.hideSpinnerField.size() > 0) {
			if (FormFragment.hideSpinnerField.contains("" + id)) {
				_layout.setVisibility(View.GONE);
				FormFragment.hideSpinnerField.remove("" + id);
			}
		}

		// A stored message for this field id is shown only when neither the parent nor the own NA
		// flag is set.
		if (!MainActivity.getMainActivityInstance().getParentNAFlag() && !MainActivity.getMainActivityInstance().getNAFlag()) {
			if (_appMesagesMap.get("" + _fieldData.get(_index).getId()) != null) {
				String validationMsg = _appMesagesMap.get("" + _fieldData.get(_index).getId());
				FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setText(validationMsg);
				FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setVisibility(View.VISIBLE);
			}
		}
		// With the AGCO client feature, only the catalog and result-code passes run here.
		// Otherwise the field is validated with the selected text first, then its dependent
		// fields, then both hidden-formula passes.
		if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
			validateCatalog(mForm);
			validateResultCode(mForm);
		} else {
			if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
				AgcoValidationHelper.validateField(_activity, mForm, _fieldData.get(_index), _index,
						_spinner.getSelectedItem().toString());
			} else {
				ValidationHelper.validateField(_activity, mForm, _fieldData.get(_index), _index,
						_spinner.getSelectedItem().toString());
			}

			validateSpinner(mForm);
			validateCatalog(mForm);
			validateResultCode(mForm);
		}
	}

	/**
	 * Method validates data on Result Code Field and if data matches then hide or show fields.
	 *
	 * @param form Encapsualtes the form and it relative information.
	 */
	public void validateResultCode (Form form){
		// For each dependent field returned by getFormulaFields, finds the field by id and
		// evaluates each "hidden" attribute whose formula is not a single space. A true result
		// hides the field through FormFragment.hideField and hides its layouts at position j;
		// false shows them. Unlike validateCatalog, the formula is passed on without stripFormula.
		System.out.println("Index in Catalog: " + _index);
		List<String> dependantFields = ValidatorFactory.getFormValidator().getFormulaFields(_fieldData.get(_index), _fieldData);
		for (int i = 0; i < dependantFields.size(); i++) {
			for (int j = 0; j < _fieldData.size(); j++) {
				// Ids are compared as strings, ignoring case.
				if (dependantFields.get(i).equalsIgnoreCase("" + _fieldData.get(j).getId())) {
					if (_fieldData.get(j).getAttrs() != null && _fieldData.get(j).getAttrs().size() > 0) {
						for (int k = 0; k < _fieldData.get(j).getAttrs().size(); k++) {
							if (_fieldData.get(j).getAttrs().get(k).getName().equalsIgnoreCase("hidden")) {
								if (_fieldData.get(j).getAttrs().get(k).getFormula() != null
										&& !_fieldData.get(j).getAttrs().get(k).getFormula().equalsIgnoreCase(" ")) {
									// The hidden flags of three widget classes are cleared before
									// each evaluation, but only FormEditText.isHidden is set again
									// on a true result.
									isHidden = false;
									FormAttachmentsView.isHidden = false;
									FormEditText.isHidden = false;
									boolean isTrue = processFormula(_fieldData.get(j).getAttrs().get(k).getFormula());
									if (isTrue) {
										FormFragment.hideField(_fieldData.get(j).getType(), _fieldData.get(j).getId());
										FormEditText.isHidden = true;
										if (FormFragment.resultCodeLayout.get(j) != null) {
											FormFragment.resultCodeLayout.get(j).setVisibility(View.GONE);
										}
										if (FormFragment.resultLayout.get(j) != null) {
											FormFragment.resultLayout.get(j).setVisibility(View.GONE);
										}
										showHideAttachment(true, j);
									} else {
										if (FormFragment.resultCodeLayout.get(j) != null) {
											FormFragment.resultCodeLayout.get(j).setVisibility(View.VISIBLE);
										}
										if (FormFragment.resultLayout.get(j) != null) {
											FormFragment.resultLayout.get(j).setVisibility(View.VISIBLE);
										}
										showHideAttachment(false, j);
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
	 * Method that takes boolean value as parameter for calculation of the formula and if true hide the attachment field else show the elements.
	 *
	 * @param isTrue Formula value
	 * @param j      Index of the Field in Form Property list.
	 */
	public void showHideAttachment (boolean isTrue, int j) {
		// True hides the attachment layout at position j and false shows it. Nothing happens when
		// no layout is registered at j.
		if (isTrue) {
			if (FormFragment.attachmentLayout.get(j) != null) {
				FormFragment.attachmentLayout.get(j).setVisibility(View.GONE);
			}
		} else {
			if (FormFragment.attachmentLayout.get(j) != null) {
				FormFragment.attachmentLayout.get(j).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Return the value mapped to the selected spinner item.
	 */
	@Override
	public String getValue() {

		// Uses the selected adapter string as the key, so the result is null whenever _propmap has
		// no entry for it.
		return _propmap.get(_adapter.getItem(
				_spinner.getSelectedItemPosition()));
	}

	/**
	 * Select the given value in the spinner.
	 */
	@Override
	public void setValue(String value) {

		// Selects the adapter position of value only when items contains it. Each equal element
		// repeats the same setSelection call.
		if (items != null && items.length > 0)
			for (int i = 0; i < items.length; i++)
				if (items[i].equals(value))
					_spinner.setSelection(_adapter.getPosition(value));
	}

	/**
	 * Connects to the FormField and registers the toggle handler for a callback.
	 *
	 * @param handler
	 */
	@Override
	public void setToggleHandler(FormFragment.FormWidgetToggleHandler handler) {
		// The selection listener is registered only here, so no selection writes field data before
		// this call.
		super.setToggleHandler(handler);
		_spinner.setOnItemSelectedListener(new SelectionHandler(this));
	}

	/**
	 * Turns a selection back into a stored code and then reruns validation for this field and its
	 * dependent fields.
	 */
	class SelectionHandler implements AdapterView.OnItemSelectedListener {

		protected FormWidget _widget;

		public SelectionHandler(FormWidget widget) {
			_widget = widget;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
								   int position, long id) {
			// The toggle handler is told about every selection, including programmatic ones,
			// before the isTouched check.
			if (_handler != null) {
				_handler.toggle(_widget);
			}
			if (isTouched) {
				ExpandableListFragment.isEdited = true;
				// Choosing the blank slot stores null as the field value.
				if (!(_spinner.getSelectedItem().toString().equals(""))) {
					String formSelectedText = _spinner.getSelectedItem().toString();
					String formSelectedName = "";
					if (isDefectCodeEnabled(_fieldData, _index)) {
						if (nameValuePairs != null && nameValuePairs.size() > 0) {
							// Reverse lookup by display name. If two codes share a name, whichever
							// the HashMap iterates first is stored.
							for (Map.Entry<String, String> me : nameValuePairs.entrySet()) {
								if (Objects.equals(formSelectedText, me.getValue())) {
									formSelectedName = me.getKey();
									break;
								}

							}
						}
					} else {
						// No break, so the last entry whose name matches supplies the code.
						for (int i = 0; i < catalogEntryCache.size(); i++) {
							if (formSelectedText.equals(catalogEntryCache.get(i).getEntryName())) {
								formSelectedName = catalogEntryCache.get(i).getEntryCode();
							}
						}
					}
					_fieldData.get(_index).setValue(formSelectedName);
				} else {

					_fieldData.get(_index).setValue(null);
				}
              /*
               * validate the cell data
               */
				if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
					// Builds the updated form from the changed field, stores it on MainActivity's
					// inspection form and sets that form again. It then validates this field with
					// the selected text before running the hidden-formula passes; only the
					// non-AGCO branch also runs validateSpinner.
					Form updatedForm = ValidationHelper.getUpdatedForm(mForm, _fieldData.get(_index));
					MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition().setForm(updatedForm);
					MainActivity.getMainActivityInstance().setInspectionForm(MainActivity.getMainActivityInstance().getInspectionForm());

					ValidationHelper.validateField(_activity, updatedForm, _fieldData.get(_index), _index,
							_spinner.getSelectedItem().toString());
					validateCatalog(updatedForm);
					validateResultCode(updatedForm);
				} else {
					Form updatedForm = ValidationHelper.getUpdatedForm(mForm, _fieldData.get(_index));
					MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition().setForm(updatedForm);
					MainActivity.getMainActivityInstance().setInspectionForm(MainActivity.getMainActivityInstance().getInspectionForm());
					ValidationHelper.validateField(_activity, updatedForm, _fieldData.get(_index), _index,
							_spinner.getSelectedItem().toString());
					validateSpinner(updatedForm);
					validateCatalog(updatedForm);
					validateResultCode(updatedForm);
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	/**
	 * Method Validates the field for the Spinner field which would change the values of the dependant fields value and if the values dependant on it needs to populate as per the formula.
	 *
	 * @param form
	 */
	private void validateSpinner (Form form){
		// Revalidates each dependent field with its own value. A null value is first replaced by
		// "" so toString cannot fail. The mForm field is passed to the helpers, not the form
		// argument.
		List<String> dependantFields = ValidatorFactory.getFormValidator().getFormulaFields(_fieldData.get(_index), _fieldData);
		for (int i = 0; i < dependantFields.size(); i++) {
			for (int j = 0; j < _fieldData.size(); j++) {
				if (dependantFields.get(i).equalsIgnoreCase("" + _fieldData.get(j).getId())) {
					if (_fieldData.get(j).getValue() == null) {
						_fieldData.get(j).setValue("");
					}
					if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
						AgcoValidationHelper.validateField(_activity, mForm, _fieldData.get(j), j,
								_fieldData.get(j).getValue().toString());
					} else {
						ValidationHelper.validateField(_activity, mForm, _fieldData.get(j), j, _fieldData.get(j)
								.getValue().toString());
					}
				}
			}
		}
	}


	/**
	 * The parameter shadows the mForm field. Formulas are passed through stripFormula before
	 * evaluation. The result is recorded in FormNumeric.hiddenMap by field id, and the layout at
	 * position j in NumericFieldLayout is toggled to match.
	 */
	public void validateCatalog (Form mForm){
		List<String> dependantFields = ValidatorFactory.getFormValidator().getFormulaFields(_fieldData.get(_index), _fieldData);
		for (int i = 0; i < dependantFields.size(); i++) {
			for (int j = 0; j < _fieldData.size(); j++) {
				if (dependantFields.get(i).equalsIgnoreCase("" + _fieldData.get(j).getId())) {
					if (_fieldData.get(j).getAttrs() != null && _fieldData.get(j).getAttrs().size() > 0) {
						for (int k = 0; k < _fieldData.get(j).getAttrs().size(); k++) {
							if (_fieldData.get(j).getAttrs().get(k).getName().equalsIgnoreCase("hidden")) {
								if (_fieldData.get(j).getAttrs().get(k).getFormula() != null
										&& !_fieldData.get(j).getAttrs().get(k).getFormula().equalsIgnoreCase(" ")) {
									String formula = FormValidatorImpl.stripFormula(_fieldData.get(j).getAttrs()
											.get(k).getFormula());
									// False is recorded before evaluating, so a formula that
									// evaluates to false or fails leaves the field marked visible.
									FormNumeric.hiddenMap.put(_fieldData.get(j).getId(), false);
									boolean isTrue = processFormula(formula);
									if (isTrue) {
										FormNumeric.hiddenMap.put(_fieldData.get(j).getId(), true);
										if (FormFragment.NumericFieldLayout.get(j) != null) {
											FormFragment.NumericFieldLayout.get(j).setVisibility(View.GONE);
										}
									} else {
										FormNumeric.hiddenMap.put(_fieldData.get(j).getId(), false);
										if (FormFragment.NumericFieldLayout.get(j) != null) {
											FormFragment.NumericFieldLayout.get(j).setVisibility(View.VISIBLE);
										}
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
	 * Replaces each {alias} in the formula with the quoted field value and evaluates it.
	 */
	public boolean processFormula (String formula){
		// Formulas are evaluated only when they contain an equal number of '{' and '}'. Any
		// other formula yields false.
		if (FormFragment.getCountOf(formula, '{') == FormFragment.getCountOf(formula, '}')) {
			// Example: "{color}=='Red'" has one brace pair and alias "color". If getAliasKeyValue
			// returns Red, the text becomes "'Red'=='Red'". searchFrom is reset to ind because the
			// replacement shifts the text. Aliases containing a space, and aliases with no value,
			// are left in place.
			int strSize = FormFragment.getCountOf(formula, '{');
			int searchFrom = 0;
			for (int counter = 0; counter < strSize; counter++) {
				int ind = formula.indexOf('{', searchFrom);
				int ind2 = formula.indexOf('}', ind + 1);
				if (ind >= 0) {
					String alias = formula.substring(ind + 1, ind2);
					searchFrom = ind2 + 1;
					if (alias.indexOf(' ') != -1) {
						continue;
					}
					String value = FormFragment.getAliasKeyValue(_fieldData, alias);
					if (value != null) {
						formula = formula.replace("{" + alias + "}", "'" + value + "'");
						searchFrom = ind;
					}
				}
			}
			// Only an evaluated result of "true", in any case, gives true; null or any other
			// result gives false.
			String teval = FormFragment.getEvaluatedExpressionValue(formula);
			if (teval != null) {
				if (teval.equalsIgnoreCase("true")) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}


	private boolean isDefectCodeEnabled (List < Field > fieldData,int index){
		// Reads the _fieldData field rather than the fieldData argument. Returns true when any
		// attribute named showFilterDefectCodes, in any case, has the value Y or y.
		if (_fieldData != null && _fieldData.size() > 0 && _fieldData.get(index) != null &&
				_fieldData.get(index).getAttrs() != null && _fieldData.get(index).getAttrs().size() > 0) {
			for (FieldProperties property : _fieldData.get(index).getAttrs()) {
				if (property.getName() != null && property.getName().equalsIgnoreCase("showFilterDefectCodes") &&
						property.getValue() != null && property.getValue().equalsIgnoreCase("Y")) {
					return true;
				}
			}
		}

		return false;
	}


	/**
	 * Case having fields with empty value need to strip so methods is handling that.
	 */
	private String[] removeEmptyAndNullValues (String[]strings){
		// Keeps non-null, non-empty strings in their original order; strings of only spaces are
		// kept. A null input is returned as null.
		if (strings != null) {
			List<String> newStringList = new ArrayList<String>();
			for (String str : strings) {
				if (str != null && str.length() > 0) {
					newStringList.add(str);
				}
			}
			strings = newStringList.toArray(new String[newStringList.size()]);
		}
		return strings;
	}
}
