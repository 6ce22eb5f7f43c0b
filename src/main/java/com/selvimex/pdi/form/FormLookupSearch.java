/*
 * Builds a form row for a lookup field: a bold label, a bordered row holding a single-line text
 * box and a search button, and a red validation label that starts hidden. The constructor finds
 * the field's position in the shared field list and copies the field's value into the box. On
 * every keystroke it stores the text back into that Field and revalidates the form. Pressing the
 * search button passes this widget and the typed text to the form definition screen, which runs
 * the lookup. The row and the validation label are also published in static maps on FormFragment.
 */
package com.selvimex.pdi.form;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.common.AgcoValidationHelper;
import com.selvimex.common.MizeUtil;
import com.selvimex.common.ValidationHelper;
import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.Form;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.ExpandableListFragment;
import com.selvimex.pdi.fragment.FormDefinitionFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.List;
import java.util.Map;

public class FormLookupSearch extends FormWidget {
	protected EditText _input;
	protected Map<String, String> _appMesagesMap;
	protected TextView _label;
	protected int _index;
	protected List<Field> _fieldData;
	protected AppCompatActivity _activity;
	protected Form mForm;
	protected LinearLayout lookupLayout;
	/**
	 * Read by the next constructor only: when true, that widget's row is hidden and the flag is
	 * reset to false, so one setting hides exactly one widget.
	 */
	public static boolean isHidden = false;
	
	public FormLookupSearch(final List<Field> fieldData,Form mForm, final Context context, final String name, final int id,
			final Map<String, String> appMesagesMap, final String userId) {
		
		super(context, name);
		
		_appMesagesMap = appMesagesMap;
		this.mForm=mForm;
		_activity = (AppCompatActivity) context;
		
		// A fixed height of 25 dp, converted to pixels, shared by the label and the validation
		// label.
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) MizeUtil.convertDpToPixel(25, _activity));
		
		params.setMargins(10, 0, 10, 0);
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

		lookupLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lookupLayout.setBackground(context.getResources().getDrawable(R.drawable.background_border_form_def_elements));
		layoutParams.setMargins(10,10,10,10);
		lookupLayout.setGravity(Gravity.CENTER);
		lookupLayout.setLayoutParams(layoutParams);

		
		_input = new EditText(context);
		_input.setImeOptions(EditorInfo.IME_ACTION_DONE);
		_input.setSingleLine(true);
		_input.setPadding(25,15,5,15);
		_input.setBackground(null);

		if(fieldData.get(_index).getValue()!=null)
			_input.setText(fieldData.get(_index).getValue());
		else
			_input.setText("");
		// Zero width with weight 1 lets the text box take whatever row width the search button
		// leaves.
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayoutParams.weight = 1f;
		_input.setLayoutParams(linearLayoutParams);

		_input.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Sets the shared edited flag on every keystroke, before the value is stored and
				// validated.
				ExpandableListFragment.isEdited = true;

				// The Field keeps the trimmed text, but validation below receives the untrimmed
				// text, so typing " 12 " stores "12" and validates " 12 ".
				_fieldData.get(_index).setValue(_input.getText().toString().trim());
				Form updatedForm;
				System.out.println("On Text change listener.....");
					// The feature check only decides which helper builds the updated form from the
					// current form and the edited field. Validation then goes through
					// ValidationHelper in both branches.
					if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
						updatedForm = AgcoValidationHelper.getUpdatedForm(FormLookupSearch.this.mForm, _fieldData.get(_index));
						ValidationHelper.validateField(_activity, updatedForm, _fieldData.get(_index), _index, _input.getText().toString());
					} else {
						updatedForm = ValidationHelper.getUpdatedForm(FormLookupSearch.this.mForm, _fieldData.get(_index));
						ValidationHelper.validateField(_activity, updatedForm, _fieldData.get(_index), _index, _input.getText().toString());
					}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		Button searchLookUp = new Button(context);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(45, 30);
		linearParams.setMargins(0,0,10,0);
		searchLookUp.setLayoutParams(linearParams);
		searchLookUp.setBackground(context.getResources().getDrawable(R.drawable.icon_search));
		lookupLayout.setWeightSum(1.0f);
		lookupLayout.addView(_input);
		lookupLayout.addView(searchLookUp);
		_layout.addView(_label);
		_layout.addView(lookupLayout);
		_layout.addView(FormFragment.validationLabels.get(_fieldData.get(_index).getId()));
		// The whole row is stored under its position in the field list, not under the field id.
		FormFragment.resultLayout.put(_index,_layout);
		//hiding a lookup field
		if (isHidden) {
			_layout.setVisibility(View.GONE);
			isHidden = false;
		}
		searchLookUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The lookup receives the box text with surrounding spaces trimmed.
				if(getValue() != null)
				{
					getDetails(getValue().trim());
				}
			}
		});
		// Validation of a preloaded value is skipped while a new inspection is being created.
		if (!ExpandableListFragment.isNewInspect) {
			if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
				AgcoValidationHelper.validateField(_activity, mForm, _fieldData.get(_index), _index, _input.getText().toString());
			} else {
				ValidationHelper.validateField(_activity, mForm, _fieldData.get(_index), _index, _input.getText().toString());
			}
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
	/**
	 * To get details of an id and display the data
	 */
	private void getDetails(String id) {
		// With no form definition instance the click does nothing. Otherwise this widget is
		// registered as the current lookup object before handleLookup runs, so the order of these
		// two calls matters.
		if(FormDefinitionFragment.instance!=null){
			FormDefinitionFragment.instance.setCurLookupClassObj(this);
			FormDefinitionFragment.instance.handleLookup(id);
			}
	}

}
