/*
 * Wraps a list of already-built form widgets in one card: a bold title, an optional "Not
 * Applicable" switch, the stacked child views and a divider. When the field's canskiprules is Y
 * the switch is shown. Toggling it writes skiprules Y or N onto the field and onto every same-id
 * field in the form's section tree, then revalidates the field list with helpers chosen by a
 * feature flag. validateResultCode evaluates hidden-attribute formulas of fields tied to the
 * checkbox at FormCheckBox._index_static. It shows or hides their layouts in FormFragment's static
 * maps.
 */
package com.selvimex.pdi.form;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.common.AgcoValidationHelper;
import com.selvimex.common.ValidationHelper;
import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.Form;
import com.selvimex.domain.form.Section;
import com.selvimex.domain.form.SectionGroup;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.ExpandableListFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.validation.FormValidatorImpl;
import com.selvimex.validation.ValidatorFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class FormFieldGroup extends FormWidget{
	
	protected TextView _label,_naLabel;
	private Switch naSwitch;
	protected AppCompatActivity _activity;
    /**
     * Holds the vertical container of child widget views; it is added to _layout below the title
     * row.
     */
    protected RelativeLayout widgetsContainerLayout=null;
    private Field _field;
    public Form mForm;
	private List<Field> _fieldList;
	/**
	 * Position used to number the AGCO title; validateResultCode may move it to the last list
	 * index.
	 */
	private int mIndex;

	public FormFieldGroup(Form form, List<Field> fieldList, Field field, String str, Context context, ArrayList<FormWidget> list, int index) {
		super(context, str);
        mForm = form;
        _fieldList = fieldList;
        _field=field;
        _activity = (AppCompatActivity) context;
        mIndex = index;       
		widgetsContainerLayout = new RelativeLayout(_activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(15, 15, 15, 15);
		widgetsContainerLayout.setLayoutParams(params);
		widgetsContainerLayout.setPadding(20, 20, 20, 20);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.setMargins(15, 15, 15, 15);
		LinearLayout inputsContainer = new LinearLayout(_activity);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		linParams.setMargins(15, 0, 15, 20);
		inputsContainer.setLayoutParams(linParams);
		inputsContainer.setOrientation(LinearLayout.VERTICAL);
		
		FormWidget widget = null;
        
        // Child views are added in the list's iteration order; Android's addView throws if a
        // widget's view already has a parent.
        Iterator<FormWidget> iterator = list.iterator();
        
		while (iterator.hasNext()) {
				widget = iterator.next();
				inputsContainer.addView(widget.getView());
		}
		
		widgetsContainerLayout.addView(inputsContainer,params1);
		
		// A field already marked skipped starts with setWidgetsVisibility(false); the switch state
		// is applied further down.
		if(_field.getSkiprules() != null && _field.getSkiprules().equals("Y")){
			setWidgetsVisibility(false);
		}
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(40, 0, 40, 0);
		LinearLayout layout=new LinearLayout(_activity);
		layout.setLayoutParams(layoutParams);
		
		LinearLayout layout1=new LinearLayout(_activity); 
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);    	
    		
    	layout1.setPadding(20, 20, 20, 0);
    	layout1.setLayoutParams(layoutParams1);    	
		layout1.setOrientation(LinearLayout.VERTICAL);
		
        _label = new TextView(context);
       
        // AGCO clients get a title numbered from 1: index 2 with text "Brakes" gives "3. Brakes",
        // because mIndex + 1 is added as ints before the string joins. Others show the text as is.
        if(!AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")){        	
        	 _label.setText(str);        	 
		}else{                     	
        	_label.setText(mIndex + 1+". "+ str);
		}

        
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        _label.setLayoutParams(params2);
        _label.setTypeface(null, Typeface.BOLD);
        _label.setPadding(15, 0, 15, 0);
        _label.setTextSize(19);
        
        _label.measure(0,0);
        @SuppressWarnings("unused")
		int noDevices = _label.getText().length()/40;
        @SuppressWarnings("unused")
		float desiredDPI = _label.getLineHeight();
        
        
				
        // Holds the "Not Applicable" label and switch; it stays GONE unless the field's
        // canskiprules is Y.
        LinearLayout naLayout = new LinearLayout(context);
    	LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	params3.weight = .001f;
    	naLayout.setLayoutParams(params3);
    	naLayout.setGravity(Gravity.RIGHT);    	
    	naLayout.setPadding(20, 0, 0, 0);
    	naLayout.setOrientation(LinearLayout.HORIZONTAL);
    	    	
		naSwitch = new Switch(context);
		naSwitch.setScaleX((float) 0.88);
		naSwitch.setScaleY((float) 0.88);
		LinearLayout.LayoutParams pms4 = new LinearLayout.LayoutParams(120, 90);
		pms4.setMargins(40, 10, 10, 0);
		naSwitch.setLayoutParams(pms4);
		naSwitch.setText("   ");
		naSwitch.setBackgroundColor(_activity.getResources().getColor(R.color.trans));
		naSwitch.setTextOff("");
		naSwitch.setTextOn("");
		naSwitch.setButtonDrawable(_activity.getResources().getDrawable(R.drawable.toggle_selector));
		naSwitch.setThumbDrawable(_activity.getResources().getDrawable(R.drawable.track_bg));
		naSwitch.setTrackDrawable(_activity.getResources().getDrawable(R.drawable.track_bg));
		// The switch takes its stored state before this listener is attached, so applying the
		// initial state below does not fire the listener. Inside the listener, setChecked
		// gets the value the switch already holds, so it does not fire again.
		naSwitch.setChecked(_field.getCanskiprules() != null && _field.getCanskiprules().equals("Y") && _field.getSkiprules() != null && _field.getSkiprules().equals("Y"));
		// Each user toggle marks the inspection as edited before applying the new skip state.
		naSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean newValue) {
				ExpandableListFragment.isEdited = true;
				setNASwitchButton(newValue);
			}
		});
				
		_naLabel = new TextView(context);
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);		
		_naLabel.setLayoutParams(params4);		
		_naLabel.setText("Not Applicable");
		_naLabel.setGravity(Gravity.CENTER_VERTICAL);
		_naLabel.setTypeface(null, Typeface.BOLD);
		_naLabel.setTextSize(18);	
		
		naLayout.addView(_naLabel);
		naLayout.addView(naSwitch);
		naLayout.setVisibility(View.GONE);
		
		// The initial state goes through setNASwitchButton, so building the card also writes
		// skiprules into the form tree and runs a full validation. With canskiprules Y and
		// skiprules null, the field is set to "N".
		if(_field.getCanskiprules() != null && _field.getCanskiprules().equals("Y")){
			if(_field.getSkiprules() != null && _field.getSkiprules().equals("Y")){
				setNASwitchButton(true);			
			}else{
				setNASwitchButton(false);					
			}
			naLayout.setVisibility(View.VISIBLE);
		}
		
		// The title sits above the NA row in layout1. _layout then receives that row, the children
		// container and the divider, in that order.
		setLayout(layout1,naLayout);
		
				
		layout.addView(layout1);
		_layout.addView(layout);
		_layout.addView(widgetsContainerLayout);

		// A 10-pixel divider in the form details background colour closes the card.
		View line = new View(context);
		line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
		line.setBackground(context.getResources().getDrawable(R.color.form_detials_bg));
		_layout.addView(line);
	}
	
	/**
	 * true checks the switch, sets skiprules Y and calls setWidgetsVisibility(false); false does
	 * the reverse with N. The value is then copied to same-id fields in the form tree, and the
	 * field list is revalidated.
	 */
	private void setNASwitchButton(boolean flag){
		if(flag){
			naSwitch.setChecked(true);
			_field.setSkiprules("Y");
			setWidgetsVisibility(false);
		}else{
			naSwitch.setChecked(false);
			_field.setSkiprules("N");
			setWidgetsVisibility(true);
		}
		// Propagate the skip rule to the matching field in the form tree
		if(mForm.getSectionGroups() != null) {
			for(int sgIndex=0; sgIndex<mForm.getSectionGroups().size(); sgIndex++) {
				if(mForm.getSectionGroups().get(sgIndex) != null) {
					if(mForm.getSectionGroups().get(sgIndex).getSections() != null) {
						for(int sIndex=0; sIndex<mForm.getSectionGroups().get(sgIndex).getSections().size(); sIndex++) {
							if(mForm.getSectionGroups().get(sgIndex).getSections().get(sIndex).getFields() != null) {
								for(int fIndex=0; fIndex<mForm.getSectionGroups().get(sgIndex).getSections().get(sIndex).getFields().size(); fIndex++) {
									if(mForm.getSectionGroups().get(sgIndex).getSections().get(sIndex).getFields().get(fIndex).getFieldList() != null) {
										if(_field.getId() == mForm.getSectionGroups().get(sgIndex).getSections().get(sIndex).getFields().get(fIndex).getId()) {
											mForm.getSectionGroups().get(sgIndex).getSections().get(sIndex).getFields().get(fIndex).setSkiprules(_field.getSkiprules());
										}
										for(int subF=0; subF<mForm.getSectionGroups().get(sgIndex).getSections().get(sIndex).getFields().get(fIndex).getFieldList().size(); subF++) {
											Field field1 = mForm.getSectionGroups().get(sgIndex).getSections().get(sIndex).getFields().get(fIndex).getFieldList().get(subF);
											if(_field.getId() == field1.getId()) {
												mForm.getSectionGroups().get(sgIndex).getSections().get(sIndex).getFields().get(fIndex).getFieldList().get(subF).setSkiprules(_field.getSkiprules());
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
			// Validation runs after the tree is updated, so it sees the new skip value.
			if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
				AgcoValidationHelper.validateForm(_activity, mForm, _fieldList);
			} else {
				ValidationHelper.validateForm(_activity, mForm, _fieldList);
			}
	}
	
	/**
	 * The body is empty, so in this class toggling the switch changes only the field data and
	 * validation, not the child views.
	 */
	public  void setWidgetsVisibility(boolean visible) {
    }	
    
    /**
     * Called once from the constructor to put the title above the NA row.
     */
    public void setLayout(LinearLayout layout, LinearLayout naLayout){
    	layout.addView(_label);
    	layout.addView(naLayout);
    }

	public void validateResultCode(Form form) {
		System.out.println("Index in FieldGroup: "+mIndex);
		// For non-AGCO clients, if the field at mIndex has any canskiprules value, mIndex moves to
		// the last list position and stays there for later calls.
		if(_fieldList.size() > mIndex) {
			if(_fieldList.get(mIndex).getCanskiprules() != null && !AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")){
				mIndex = _fieldList.size()-1;
			}
		}
		
        // Runs only when a checkbox position is recorded in the static FormCheckBox._index_static
        // and falls inside this list. The field ids returned are compared as strings with each
        // field's id.
        if(FormCheckBox._index_static != -1 && _fieldList.size() > FormCheckBox._index_static) {
        	List<String> depFields= ValidatorFactory.getFormValidator().getFormulaFields(_fieldList.get(FormCheckBox._index_static), _fieldList);
        	for(int df=0; df<depFields.size();df++) {
        		for(int i=0;i<_fieldList.size();i++) {
        			if(depFields.get(df).equalsIgnoreCase(""+_fieldList.get(i).getId())) {
        				if (_fieldList.get(i).getAttrs() != null && _fieldList.get(i).getAttrs().size() > 0) {
        					for(int j=0; j<_fieldList.get(i).getAttrs().size(); j++) {
        						// Only a hidden attribute with value Y and a formula that is
        						// neither null nor a single space is evaluated.
        						if(_fieldList.get(i).getAttrs().get(j).getName().equalsIgnoreCase("hidden")) {
        							if(_fieldList.get(i).getAttrs().get(j).getValue().equalsIgnoreCase("Y")) {
        								if(_fieldList.get(i).getAttrs().get(j).getFormula() != null && !_fieldList.get(i).getAttrs().get(j).getFormula().equalsIgnoreCase(" ")) {
        									String formula = FormValidatorImpl.stripFormula(_fieldList.get(i).getAttrs().get(j).getFormula());
											// The shared flags are reset before each evaluation
											// and set again only when the field is hidden, so
											// after the loops they hold the result of the last
											// evaluated field.
											FormSpinner.isHidden = false;
											FormAttachmentsView.isHidden = false;
											FormEditText.isHidden = false;					
        									// When the formula holds, the field is hidden through
        									// FormFragment.hideField. Its result-code, result and
        									// checkbox layouts at list index i are set GONE, and
        									// otherwise made visible again. The index matches how
        									// FormEditText registers resultLayout.
        									if(processFormula(formula)) {
        										FormFragment.hideField(_fieldList.get(i).getType(),_fieldList.get(i).getId());
												FormSpinner.isHidden = true;
												FormAttachmentsView.isHidden = true;
												FormEditText.isHidden = true;
        										if(FormFragment.resultCodeLayout.get(i) != null) {
        											FormFragment.resultCodeLayout.get(i).setVisibility(View.GONE);
        										}
        										if(FormFragment.resultLayout.get(i) != null) {
        											FormFragment.resultLayout.get(i).setVisibility(View.GONE);
        										}
        										if(FormFragment.checkBoxLayout.get(i) != null) {
        											FormFragment.checkBoxLayout.get(i).setVisibility(View.GONE);
        										}
												showHideAttachment(true, i);
        									} else {
        										if(FormFragment.resultCodeLayout.get(i) != null) {
        											FormFragment.resultCodeLayout.get(i).setVisibility(View.VISIBLE);
        										}
        										if(FormFragment.resultLayout.get(i) != null) {
        											FormFragment.resultLayout.get(i).setVisibility(View.VISIBLE);
        										}
        										if(FormFragment.checkBoxLayout.get(i) != null) {
        											FormFragment.checkBoxLayout.get(i).setVisibility(View.VISIBLE);
        										}
												showHideAttachment(false, i);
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
	}
	
	/**
	 * Takes the token after the operator as the expected value and compares it with the current
	 * value of the checkbox field at FormCheckBox._index_static. The delimiters are the characters
	 * ! and =, so spaces next to the operator stay in the token. For != the comparison is exact:
	 * "x!='Y'" gives false when the value is "Y" and true for "N". == is checked only when no !=
	 * is present, and a condition with neither operator returns false.
	 */
	public boolean processFormula(String condition) {
		// Starts true so the != branch returns true unless the values match.
		boolean retValue=true;

		if(condition.contains("!=")) {
			StringTokenizer tokenizer = new StringTokenizer(condition); 		
			tokenizer.nextToken("!=");
			String opString = tokenizer.nextToken();	        			
			String cbValue =_fieldList.get(FormCheckBox._index_static).getValue();
			if(opString.equalsIgnoreCase("\"Y\"") || opString.equalsIgnoreCase("'Y'")) {
				opString ="Y";
			}
			if(opString.equalsIgnoreCase("\"N\"") || opString.equalsIgnoreCase("'N'")) {
				opString ="N";
			}
			if(opString.equals(cbValue)) {
				retValue = false;
			}
		}
		else if(condition.contains("==")) {
			StringTokenizer tokenizer = new StringTokenizer(condition); 		
			tokenizer.nextToken("==");
			String opString = tokenizer.nextToken();	        			
			String cbValue =_fieldList.get(FormCheckBox._index_static).getValue();
			// For ==, both quote styles are stripped and the comparison ignores case, so "y"
			// matches 'Y'.
			if(opString.equalsIgnoreCase("\"Y\"") || opString.equalsIgnoreCase("'Y'")) {
				opString ="Y";
			}
			if(opString.equalsIgnoreCase("\"N\"") || opString.equalsIgnoreCase("'N'")) {
				opString ="N";
			}
			if(opString.equalsIgnoreCase(cbValue)) {
				retValue = true;
			} else {
				retValue = false;
			}
		}
		else {
			retValue = false;
		}
		return retValue;
	}

	/**
	 * Empty here; validateResultCode calls it with true when a field is hidden and false when
	 * shown.
	 */
	public void showHideAttachment(boolean flag, int index){

	}
}
