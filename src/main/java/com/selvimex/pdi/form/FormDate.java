/*
 * Renders one form field as a labelled date input with a calendar button, writing every text
 * change back into the shared field list and validating it. The constructor locates the field by
 * id and registers its error label by id and its whole layout by position in FormFragment's static
 * maps. It then validates the initial text unless the inspection is new. Picking a date fills the
 * input through updateLabel, and that text change runs the same store-and-validate path as typing.
 * myCalendar carries the last picked date from one opening of the dialog to the next.
 */
package com.selvimex.pdi.form;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Widget to display date fields in the form
 */
public class FormDate extends FormWidget {
	protected EditText _input;
	protected Map<String, String> _appMesagesMap;
	protected Form mForm;
	/**
	 * Static and shared: if it is true when a FormDate is built, that widget starts hidden and
	 * clears the flag, so only the one widget is affected.
	 */
	public static boolean isHidden = false;
	protected int _index;
	protected TextView _label;
	protected List<Field> _fieldData;
	protected AppCompatActivity _activity;
	/**
	 * Starts at the current date and time and then keeps the last picked date, so the picker
	 * reopens on it.
	 */
	Calendar myCalendar = Calendar.getInstance();

	/**
	 * Constructor for FormDate widget
	 *
	 * @param context
	 * @param name
	 */
	public FormDate(final List<Field> fieldData,Form form,Context context, String name, final int id, Map<String, String> appMessages, String attrTarget){
		super(context, name);
		_appMesagesMap = appMessages;
		this.mForm = form;

		_activity= (AppCompatActivity) context;

		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 0, 10, 0);
		_fieldData=fieldData;
		// The loop does not stop at a match, so with duplicate ids the last one wins. With no
		// match, _index stays 0 and the first field is used.
		for(int Count=0;Count < fieldData.size();Count++)
		{
			if(id == fieldData.get(Count).getId())
			{
				_index=Count;
			}
		}
		//create and add label
		this._label = new TextView(context);
		this._label.setText(name);
		this._label.setLayoutParams(lp);
		this._label.setTypeface(null, Typeface.BOLD);
		this._label.setTextSize(18);
		FormFragment.validationLabels.put(_fieldData.get(_index).getId(), new TextView(context));
		FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setText("");
		FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setLayoutParams(lp);
		FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setTextColor(context.getResources().getColor(R.color.red));
		FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setTextSize(16);
		FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setVisibility(View.GONE);
		// create and add input
		this._input = new EditText(context);
		this._input.setImeOptions(EditorInfo.IME_ACTION_DONE);
		this._input.setSingleLine(true);
		this._input.setPadding(25,15,0,15);

		// The text is set before the watcher is attached, so loading the stored value neither
		// marks the list edited nor rewrites the field.
		if(fieldData.get(_index).getValue() != null)
			this._input.setText(fieldData.get(_index).getValue());
		else
			this._input.setText("");
		// Width 0 with weight 4.5 against the row's weight sum of 5 gives the input nine tenths of
		// the row; the button's 0.5 takes the rest.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, 75,4.5f);
		lp2.setMargins(10, 0, 0, 30);
		this._input.setLayoutParams(lp2);
		this._input.setBackground(context.getResources().getDrawable(R.drawable.background_border_form_def_elements));


		this._input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				ExpandableListFragment.isEdited = true;
				_fieldData.get(_index).setValue(_input.getText().toString().trim());
				System.out.println("On Text change listener.....");
				Form updatedForm = null;
				if(AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")){
					updatedForm = AgcoValidationHelper.getUpdatedForm(mForm, _fieldData.get(_index));
					ValidationHelper.validateField(_activity,updatedForm, _fieldData.get(_index),_index, _input.getText().toString());
				} else {
					updatedForm = ValidationHelper.getUpdatedForm(mForm, _fieldData.get(_index));
					ValidationHelper.validateField(_activity,updatedForm, _fieldData.get(_index),_index, _input.getText().toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable edit) {
			}
		});
		//create the layout for the input and date button
		LinearLayout layout = new LinearLayout(this._activity);
		ViewGroup.LayoutParams comLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(comLayout);
		layout.setWeightSum(5);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0,
				74,.5f);
		p.setMargins(5, 0, 10, 0);
		//create and add the date button
		final Button dateButton = new Button(this._activity);
		dateButton.setLayoutParams(p);
		dateButton.setBackgroundResource(R.drawable.calendar1);

		layout.addView(_input);
		layout.addView(dateButton);

		//create a layout for the maincontainer - label and inputlayout
		this._layout.addView(_label);
		this._layout.addView(layout);

		_layout.addView(FormFragment.validationLabels.get(_fieldData.get(_index).getId()));
		// Registered by list position, so dependency passes such as
		// FormCheckBox.validateResultCode can show or hide this widget.
		FormFragment.resultLayout.put(_index, _layout);
		if(isHidden == true)
		{
			_layout.setVisibility(View.GONE);
			isHidden = false;
		}

		// Initial validation of the loaded text runs only for an inspection that is not new, with
		// the helper chosen by the AGCO client feature.
		if(!ExpandableListFragment.isNewInspect) {
			if(AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT"))
				AgcoValidationHelper.validateField(_activity, mForm, _fieldData.get(_index), _index, _input.getText().toString());
			else
				ValidationHelper.validateField(_activity, mForm, _fieldData.get(_index), _index, _input.getText().toString());
		}

		// A message is shown only when neither the parent NA flag nor this NA flag is set.
		if(!MainActivity.getMainActivityInstance().getParentNAFlag()
				&& !MainActivity.getMainActivityInstance().getNAFlag()) {
			if (_appMesagesMap.get(_fieldData.get(_index).getId() + "") != null) {
				String messgaeText = _appMesagesMap.get(_fieldData.get(_index).getId() + "");
				FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setText(messgaeText);
				FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setVisibility(View.VISIBLE);
			}
		}
		//create and add the date picker to the click event for the date button and the input
		final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
								  int dayOfMonth) {
				// monthOfYear is zero-based, as both the picker and Calendar.MONTH use it, so no
				// offset is applied.
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateLabel();
			}
		};

		dateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DatePickerDialog(_activity, date, myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		this._input.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the input opens the same picker as the button.
				dateButton.performClick(); // on click handler
				// for date button
			}

		});
	}

	/**
	 * Method to update the date by the date picker
	 */
	private void updateLabel() {

		// Month, day and four-digit year, formatted with Locale.US; the zero-based month 0 appears
		// as 01. Setting the text fires the watcher, which stores and validates the date.
		String myFormat = "MM-dd-yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		_input.setText(sdf.format(myCalendar.getTime()));

	}

	@Override
	public String getValue() {
		// Returns the input text untrimmed, while the field list holds the trimmed text.
		return this._input.getText().toString();
	}

	@Override
	public void setValue(String value) {
		// Goes through setText, so the watcher stores and validates the new value as if it were
		// typed.
		this._input.setText(value);
	}

	/**
	 * Method to set the hint in edit text
	 *@param hint
	 */
	@Override
	public void setHint(String hint){
		this._input.setHint(hint);
	}
}
