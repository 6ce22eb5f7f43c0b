/*
 * Builds a multi-line text entry row for one form field: a bold title, an editable box and a red
 * validation message, stacked in the inherited _layout. The constructor finds the field's position
 * in fieldData by id, seeds the box from the field's stored value, and registers the message view
 * and the row in FormFragment's static maps so other code can reach them. Each edit writes the
 * trimmed text back into the Field and runs validation through AgcoValidationHelper or
 * ValidationHelper, chosen by the FEATURE_AGCO_CLIENT feature check. At build time it may also
 * validate the initial value, show a stored message, or hide the row once.
 */
package com.selvimex.pdi.form;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class FormTextArea extends FormWidget {
    public static boolean isHidden = false;

    protected TextView _label;
    protected EditText _input;
    protected AppCompatActivity _activity;
    protected List<Field> _fieldData;
    protected int _index;
    protected Map<String, String> _appMesagesMap;
    protected Form mForm;
    public FormTextArea(
            @NonNull List<Field> fieldData, Form form, @NonNull Context context,
            @NonNull String groupTitle,int fieldId, Map<String, String> appMesagesMap,
            String labelName) {
        super(context, groupTitle);
        this._appMesagesMap = appMesagesMap;
        this.mForm = form;
        _activity = ((AppCompatActivity) context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        lp.setMargins(10,0,10,0);
        this._fieldData = fieldData;
        // Linear scan for the field with this id; if ids repeat, the last match wins, and if none
        // matches _index stays 0, so the row binds to the first field.
        for (int index = 0; index < fieldData.size(); index++){
            if(fieldId == fieldData.get(index).getId()){
                _index = index;
            }
        }
        _label = new TextView(context);
        _label.setText(groupTitle);
        _label.setSingleLine(false);
        _label.setLayoutParams(lp);
        _label.setTypeface(null, Typeface.BOLD);
        _label.setTextSize(18);
        // Puts a new label into the shared static map under this field's id, replacing any label
        // an earlier widget stored for the same id; it starts empty and GONE until validation or a
        // stored message fills it.
        FormFragment.validationLabels.put(this._fieldData.get(_index).getId(), new TextView(context));
        FormFragment.validationLabels.get(this._fieldData.get(_index).getId())
                .setText("");
        FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setLayoutParams(lp);
        FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setTextColor(
                context.getResources().getColor(R.color.red)
        );
        FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setTextSize(16);
        FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setVisibility(View
                .GONE);
        _input = new EditText(context);
        _input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        _input.setSingleLine(false);
        _input.setPadding(25, 15, 5, 15);
        // A null stored value is shown as an empty box.
        if (fieldData.get(_index).getValue() != null) {
            _input.setText(fieldData.get(_index).getValue());
        } else
            _input.setText("");

         // Height is a fixed 175 raw pixels, not dp, so the box's physical size changes with
         // screen density; width fills the parent.
         LinearLayout.LayoutParams _inputLayoutParams = new LinearLayout.LayoutParams(
                 ActionBar.LayoutParams.MATCH_PARENT, 175);
        _inputLayoutParams.setMargins(10,0,10,10);
        _input.setLayoutParams(_inputLayoutParams);

        _input.setBackground(context.getResources().getDrawable(R.drawable
                .background_border_form_def_elements));
        _input.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, including ones made by setValue: the row is flagged as
                // edited and the trimmed text is saved into the Field before validating.
                ExpandableListFragment.isEdited=true;
                _fieldData.get(_index).setValue(_input.getText().toString().trim());
                System.out.println("On Text change listener.....");
                // Both branches validate against a Form already updated with this field, but pass
                // the untrimmed text, so validation sees leading or trailing spaces that the
                // stored value lacks.
                if ( AccessControlManager.getInstance().isFeatureIncluded(
                        MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
                    Form updatedForm =  AgcoValidationHelper.getUpdatedForm(mForm,_fieldData.get(_index));
                    AgcoValidationHelper.validateField(_activity,updatedForm, _fieldData
                            .get(_index), _index, _input.getText().toString());
                } else {
                    Form updatedForm =  ValidationHelper.getUpdatedForm(mForm, _fieldData.get(_index));
                    ValidationHelper.validateField(_activity, updatedForm, _fieldData.get(_index), _index, _input.getText().toString());
                }

            }
            public void afterTextChanged(Editable s) {
            }
        });

        // Order sets the on-screen stacking: title, box, then the validation message underneath.
        _layout.addView(_label);
        _layout.addView(_input);
        _layout.addView(FormFragment.validationLabels.get(_fieldData.get(this._index).getId()));

        // Keyed by _index, the position in fieldData, not by field id, so two field lists sharing
        // positions overwrite each other's entry.
        FormFragment.resultLayout.put(_index, _layout);
        // Only for an existing inspection is the loaded value validated right away, here against
        // mForm as given rather than an updated copy.
        if(!ExpandableListFragment.isNewInspect){
        if ( AccessControlManager.getInstance().isFeatureIncluded(
                MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
            AgcoValidationHelper.validateField(_activity,this.mForm, _fieldData.get(_index), _index, _input.getText()
                    .toString());
        } else {
            ValidationHelper.validateField(_activity,this.mForm, _fieldData.get(_index), _index, _input.getText()
                    .toString());
        }
        }

        // The stored message is shown only when neither the parent nor the row NA flag is set; its
        // key is the id as decimal text, e.g. id 42 looks up "42".
        if(
                !MainActivity.getMainActivityInstance().getParentNAFlag()
                        && !MainActivity.getMainActivityInstance().getNAFlag()){
            if(_appMesagesMap.get(""+ _fieldData.get(_index).getId()) != null) {

                String message = _appMesagesMap.get("" + _fieldData.get(_index).getId());
                FormFragment.validationLabels.get(_fieldData.get(_index).getId())
                        .setText(message);
                FormFragment.validationLabels.get(_fieldData.get(_index).getId())
                        .setVisibility(View.VISIBLE);
            }
        }

        // The id is removed after hiding, so the hide applies to this construction only and a
        // later widget for the same id is shown.
        if(FormFragment.hideTextAreaField != null && FormFragment.hideTextAreaField.size() > 0
                && FormFragment.hideTextAreaField.contains(""+fieldId)){
            _layout.setVisibility(View.GONE);
            FormFragment.hideTextAreaField.remove(""+fieldId);
        }


    }

    /**
     * Returns the raw text, untrimmed, unlike the value the listener saves into the Field.
     */
    @Override
    public String getValue() {
        return _input.getText().toString();
    }

    @Override
    public void setValue(String value) {
        _input.setText(value);
    }

    @Override
    public void setHint(String value){
        _input.setHint(value);
    }
}
