/*
 * Builds a form row for a numeric field: a bold label, a bordered single-line text box with a
 * signed decimal keyboard, and a red validation label that starts hidden. The constructor finds
 * the field's position in the shared field list and copies the field's value into the box. Each
 * keystroke stores the trimmed text back into that Field and revalidates through the AGCO or the
 * default helper, chosen by an access-control feature. Losing focus on a field that has a formula
 * rebuilds the updated form again. The row, the box and the validation label are published in
 * static maps on FormFragment, and the initial value is validated as the last step of
 * construction.
 */
package com.selvimex.pdi.form;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.selvimex.validation.ValidatorFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormNumeric extends FormWidget {
	protected EditText _input;
	protected Map<String, String> _appMesagesMap;
	protected TextView _label;
	protected int _index;
	protected List<Field> _fieldData;
	protected AppCompatActivity _activity;
	protected Form mForm;
	/**
	 * Hide requests keyed by field id, checked once when the widget for that id is built.
	 */
	public static Map<Integer, Boolean> hiddenMap = new HashMap<>();
	public static boolean isHidden = false;
	
	public FormNumeric(final List<Field> fieldData,Form mForm, final Context context, final String name, final int id, final Map<String, String> appMesagesMap,final String purpose) {
		super(context, name);
		_appMesagesMap = appMesagesMap;
		this.mForm=mForm;
		_activity = (AppCompatActivity) context;
		
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		params.setMargins(10, 0, 10, 10);
		_fieldData = fieldData;
		
		// Takes the last field whose id matches, so ids 5, 7, 5 with id 5 give index 2. With no
		// match, _index stays 0 and the first field is used.
		for (int i = 0; i < fieldData.size(); i++) {
			if (id == fieldData.get(i).getId())
				_index = i;
		}
		
		_label = new TextView(context);
		_label.setText(name);
		_label.setLayoutParams(params);
		_label.setTypeface(null, Typeface.BOLD);
		_label.setTextSize(18f);

		// The validation label goes into a shared static map under the field id, replacing any
		// earlier label for that id. It stays empty and GONE until a message is set.
		FormFragment.validationLabels.put(_fieldData.get(_index).getId(), new TextView(context));
		FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setText("");
		FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setLayoutParams(params);
		FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setTextColor(context.getResources().getColor(R.color.red));
		FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setTextSize(16f);
		FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setVisibility(View.GONE);
		
		_input = new EditText(context);
		_input.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// setRawInputType changes the keyboard type without changing the key listener, so typed
		// characters are not filtered by this setting.
		_input.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		_input.setSingleLine(true);
		// Giving the view the field's id lets it be found by that id.
		_input.setId(fieldData.get(_index).getId());
		_input.setPadding(25,15,5,15);
		if(fieldData.get(_index).getValue() != null)
			_input.setText(fieldData.get(_index).getValue());
		else
			_input.setText("");
		
		// The height is a fixed 75 pixels, not dp.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,75);
		linearParams.setMargins(10, 0, 10, 10);
		_input.setLayoutParams(linearParams);
		_input.setBackground(context.getResources().getDrawable(R.drawable.background_border_form_def_elements));
		
		_input.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				ExpandableListFragment.isEdited = true;
				// The Field keeps the trimmed text, but validation receives the untrimmed text, so
				// " 12 " is stored as "12" and validated as " 12 ".
				_fieldData.get(_index).setValue(_input.getText().toString().trim());
				System.out.println("On Text change listener.....");

				Form updatedForm;
				
				// With the AGCO feature, AgcoValidationHelper does both steps. Otherwise
				// ValidationHelper builds the updated form and validates the field.
				if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
					updatedForm = AgcoValidationHelper.getUpdatedForm(FormNumeric.this.mForm, _fieldData.get(_index));
					AgcoValidationHelper.validateField(_activity, updatedForm, _fieldData.get(_index), _index, _input.getText().toString());
				} else {
					updatedForm = ValidationHelper.getUpdatedForm(FormNumeric.this.mForm, _fieldData.get(_index));
					ValidationHelper.validateField(_activity, updatedForm, _fieldData.get(_index), _index, _input.getText().toString());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});

		_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean b) {
				// Runs only when focus is lost and the field has a formula. The AGCO branch only
				// rebuilds the updated form and does not use the result. The default branch
				// validates it with validateField1.
				if (!b) {
					if (_fieldData.get(_index).getFormula() != null) {
						if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
							AgcoValidationHelper.getUpdatedForm(FormNumeric.this.mForm, _fieldData.get(_index));
						} else {
							Form updatedForm = ValidationHelper.getUpdatedForm(FormNumeric.this.mForm, _fieldData.get(_index));
							ValidationHelper.validateField1(_activity, updatedForm, _fieldData.get(_index), _index, _input.getText().toString());
						}
					}
				}
			}
		});
		_layout.addView(_label);
		_layout.addView(_input);
		_layout.addView(FormFragment.validationLabels.get(_fieldData.get(_index).getId()));
		// The row is stored under its list position, and the EditText under the field id.
		FormFragment.NumericFieldLayout.put(_index,_layout);
		FormFragment.NumericLayout.put(_fieldData.get(_index).getId(),_input);
		// Any stored entry for this id, true or false, hides the row. The entry is then set to
		// false rather than removed.
		if(hiddenMap.size()!=0 && null!=hiddenMap.get(id))
		{
			_layout.setVisibility(View.GONE);
			hiddenMap.put(_fieldData.get(_index).getId(),false);
		}
		// Show the stored validation message for this field unless an NA flag is set
		if (MainActivity.getMainActivityInstance().getParentNAFlag()
				|| MainActivity.getMainActivityInstance().getNAFlag()
				|| (_appMesagesMap.get(""+_fieldData.get(_index).getId())==null)){
			//Do nothing
		}
		else {
			// Messages are keyed by the field id as text, so id 42 is looked up as "42".
			String failedValidationMessage = _appMesagesMap.get(""+_fieldData.get(_index).getId());
			FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setText(failedValidationMessage);
			FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setVisibility(View.VISIBLE);
		}
		// Validate the initial value
		if(AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")){
			// Unlike the lookup widget, this validation also runs for new inspections.
			AgcoValidationHelper.validateField(_activity, mForm, _fieldData.get(_index), _index, _input.getText().toString());
		} else {
			ValidationHelper.validateField(_activity, mForm, _fieldData.get(_index), _index, _input.getText().toString());
		}
	}

	/**
	 * Revalidates every field named by this field's formula. Each id returned by getFormulaFields
	 * is compared, ignoring case, with every field id as text. A null value is first replaced by
	 * an empty string so toString cannot fail. Each matching field is then validated against mForm
	 * at its own index, in a nested loop over formula ids and fields.
	 */
	private void validateSpinner(final Form form) {
		List formulaFields = ValidatorFactory.getFormValidator().getFormulaFields(_fieldData.get(_index), _fieldData);
		for (int i = 0; i < formulaFields.size(); i++) {
			for (int fIndex = 0; fIndex < _fieldData.size(); fIndex++) {
				if (((String) formulaFields.get(i)).equalsIgnoreCase(_fieldData.get(fIndex).getId() + "")) {
					if (_fieldData.get(fIndex).getValue() == null) {
						_fieldData.get(fIndex).setValue("");
					}
					if(AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")){
						AgcoValidationHelper.validateField(_activity, mForm, _fieldData.get(fIndex), fIndex,_fieldData.get(fIndex).getValue().toString());
					} else {
						ValidationHelper.validateField(_activity, mForm, _fieldData.get(fIndex), fIndex,_fieldData.get(fIndex).getValue().toString());
					}
				}
			}
		}
	}

	@Override
	public String getValue() {
		return _input.getText().toString();
	}
	
	@Override
	public void setValue(String value) {
		_input.setText(value);
	}
	
	@Override
	public void setHint(String hint) {
		_input.setHint(hint);
	}

}
