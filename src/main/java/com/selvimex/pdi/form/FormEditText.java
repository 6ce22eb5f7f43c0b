/*
 * Builds a labelled multi-line text input for one form field, found in the shared field list by
 * id, and keeps that field's value in step with what the user types. Each text change marks the
 * inspection as edited, stores the trimmed text back into the field and validates it through
 * helpers chosen by an access-control feature flag. The constructor also registers a validation
 * label and the widget's layout in static maps on FormFragment. For existing inspections it runs a
 * first validation at once, and it shows any preloaded app message. It then applies the
 * display-only attribute and hides the layout when its id is queued in one of FormFragment's hide
 * lists.
 */
package com.selvimex.pdi.form;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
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

import java.util.List;
import java.util.Map;

public class FormEditText  extends FormWidget{
	
	/**
	 * Position of this widget's field in _fieldData; every read and write of the field's value and
	 * attributes goes through it.
	 */
	protected int _index;
	protected List<Field> _fieldData;
    protected EditText _input;
    protected TextView _label;
    protected AppCompatActivity _activity;
	protected Form mForm;

	protected Map<String, String> _appMesagesMap;
	/**
	 * Static, so one flag is shared by every FormEditText; FormFieldGroup.validateResultCode
	 * resets and sets it while evaluating hidden formulas.
	 */
	public static boolean isHidden=false;

	public FormEditText(List<Field> fieldList, Form form, Context context, String label, int id,Map<String, String> appMesagesMap, String fieldVal) {
		super(context, label);
		_appMesagesMap = appMesagesMap;
		this.mForm = form;
        _activity = (AppCompatActivity) context;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 0, 10, 0);
        
        _fieldData=fieldList;
        // The scan never breaks, so with duplicate ids the last match wins; with no match _index
        // keeps its default 0 and the first field is used.
        for(int i=0;i<_fieldData.size(); i++) {
        	if(id==_fieldData.get(i).getId()) {
        		_index=i;
        	}
        }
        
        _label = new TextView(context);       
        _label.setText(label);
        _label.setTypeface(null, Typeface.BOLD);
		_label.setTextSize(18);       
        _label.setLayoutParams(layoutParams);
        
        // The validation label is keyed by field id in a static map, replacing any label an
        // earlier widget stored under the same id; it starts empty and GONE until validation or an
        // app message fills it.
        FormFragment.validationLabels.put(_fieldData.get(_index).getId(), new TextView(context));
        FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setText("");
        FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setLayoutParams(layoutParams);
        FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setTextColor(context.getResources().getColor(R.color.red));
        FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setTextSize(16);
        FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setVisibility(View.GONE);        
        
        _input = new EditText(context);
        _input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        _input.setSingleLine(false);
        _input.setVerticalScrollBarEnabled(true);        
        _input.setPadding(25, 15, 5, 15);
        _input.setGravity(Gravity.TOP);
        // A null stored value shows as an empty box.
        if (fieldList.get(_index).getValue() != null) {
        	_input.setText(fieldList.get(_index).getValue());
        } else {
        	_input.setText("");
        } 
        _input.setMinHeight(175);
        
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(10, 0, 10, 10);
        _input.setLayoutParams(layoutParams1);
        _input.setBackground(context.getResources().getDrawable(R.drawable.background_border_form_def_elements));
        _input.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				ExpandableListFragment.isEdited = true;
				
				// The stored value is trimmed, but the validators below get the untrimmed text, so
				// typing "  12 " saves "12" while validation sees "  12 ".
				_fieldData.get(_index).setValue(_input.getText().toString().trim());
				System.out.println("On Text change listener.....");
				// The feature flag only changes which helper builds the updated form; both
				// branches then validate with ValidationHelper.validateField.
				if(AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT"))
				{
					Form dForm = AgcoValidationHelper.getUpdatedForm(mForm, _fieldData.get(_index));
					ValidationHelper.validateField(_activity, dForm, _fieldData.get(_index), _index, _input.getText().toString()); 
				}
				else
				{
					Form dForm = ValidationHelper.getUpdatedForm(mForm, _fieldData.get(_index));
					ValidationHelper.validateField(_activity, dForm, _fieldData.get(_index), _index, _input.getText().toString());
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        _layout.addView(_label);
        _layout.addView(_input);
        _layout.addView(FormFragment.validationLabels.get(_fieldData.get(_index).getId()));
        
        // The layout is keyed by list index, not field id; FormFieldGroup looks it up by the same
        // index to hide or show this widget.
        FormFragment.resultLayout.put(_index, _layout);

		// Saved inspections are validated once at build time so stored values show their errors at
		// once; new inspections wait until the user types.
		if(ExpandableListFragment.isNewInspect == false)
		{
			if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
				AgcoValidationHelper.validateField(_activity, mForm, _fieldData.get(_index), _index, _input.getText().toString());
			} else {
				ValidationHelper.validateField(_activity, mForm, _fieldData.get(_index), _index, _input.getText().toString());
			}
		}

		// When the parent or current item is flagged not applicable, preloaded messages stay
		// hidden.
		if(MainActivity.getMainActivityInstance().getParentNAFlag() || MainActivity.getMainActivityInstance().getNAFlag()){
			//DoNothing
		} else {
			// App messages are keyed by the field id as a string.
			if(_appMesagesMap.get(""+_fieldData.get(_index).getId()) != null){
				String message = _appMesagesMap.get(""+_fieldData.get(_index).getId());
				FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setText(message);
				FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setVisibility(View.VISIBLE);
			}
		}

        validateResultCode();
        
        // A hide request is consumed: the id is removed once applied, so a later widget built with
        // the same id is not hidden by the same entry.
        if(FormFragment.hideEditTextField != null && FormFragment.hideEditTextField.size() > 0) {
        	if(FormFragment.hideEditTextField.contains(""+id)) {
        		_layout.setVisibility(View.GONE);
        		FormFragment.hideEditTextField.remove(""+id);
        	}
        }

		// The text-area list is checked the same way, so an id in either list hides this widget.
		if(FormFragment.hideTextAreaField != null && FormFragment.hideTextAreaField.size() > 0) {
			if(FormFragment.hideTextAreaField.contains(""+id)) {
				_layout.setVisibility(View.GONE);
				FormFragment.hideTextAreaField.remove(""+id);
			}
		}
    }
    
    /**
     * Returns the raw, untrimmed text, unlike the trimmed value written into the field.
     */
    public String getValue() {
    	return _input.getText().toString();
    }
    
    /**
     * setText fires the text watcher, so this also marks the inspection edited, updates the field
     * value and revalidates.
     */
    public void setValue(String value) {
    	_input.setText(value);
    }
    
    public void setHint(String hint) {
    	_input.setHint(hint);
    }
	
	/**
	 * Looks for an attribute named displayonly, ignoring case. A value of Y in any case disables
	 * the input, drops its border and returns at once; any other value, null included, re-enables
	 * it with the bordered background and the scan continues, so a later displayonly=Y can still
	 * disable it.
	 */
	private void validateResultCode() {
		int index = _index;
		if (_fieldData.get(index).getAttrs() != null && _fieldData.get(index).getAttrs().size() > 0) {
	 		for(int i=0; i<_fieldData.get(index).getAttrs().size(); i++) {
	 			if(_fieldData.get(index).getAttrs().get(i).getName().equalsIgnoreCase("displayonly")) {
	 				if(_fieldData.get(index).getAttrs().get(i).getValue() != null && _fieldData.get(index).getAttrs().get(i).getValue().equalsIgnoreCase("Y")) {
	 					_input.setEnabled(false);
	 					_input.setBackground(null);
	 					return;
	 				} else {
	 					_input.setEnabled(true);
	 					_input.setBackground(_activity.getResources().getDrawable(R.drawable.background_border_form_def_elements));
	 				}
	 			}
	 		}
		}
	}
}
