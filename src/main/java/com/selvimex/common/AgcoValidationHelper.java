/*
 * Validates form fields and keeps each field's error text in step in two places: the app-error map
 * inside the validation response held by MainActivity, and the labels in
 * FormFragment.validationLabels keyed by field id. validateField and validateForm run the form
 * validator from ValidatorFactory, passing the current app messages, join each field's error
 * strings, then call addAppMessagesMap or removeAppMessagesMap and show or hide the matching
 * label. Error maps use the field id written as a string as their key. getUpdatedForm copies a
 * changed value into the matching nested field of a form. The static methods all rely on
 * MainActivity's instance and its validation response.
 */
package com.selvimex.common;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.domain.ValidateResponse;
import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.Form;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.form.FormFragment;
import com.selvimex.pdi.form.FormWidget;
import com.selvimex.validation.ValidatorFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AgcoValidationHelper extends FormWidget {

    /**
     * Overwritten with the activity argument by each static method that takes one.
     */
    private static AppCompatActivity mActivity;

    /**
     * Only context and title are passed to the superclass; the other arguments are not stored.
     */
    public AgcoValidationHelper(Context context, String title, Form form, Field field, int value, String type){
        super(context, title);
    }

    public static void validateField(AppCompatActivity activity, Form form, Field newField, int value, String type){
        mActivity = activity;
        ValidateResponse oldVR = new ValidateResponse();
        ValidateResponse mNewVR = new ValidateResponse();
        // Only the app messages of the current response are copied into the response handed to the
        // validator.
        oldVR.setAppMessages(MainActivity.getMainActivityInstance().getValidationResponse().getAppMessages());


        mNewVR = ValidatorFactory.getFormValidator().validateFieldvalue(form,newField,oldVR,type, ApplicationContext.localeLabelsMap);

        Map<String, List<String>> errorMap = mNewVR.getErrorMessages();
        List<String> errorMessagesList = new ArrayList<>();
        String errorStr = "";
        // The field's error strings are joined with no separator, so ["Required", "Too long"]
        // becomes "RequiredToo long".
        if(errorMap.size()>0){
            List<String> errorList;
            errorList = errorMap.get(""+newField.getId());
            if(errorList!=null && errorList.size()>0){
                for(int j=0;j<errorList.size();j++) {
                    errorStr += errorList.get(j);
                }
            }
        }
        // A non-empty result records the error and shows the label. An empty one, which includes a
        // field absent from the error map, clears the entry and hides the label.
        if(errorStr!=null && errorStr.length()>0) {
            addAppMessagesMap(mActivity,newField,errorStr);
            if (FormFragment.validationLabels.get(newField.getId()) != null)
            {
                FormFragment.validationLabels.get(newField.getId()).setText(errorStr);
                FormFragment.validationLabels.get(newField.getId()).setVisibility(View.VISIBLE);
            }
        }
        else{
            removeAppMessagesMap(mActivity,newField);
            if(FormFragment.validationLabels.get(newField.getId()) !=null){
                FormFragment.validationLabels.get(newField.getId()).setVisibility(View.GONE);
            }
        }

    }
    /**
     * Validates the whole form but refreshes only the fields in fieldList.
     */
    public static void validateForm(AppCompatActivity activity, Form form, List<Field> fieldList){
        mActivity = activity;
        ValidateResponse oldVR = new ValidateResponse();
        oldVR.setAppMessages(MainActivity.getMainActivityInstance().getValidationResponse().getAppMessages());


        ValidateResponse mNewVR = ValidatorFactory.getFormValidator().validateFormValues(form, oldVR, ApplicationContext.localeLabelsMap);
        Map<String, List<String>> errorMap = mNewVR.getErrorMessages();
        // Every listed field is cleared and hidden first, so fields that now pass end up hidden;
        // the second pass then adds errors back only for ids found in errorMap.
        for(int i =0;i<fieldList.size();i++){
            removeAppMessagesMap(mActivity,fieldList.get(i));
            if(FormFragment.validationLabels.get(fieldList.get(i).getId())!=null){
                FormFragment.validationLabels.get(fieldList.get(i).getId()).setVisibility(View.GONE);
            }
        }
        // Each string key is compared with every field id, so a key for a field outside fieldList
        // is ignored. Integer.parseInt(key) therefore equals the matched field's id when it is
        // used for the label lookup.
        for (String key : errorMap.keySet()) {
            for(int s = 0;s<fieldList.size();s++)
                {
                    if(key.equals(""+fieldList.get(s).getId())){
                        List<String> errorMessagesList = new ArrayList<>();
                        String errorStr = "";
                        errorMessagesList = errorMap.get(""+fieldList.get(s).getId());
                        if(errorMessagesList!=null && errorMessagesList.size()>0){
                            for(int m=0;m<errorMessagesList.size();m++)
                                errorStr+=errorMessagesList.get(m);
                        }
                        if(errorStr!=null && errorStr.length()>0) {
                            addAppMessagesMap(mActivity, fieldList.get(s), errorStr);
                            if (FormFragment.validationLabels.get(Integer.parseInt(key)) != null) {
                                FormFragment.validationLabels.get(Integer.parseInt(key)).setText(errorStr);
                                FormFragment.validationLabels.get(Integer.parseInt(key)).setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            removeAppMessagesMap(mActivity, fieldList.get(s));
                            if (FormFragment.validationLabels.get(fieldList.get(s).getId()) != null) {
                                FormFragment.validationLabels.get(fieldList.get(s).getId()).setVisibility(View.GONE);
                            }
                        }
                    }
                }
        }
    }
    /**
     * Walks section groups, sections, fields and each field's own fieldList, setting newField's
     * value on every nested field with the same id; the entries of getFields are not compared
     * themselves, only their nested lists. The form is changed in place, and the same instance is
     * returned.
     */
    public static Form getUpdatedForm(Form form, Field newField){
        if(form.getSectionGroups()!=null){
            for(int i=0;i< form.getSectionGroups().size();i++){
                //section loop
                if(form.getSectionGroups().get(i)!=null)
                    if(form.getSectionGroups().get(i).getSections()!=null){
                        for(int s=0;s<form.getSectionGroups().get(i).getSections().size();s++){
                            if(form.getSectionGroups().get(i).getSections().get(s).getFields()!=null){
                                for(int j=0;j<form.getSectionGroups().get(i).getSections().get(s).getFields().size();j++){
                                    if(form.getSectionGroups().get(i).getSections().get(s).getFields().get(j).getFieldList()!=null){
                                        for (int f = 0; f < form.getSectionGroups().get(i).getSections().get(s).getFields().get(j).getFieldList().size(); f++) {
                                            if (newField.getId() == form.getSectionGroups().get(i).getSections().get(s).getFields().get(j).getFieldList().get(f).getId()) {
                                                Field f_field = form.getSectionGroups().get(i).getSections().get(s).getFields().get(j).getFieldList().get(f);
                                                f_field.setValue(newField.getValue());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
            }
        }

        return form;
    }
    /**
     * Stores the message under the field id as a string, replacing any earlier message for that
     * field, and writes the response back to MainActivity.
     */
    public static void addAppMessagesMap(AppCompatActivity activity, Field newField,String message){
        mActivity = activity;
        ValidateResponse oldVR = MainActivity.getMainActivityInstance().getValidationResponse();
        Map<String, String> errorMap = oldVR.getAppErrorMessages();
        errorMap.put(""+newField.getId(),message);
        oldVR.setAppErrorMessages(errorMap);
        MainActivity.getMainActivityInstance().setValidationResponse(oldVR);
    }
    /**
     * Removes the entry whose key equals the field id through the iterator, which avoids the
     * ConcurrentModificationException a direct map removal during iteration would cause.
     */
    public static void removeAppMessagesMap(AppCompatActivity activity,Field newField){
        mActivity = activity;
        ValidateResponse oldVR = MainActivity.getMainActivityInstance().getValidationResponse();
        Map<String, String> errorMap = oldVR.getAppErrorMessages();
        if(oldVR!=null) {
            Iterator<Map.Entry<String, String>>
                    itr = errorMap.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry<String, String> entry = itr.next();
                if(entry!=null) {
                    if(entry.getKey()!=null) {
                        if (entry.getKey().equals(""+newField.getId())) {
                            itr.remove();
                        }
                    }
                }
            }
        }
        oldVR.setAppErrorMessages(errorMap);
        MainActivity.getMainActivityInstance().setValidationResponse(oldVR);
    }
}
