/*
 * Builds one labelled text-entry row for a dynamic form from a field's metadata and keeps it in
 * step with the hosting activity's domain JSON. The constructor captures the activity, the field
 * and its attribute list. Either getView overload then inflates the layout, shows any stored
 * error, fills the box from the domain value or the defaultValue attribute, and wires the
 * listeners. Each text change writes the text back into the activity's domObjJSonString and sets
 * isDirty. Behaviour switches on the static MZBaseDyActivity.MODE: in view mode the box is
 * disabled and the clear icon stays hidden.
 */
package com.selvimex.dywidgets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.MZStyleUtils;
import com.selvimex.common.UIException;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MZEditTextWithLable extends MZDynamicView  {

	TextView lableText; 
	EditText valueEditText;
	TextView iscompulsoryText;
	Typeface  typeface;
	TextView mzedittxt_ttf_clear_icon;
	TextView et_error_msg,mz_et_error_icon;
	/**
	 * Must be an MZBaseDyActivity at run time, because the text watcher and setErrorMessage cast
	 * it to that type to reach the domain JSON and the error map.
	 */
	AppCompatActivity mzContext;
	LayoutInflater mzInfalter;
	MZMetaField fieldObj;
	
	/**
	 * Taken from the field at construction and searched by name through getValueForKey and
	 * MZDomainUtils.getValueFrmAttrs.
	 */
	ArrayList<MZMetaAttrs> attrArr;
	MZDomainUtils domUtils;

	LinearLayout etValueLinearLayout;
	
	
	public  MZEditTextWithLable (AppCompatActivity mzContext,MZMetaField field,MZDomainUtils domUtils){
		this.mzContext=mzContext;
		mzInfalter = (LayoutInflater)mzContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.fieldObj = field;
		// The icon font asset is loaded once per instance and applied to the clear icon, the error
		// icon and the style helper.
		this.typeface = Typeface.createFromAsset(mzContext.getAssets(), "fonts/ccmize.ttf");
		this.attrArr = field.getAttrs();
		this.domUtils = domUtils;
	}

	/**
	 * Leaves every field null, so getView would fail on the null inflater; only the three-argument
	 * constructor prepares an instance for rendering.
	 */
	public MZEditTextWithLable() {
	}

	/**
	 * Because the edit text's id becomes its layout id plus viewId, rows built with different
	 * viewIds get different edit-text ids; with viewId 5 the id is the resource id + 5.
	 */
	@Override
	public View getView(int viewId) throws UIException {

		View editTextWithLableView  = mzInfalter.inflate(R.layout.mzedittxt_with_lable_layout, null);
		
		// A failure to set the id is logged and rendering continues.
		try{
		editTextWithLableView.setId( viewId );
		}catch (Exception e) {
			Log.e("ERR----",e.getMessage());
			Log.e("ERR----"," "+System.currentTimeMillis());
		}
		
		lableText = (TextView)editTextWithLableView.findViewById(R.id.mzedittxt_lable_text);
		iscompulsoryText =(TextView)editTextWithLableView.findViewById(R.id.iscompulsoryText);
		valueEditText = (EditText)editTextWithLableView.findViewById(R.id.mzedittxt_edit_text);
		et_error_msg = (TextView)editTextWithLableView.findViewById(R.id.et_error_msg);
		mz_et_error_icon = (TextView)editTextWithLableView.findViewById(R.id.mz_et_error_icon);
		mz_et_error_icon.setTypeface(typeface);
		etValueLinearLayout = (LinearLayout)editTextWithLableView.findViewById(R.id.etValueLinearLayout);

		// Runs after the error views are looked up, since it writes into them.
		setErrorMessage();

        // Filled before the text watcher is attached, so loading the stored value neither rewrites
        // the domain JSON nor marks the row dirty.
        setValueFromDomainMap(getValueForKey("mapModalKey",attrArr),valueEditText);

		// getValueForKey falls back to the field's map modal key when there is no required
		// attribute, so the marker shows only when the resolved value equals Y, ignoring case.
		if(getValueForKey("required",attrArr) != null && getValueForKey("required",attrArr).equalsIgnoreCase("Y")){
			iscompulsoryText.setVisibility(View.VISIBLE);
		}else{
			iscompulsoryText.setVisibility(View.GONE);
		}

		// Only this overload applies a numeric inputType; any other value keeps the layout's input
		// type.
		if(getValueForKey("inputType",attrArr) != null && getValueForKey("inputType",attrArr).equalsIgnoreCase("numeric")){
			valueEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}

		if(fieldObj.getLabel().getIntl() != null){
			// Shows the entry at index 0 of the label's internationalised values.
			lableText.setText(MZDomainUtils.getDispValue(fieldObj.getLabel().getIntl(),0));
		}

		mzedittxt_ttf_clear_icon = (TextView)editTextWithLableView.findViewById(R.id.mzedittxt_ttf_clear_icon);
		mzedittxt_ttf_clear_icon.setTypeface(typeface);

		mzedittxt_ttf_clear_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing fires the watcher, which stores an empty string under the map key and
				// hides the icon again.
				valueEditText.setText("");

			}
		});
		
		
		valueEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// mode 3 is the read-only view mode
				if(s.length() > 0){
					// With text present, the clear icon shows only outside view mode; an empty box
					// hides it.
					if (MZBaseDyActivity.MODE == MZBaseDyActivity.VIEW_MODE_CONSTATNT) {
						mzedittxt_ttf_clear_icon.setVisibility(View.GONE);
					}else{
						mzedittxt_ttf_clear_icon.setVisibility(View.VISIBLE);
					}
				}else{
					mzedittxt_ttf_clear_icon.setVisibility(View.GONE);
				}
				
				// Parses the activity's whole domain JSON string, lets domUtils set the value
				// under the map key using the template, and stores the serialised result back, so
				// every change rewrites the shared string that other widgets read.
				try{
					String key= MZDomainUtils.getValueFrmAttrs("mapModalKey",attrArr);
					String value=s.toString();
					((MZBaseDyActivity)mzContext).domObjJSonString= domUtils.setValueAndRetUpdateJSON(key, value, (new JSONObject(((MZBaseDyActivity)mzContext).domObjJSonString)), ((MZBaseDyActivity)mzContext).templateJSONObject).toString();
				}catch (JSONException e) {
					// A parse failure is only logged; the typed text stays in the box and isDirty
					// is still set.
					Log.e(MZEditTextWithLable.class.getName()," - Err in onTextChanged");
					e.printStackTrace();
				}

				isDirty= true;
				
				Log.e("SETVALUE AFTER","MZLabel  key : "+MZDomainUtils.getValueFrmAttrs("mapModalKey",attrArr)
						+" # value : "+domUtils.getValue(MZDomainUtils.getValueFrmAttrs("mapModalKey",attrArr)));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Hides the icon again in view mode after any change, including one made by code.
				if (MZBaseDyActivity.MODE == MZBaseDyActivity.VIEW_MODE_CONSTATNT) {
					mzedittxt_ttf_clear_icon.setVisibility(View.GONE);
				}
			}
		});

		// Offset the edit text id by the view id
		valueEditText.setId(valueEditText.getId() + viewId );

		if (MZBaseDyActivity.MODE == MZBaseDyActivity.VIEW_MODE_CONSTATNT) {
			MZStyleUtils.loadTitleValueStyle(valueEditText,lableText, typeface, iscompulsoryText);
		}else{
			MZStyleUtils.loadTitleValueStyle(valueEditText,lableText, typeface, iscompulsoryText);
		}

		// View mode disables the box, removes the hint, hides the clear icon and uses the filled
		// grey background; edit mode enables the box with the transparent border background.
		if (MZBaseDyActivity.MODE == MZBaseDyActivity.VIEW_MODE_CONSTATNT) {
			valueEditText.setEnabled(false);
			valueEditText.setHint("");
			mzedittxt_ttf_clear_icon.setVisibility(View.GONE);
			etValueLinearLayout.setBackgroundResource(R.drawable.grey_border_lightgrey_filled);
		} else {

			valueEditText.setEnabled(true);
			etValueLinearLayout.setBackgroundResource(R.drawable.grey_border_trans);
		}

		// Each tap on the error icon switches the message line between shown and gone.
		mz_et_error_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(et_error_msg.getVisibility()==View.VISIBLE){
					et_error_msg.setVisibility(View.GONE);
				}else{
					et_error_msg.setVisibility(View.VISIBLE);
				}
			}
		});

		return editTextWithLableView;
	}

	private void setErrorMessage(){
		// Skipped in view mode or when the activity has no error map, leaving the icon and message
		// as the layout defines them.
		if(MZBaseDyActivity.MODE != MZBaseDyActivity.VIEW_MODE_CONSTATNT && ((MZBaseDyActivity) mzContext).getErrorMsgMap() != null){
			// The error map is keyed by a form of the field's mapModalKey derived through
			// getUpdatedErrorMapKey.
			String key=MZDomainUtils.getUpdatedErrorMapKey(MZDomainUtils.getValueFrmAttrs("mapModalKey",fieldObj.getAttrs()));
			if( ((MZBaseDyActivity) mzContext).getErrorMsgMap() != null && ((MZBaseDyActivity) mzContext).getErrorMsgMap().containsKey(key)
					&& ((MZBaseDyActivity) mzContext).getErrorMsgMap().get(key) != null){
				AppMessage appMsgObj = ((MZBaseDyActivity) mzContext).getErrorMsgMap().get(key);
				if(appMsgObj != null && appMsgObj.getShortDesc() != null){
					mz_et_error_icon.setVisibility(View.VISIBLE);
					// The severity number becomes a string key that picks a colour from the
					// component style's severity map; the same colour tints both the icon and the
					// message.
					String color =MZBaseDyActivity.componentStyle.getErrorSeverityColor().get(String.valueOf(appMsgObj.getSeverity()));
					mz_et_error_icon.setTextColor(Color.parseColor(color));
					et_error_msg.setText(appMsgObj.getShortDesc());
					et_error_msg.setTextColor(Color.parseColor(color));
				}
			}else{
				// With no entry for the key the icon is hidden; an entry that lacks a short
				// description leaves the icon as it was.
				mz_et_error_icon.setVisibility(View.GONE);
			}
		}

	}


	
	
	/**
	 * Unlike setValueFromDomainMap, a missing or literal "null" domain value clears the box
	 * instead of falling back to a defaultValue attribute.
	 */
	private void setValueFromDomain(String key,EditText valueEditText,MZDomainUtils domainObjUtils ){
		if(key != null && key.trim().length() > 0){
			String domVal = domainObjUtils.getValue(key);
			Log.e("MZEDIT","inKey : "+ key+" domVal : "+domVal);
			if(domVal != null && !domVal.equalsIgnoreCase("null")){
				valueEditText.setText(domVal);
			}else{
				valueEditText.setText("");
			}
		
		}
	}


	public void setLocaleLable(String label) {
		// Does nothing before getView has created the label view.
		if(lableText != null)lableText.setText(label.trim());
	}

	public void setLocaleHint(String hint) {
		if(valueEditText != null)valueEditText.setHint(hint);
	}

	public String getValue() {
		// Trimmed, so leading or trailing spaces are not reported; returns null before getView.
		if(valueEditText != null)return valueEditText.getText().toString().trim();
		else return null;
	}

	public void setValue(String value) {
		// Passes through the watcher, so the domain JSON is updated and isDirty set, just as when
		// the user types.
		if(valueEditText != null)valueEditText.setText(value);
		
	}


	/**
	 * Builds the row the same way as getView(int), except that the numeric inputType attribute is
	 * not applied and setSingleLine receives isDirtySingleLine.
	 */
	@Override
	public View getView(int viewId, boolean isDirtySingleLine) throws UIException {

		View editTextWithLableView  = mzInfalter.inflate(R.layout.mzedittxt_with_lable_layout, null);
		
		try{
		editTextWithLableView.setId( viewId );
		}catch (Exception e) {
			Log.e("ERR----",e.getMessage());
			Log.e("ERR----"," "+System.currentTimeMillis());
		}
		
		lableText = (TextView)editTextWithLableView.findViewById(R.id.mzedittxt_lable_text);
		iscompulsoryText =(TextView)editTextWithLableView.findViewById(R.id.iscompulsoryText);
		valueEditText = (EditText)editTextWithLableView.findViewById(R.id.mzedittxt_edit_text);
		et_error_msg = (TextView)editTextWithLableView.findViewById(R.id.et_error_msg);
		mz_et_error_icon = (TextView)editTextWithLableView.findViewById(R.id.mz_et_error_icon);
		mz_et_error_icon.setTypeface(typeface);
		etValueLinearLayout = (LinearLayout)editTextWithLableView.findViewById(R.id.etValueLinearLayout);
		
		setErrorMessage();
		
        setValueFromDomainMap(getValueForKey("mapModalKey",attrArr),valueEditText);

		if(getValueForKey("required",attrArr) != null && getValueForKey("required",attrArr).equalsIgnoreCase("Y")){
			iscompulsoryText.setVisibility(View.VISIBLE);
		}else{
			iscompulsoryText.setVisibility(View.GONE);
		}

		if(fieldObj.getLabel().getIntl() != null){
			lableText.setText(MZDomainUtils.getDispValue(fieldObj.getLabel().getIntl(),0));
		}

		mzedittxt_ttf_clear_icon = (TextView)editTextWithLableView.findViewById(R.id.mzedittxt_ttf_clear_icon);
		mzedittxt_ttf_clear_icon.setTypeface(typeface);

		mzedittxt_ttf_clear_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				valueEditText.setText("");

			}
		});
		
		valueEditText.setSingleLine(isDirtySingleLine);
		
		valueEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if(s.length() > 0){
					if (MZBaseDyActivity.MODE == MZBaseDyActivity.VIEW_MODE_CONSTATNT) {
						mzedittxt_ttf_clear_icon.setVisibility(View.GONE);
					}else{
						mzedittxt_ttf_clear_icon.setVisibility(View.VISIBLE);
					}
				}else{
					mzedittxt_ttf_clear_icon.setVisibility(View.GONE);
				}
				
				try{
					String key= MZDomainUtils.getValueFrmAttrs("mapModalKey",attrArr);
					String value=s.toString();
					((MZBaseDyActivity)mzContext).domObjJSonString= domUtils.setValueAndRetUpdateJSON(key, value, (new JSONObject(((MZBaseDyActivity)mzContext).domObjJSonString)), ((MZBaseDyActivity)mzContext).templateJSONObject).toString();
				}catch (JSONException e) {
					Log.e(MZEditTextWithLable.class.getName()," - Err in onTextChanged");
					e.printStackTrace();
				}

				isDirty= true;
				
				Log.e("SETVALUE AFTER","MZLabel  key : "+MZDomainUtils.getValueFrmAttrs("mapModalKey",attrArr)
						+" # value : "+domUtils.getValue(MZDomainUtils.getValueFrmAttrs("mapModalKey",attrArr)));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (MZBaseDyActivity.MODE == MZBaseDyActivity.VIEW_MODE_CONSTATNT) {
					mzedittxt_ttf_clear_icon.setVisibility(View.GONE);
				}
			}
		});

		// Offset the edit text id by the view id
		valueEditText.setId(valueEditText.getId() + viewId );

		if (MZBaseDyActivity.MODE == MZBaseDyActivity.VIEW_MODE_CONSTATNT) {
			MZStyleUtils.loadTitleValueStyle(valueEditText,lableText, typeface, iscompulsoryText);
		}else{
			MZStyleUtils.loadTitleValueStyle(valueEditText,lableText, typeface, iscompulsoryText);
		}

		if (MZBaseDyActivity.MODE == MZBaseDyActivity.VIEW_MODE_CONSTATNT) {
			valueEditText.setEnabled(false);
			valueEditText.setHint("");
			mzedittxt_ttf_clear_icon.setVisibility(View.GONE);
			etValueLinearLayout.setBackgroundResource(R.drawable.grey_border_lightgrey_filled);
		} else {

			valueEditText.setEnabled(true);
			etValueLinearLayout.setBackgroundResource(R.drawable.grey_border_trans);
		}

		mz_et_error_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(et_error_msg.getVisibility()==View.VISIBLE){
					et_error_msg.setVisibility(View.GONE);
				}else{
					et_error_msg.setVisibility(View.VISIBLE);
				}
			}
		});

		return editTextWithLableView;
	}

	/**
	 * Returns the trimmed value of the first attribute whose name matches key, ignoring case. With
	 * a null or empty list, or no match, it returns fieldObj.getMapModalKey() whatever key was
	 * asked for. Example: asking for inputType on a field with no such attribute yields the map
	 * modal key.
	 */
	public String getValueForKey( String key,ArrayList<MZMetaAttrs> attrs){
		if(attrs != null && attrs.size() > 0 ){
			for(int i=0;i<attrs.size();i++){
				if(attrs.get(i).getName().equalsIgnoreCase(key)){
					return attrs.get(i).getValue().trim();
				}
			}
		}
		return fieldObj.getMapModalKey();
	}
	
	/**
	 * Uses the domain value when it is non-blank, otherwise a non-blank defaultValue attribute,
	 * otherwise leaves the box unchanged; a null or blank key does nothing. Example: a domain
	 * value of two spaces with defaultValue 10 shows 10.
	 */
	private void setValueFromDomainMap(String key, EditText editText) {
		if(key != null && key.trim().length() > 0){
			String domVal = domUtils.getValue(key);
			Log.e("MZEDIT","inKey : "+ key+" domVal : "+domVal);
			if(domVal != null && domVal.trim().length()  > 0){
				editText.setText(domVal);
			}
			else{
				String defValue=MZDomainUtils.getValueFrmAttrs("defaultValue",fieldObj.getAttrs());
				if(defValue != null && defValue.trim().length() > 0){
					editText.setText(defValue);
				}
			}
		}
		
	}
	
}
