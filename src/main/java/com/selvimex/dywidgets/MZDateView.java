/*
 * Builds one date-entry row of a dynamic form from field metadata: a label, a required marker, the
 * date text, a calendar icon, and an error icon that shows or hides a message. getView inflates
 * the layout, fills the text from the domain value under the field's mapModalKey, and wires taps
 * to a date picker fragment. Choosing a date writes the formatted text back to the view and
 * replaces the activity's domain JSON string. Editing is switched off when MZBaseDyActivity.MODE
 * is the view-mode constant.
 */
package com.selvimex.dywidgets;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.MZStyleUtils;
import com.selvimex.common.UIException;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MZDateView extends MZDynamicView {

    /**
     * One static Calendar shared by every row and picker; onDateSet writes the chosen date into
     * it, so the next picker opens at the last picked date instead of today.
     */
    static final private Calendar calendar =Calendar.getInstance();

    AppCompatActivity mzContext;

    ArrayList<MZMetaAttrs> attrArr;

    TextView iscompulsoryText,dateText,lableText,mzdate_view_ttf_calendar_icon,date_error_msg,mz_date_icon;

    LinearLayout dateValueLinearLayout;
    Typeface typeface;
    LayoutInflater mzInfalter;

    MZDomainUtils domUtils;

    /**
     * The widget fields stay null until getView runs, so the setters below do nothing before then.
     */
    public MZDateView(AppCompatActivity mzContext, MZMetaField fieldObj, MZDomainUtils domUtils) {
        this.mzContext = mzContext;
        this.mzInfalter= (LayoutInflater)mzContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fieldObj =fieldObj;
        typeface=Typeface.createFromAsset(mzContext.getAssets(),
                "fonts/ccmize.ttf");
        attrArr = fieldObj.getAttrs();
        this.domUtils = domUtils;
    }
    @Override
    public View getView(int index) throws UIException {
        View lazyView=mzInfalter.inflate(R.layout.mzdate_view_layout,null);
        lableText=(TextView) lazyView.findViewById(R.id.mzdate_view_lable_text);

        mz_date_icon=(TextView)lazyView.findViewById(R.id.mz_date_icon);
        mz_date_icon.setTypeface(typeface);
        date_error_msg=(TextView)lazyView.findViewById(R.id.date_error_msg);

        iscompulsoryText=(TextView) lazyView.findViewById(R.id.iscompulsoryText);
        dateText=(TextView) lazyView.findViewById(R.id.mzdate_view_edit_text);
        dateValueLinearLayout = (LinearLayout) lazyView.findViewById(R.id.dateValueLinearLayout);
        // Without a "required" attribute, getValueForKey falls back to the map modal key, so the
        // marker shows only if that key reads "Y"; with neither, it stays hidden.
        if(getValueForKey("required") != null && getValueForKey("required").equalsIgnoreCase("Y"))
        iscompulsoryText.setVisibility(View.VISIBLE);
        else
            iscompulsoryText.setVisibility(View.GONE);

        // The label is left as the layout default when no localized text is present.
        if(fieldObj.getLabel().getIntl() != null)
        lableText.setText(MZDomainUtils.getDispValue(fieldObj.getLabel().getIntl(),0));
        setValueFromDomain(MZDomainUtils.getValueFrmAttrs("mapModalKey",attrArr),dateText,domUtils);
        mzdate_view_ttf_calendar_icon= (TextView) lazyView.findViewById(R.id.mzdate_view_ttf_calendar_icon);
        // The icon and the date text both open the same picker; a new fragment is made per tap,
        // bound to this row's dateText and attributes.
        mzdate_view_ttf_calendar_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MZDatePickerFragment datePicker = new MZDatePickerFragment(mzContext,dateText,domUtils,attrArr);

                datePicker.show(mzContext.getFragmentManager(), "datePicker");
            }
        });
       dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MZDatePickerFragment datePicker = new MZDatePickerFragment(mzContext,dateText,domUtils,attrArr);

                datePicker.show(mzContext.getFragmentManager(), "datePicker");
            }
        });

        MZStyleUtils.loadDateStyle(lableText,dateText,mzdate_view_ttf_calendar_icon,iscompulsoryText,typeface);


        // Offset ids by index so repeated date views keep distinct ids
        lableText.setId(lableText.getId()+index);
        iscompulsoryText.setId(iscompulsoryText.getId()+index);
        dateText.setId(dateText.getId()+index);
        mzdate_view_ttf_calendar_icon.setId(mzdate_view_ttf_calendar_icon.getId()+index);
        // In view mode the row is read-only and the calendar icon is hidden; otherwise both are
        // enabled and the icon is shown.
        if(MZBaseDyActivity.MODE == MZBaseDyActivity.VIEW_MODE_CONSTATNT) {
            dateText.setEnabled(false);
            mzdate_view_ttf_calendar_icon.setEnabled(false);
            mzdate_view_ttf_calendar_icon.setVisibility(View.GONE);
            dateValueLinearLayout.setBackgroundResource(R.drawable.grey_border_lightgrey_filled);

        }else {
            dateText.setEnabled(true);
            mzdate_view_ttf_calendar_icon.setEnabled(true);
            mzdate_view_ttf_calendar_icon.setVisibility(View.VISIBLE);
            dateValueLinearLayout.setBackgroundResource(R.drawable.grey_border_trans);

        }
        // Tapping the error icon flips the message between visible and gone, so the message is
        // only ever revealed by this tap.
        mz_date_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(date_error_msg.getVisibility() == View.VISIBLE) {
                    date_error_msg.setVisibility(View.GONE);
                } else {
                    date_error_msg.setVisibility(View.VISIBLE);
                }


            }
        });
        // Runs last, after ids and mode are settled, so the error icon reflects the current error
        // map.
        setErrorMessage();

        return lazyView;
    }

    /**
     * Requires the context to be an MZBaseDyActivity. Outside view mode it looks up the error for
     * this field's mapModalKey; a found message with a short description colors the icon and text
     * by severity, and an absent or null entry hides the icon. A message without a short
     * description leaves the icon as it was.
     */
    private void setErrorMessage() {
        if(MZBaseDyActivity.MODE != MZBaseDyActivity.VIEW_MODE_CONSTATNT) {
            if (((MZBaseDyActivity) mzContext).getErrorMsgMap() != null) {
                String key = MZDomainUtils.getUpdatedErrorMapKey(MZDomainUtils.getValueFrmAttrs("mapModalKey", fieldObj.getAttrs()));
                if (((MZBaseDyActivity) mzContext).getErrorMsgMap().containsKey(key) && ((MZBaseDyActivity) mzContext).getErrorMsgMap().get(key) != null) {
                    AppMessage appMessage = ((MZBaseDyActivity) mzContext).getErrorMsgMap().get(key);
                    if (appMessage != null && appMessage.getShortDesc() != null) {
                        String color = MZBaseDyActivity.componentStyle.getErrorSeverityColor().get(String.valueOf(appMessage.getSeverity()));
                        mz_date_icon.setVisibility(View.VISIBLE);
                        mz_date_icon.setTextColor(Color.parseColor(color));
                        date_error_msg.setText(appMessage.getShortDesc());
                        date_error_msg.setTextColor(Color.parseColor(color));
                    }
                } else {
                    mz_date_icon.setVisibility(View.GONE);
                }
            }
        }
    }



    /**
     * Static nested fragment; its fields are filled only by the four-argument constructor.
     */
    public static class MZDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        AppCompatActivity context;
        TextView dateTxtView;
        MZDomainUtils domUtils;
        ArrayList<MZMetaAttrs> attrArr;

        public MZDatePickerFragment() {

        }

        public MZDatePickerFragment(AppCompatActivity context, TextView dateTxtView, MZDomainUtils domUtils, ArrayList<MZMetaAttrs> attrArr) {
            this.context = context;
            this.dateTxtView = dateTxtView;
            this.domUtils = domUtils;
            this.attrArr = attrArr;
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // Recreated by the system (e.g. on rotation) through the no-arg constructor, it has no
            // field to write to, so it closes instead of showing a picker.
            if (context == null) {
                setShowsDialog(false);
                dismiss();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle bundle) {
            // The dialog opens on the date held in the shared calendar.
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog(context, this, year, month, day);
        }

        /**
         * DatePicker months are zero-based like Calendar's, so picking 3 March passes month 2 and
         * is stored unchanged. The date is formatted for the device locale, shown, and then
         * written into the domain JSON under the field's mapModalKey.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            String date = DateFormatManager.getDateFormatForLocale(context).format(calendar.getTime());
            dateTxtView.setText(date);
            try {
                ((MZBaseDyActivity)context).domObjJSonString =  domUtils.setValueAndRetUpdateJSON(MZDomainUtils.getValueFrmAttrs("mapModalKey",attrArr), date,new JSONObject(((MZBaseDyActivity)context).domObjJSonString), ((MZBaseDyActivity)context).templateJSONObject).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reads the value back through domUtils after the update, logging what the domain now
            // holds for this key.
            Log.e("SETVALUE AFTER",  " key : " +MZDomainUtils.getValueFrmAttrs("mapModalKey",attrArr)+ " # value : " + domUtils.getValue(MZDomainUtils.getValueFrmAttrs("mapModalKey",attrArr)));

        }

    }

    /**
     * A null or blank key leaves the text untouched; a present key with no domain value clears the
     * field to empty.
     */
    private void setValueFromDomain(String inKey, TextView txtField, MZDomainUtils domUtils2) {

        if(inKey != null && inKey.trim().length() >0) {
            String domVal = domUtils2.getValue(inKey);
            Log.e("MZDate", "inKey : " + inKey + " domVal : " + domVal);

            if(domVal != null) {
                txtField.setText(domVal);
            } else {
                txtField.setText("");
            }
        }


    }



    public void setLocaleLable(String lable){
        if(lableText!=null){
            lableText.setText(lable.trim());
        }
    }


    public void setLocaleHint(String hint){
        if(dateText!=null){
            dateText.setHint(hint);
        }
    }
    public void setValue(String value){
        if(dateText!=null){
            dateText.setText(value);
        }
    }

    /**
     * Returns the trimmed text, or null if getView has not run yet.
     */
    public String getValue() {
        if(dateText!=null){
            return dateText.getText().toString().trim();
        }
        return null;
    }

    /**
     * Attribute names match ignoring case and the first match wins, returning its trimmed value.
     * With no match, any key falls back to the field's map modal key rather than null.
     */
    public String getValueForKey(String key) {
        if(attrArr !=null && attrArr.size()>0) {
            for (int i = 0; i < attrArr.size(); i++) {
                if (attrArr.get(i).getName().equalsIgnoreCase(key)) {
                    return attrArr.get(i).getValue().trim();
                }
            }
        }
        return fieldObj.getMapModalKey();
    }
}
