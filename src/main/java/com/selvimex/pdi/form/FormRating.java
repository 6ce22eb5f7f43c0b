/*
 * Renders one form field as a rating input and keeps the field's stored value in step with what
 * the user enters. The constructor finds the field in the shared list by id, reads its scale and
 * display type from the field properties, then builds a bold label followed by a rating bar, a row
 * of numbered radio buttons or a numeric text box. Each input writes its value back into the same
 * Field object as text and sets ExpandableListFragment.isEdited. The radio variant also runs
 * validateResultCode, which evaluates the hidden-attribute formulas of the fields the form
 * validator lists for this field and shows or hides their FormFragment layouts, while setting the
 * static isHidden flags of other widget classes. The processFormula overloads compare the right
 * side of a simple == or != expression with a field's stored value.
 */
package com.selvimex.pdi.form;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.FieldProperties;
import com.selvimex.domain.form.Form;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.ExpandableListFragment;
import com.selvimex.validation.ValidatorFactory;

import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class FormRating extends FormWidget {

    /**
     * Set only by the rating bar listener to the latest rating, e.g. 3.5.
     */
    float rating;
    /**
     * Taken from the "scale" property; it is the star count of the bar and the highest radio
     * button, and stays 0 when the property is absent, which leaves the radio group without
     * buttons.
     */
    int ratingMaxScale = 0;
    /**
     * Taken from the "displaytype" property and compared ignoring case; "bars", "square" and
     * "stars" pick a rating bar, "radio" a radio group, and anything else, including the empty
     * default, a numeric text box.
     */
    String displayType = "";
    /**
     * Ratings move in tenths, so the bar can report values such as 3.7.
     */
    float ratingStepSize = 0.1f;
    /**
     * Static, so one flag is shared by every instance; validateResultCode sets the matching flags
     * of the other widget classes but not this one.
     */
    public static boolean isHidden = false;

    protected AppCompatActivity _activity;
    protected TextView _label;
    protected List<Field> _fieldData;
    /**
     * Position in _fieldData of the field this widget edits; every read and write of the value
     * goes through it. It stays 0 when no field has the id passed to the constructor.
     */
    protected int _index;
    protected Map<String, String> _appMesagesMap;

    protected List<FieldProperties> fieldAttrs;

    protected Form mForm;

    /**
     * Constructor
     *
     * @param dataModel
     * @param context
     * @param label
     */
    public FormRating(List<Field> dataModel, Form mForm, Context context, String label,int mPosition, String groupType, Map<String, String> _appMesagesMap,List<FieldProperties> mField ) {

        // The steps run in order: locate the field, read its properties, then build the views,
        // because the view builders read _index, ratingMaxScale and displayType.
        super(context, label);
        this._appMesagesMap = _appMesagesMap;
        this.mForm = mForm;
        this.fieldAttrs = mField;
        // The context must be an AppCompatActivity or the cast throws ClassCastException; its
        // layout inflater builds the rating bar layouts.
        this._activity = (AppCompatActivity) context;
        LinearLayout.LayoutParams rowView1params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowView1params.setMargins(10, 0, 10, 0);


        this._fieldData = dataModel;
        // Linear search that keeps the first field whose id equals mPosition when ids repeat.
        for (int index = 0; index < dataModel.size(); index++) {
            if (mPosition == dataModel.get(index).getId()) {
                _index = index;
                break;
            }
        }

        // Later properties of the same name overwrite earlier ones, other names are ignored, and a
        // null name is skipped because switching on a null string throws.
        for (int i = 0; i < fieldAttrs.size(); i++) {
            if (fieldAttrs.get(i).getName() != null) {

                switch (fieldAttrs.get(i).getName()) {
                    case "scale":
                        // A null value counts as 0; a non-numeric value throws
                        // NumberFormatException out of the constructor.
                        ratingMaxScale = Integer.parseInt(fieldAttrs.get(i).getValue() != null ? fieldAttrs.get(i).getValue() : "0");
                        break;
                    case "displaytype":
                        displayType = fieldAttrs.get(i).getValue() != null ? fieldAttrs.get(i).getValue() : "";
                        break;
                }
            }
        }

        // 1st row of the form
        _label = new TextView(context);
        // Only an empty, non-null label hides the text view; a null label leaves it visible with
        // no text.
        if (label != null && label.isEmpty()) {
            _label.setVisibility(View.GONE);
        }
        _label.setText(label);
        _label.setLayoutParams(rowView1params);
        _label.setTextSize(18);
        _label.setTypeface(null, Typeface.BOLD);

        _layout.addView(_label);
        View mRatingView = null;
        // 2nd row of the form


        if (displayType.equalsIgnoreCase("bars")) {
            // Bars, square and stars all go through getRatingBar, which picks the layout from
            // displayType again.
            mRatingView = getRatingBar();
            _layout.addView(mRatingView);
        } else if (displayType.equalsIgnoreCase("square")) {
            mRatingView = getRatingBar();
            _layout.addView(mRatingView);
        } else if (displayType.equalsIgnoreCase("radio")) {
            mRatingView = getRadioGroup();
            _layout.addView(mRatingView);
        } else if (displayType.equalsIgnoreCase("stars")) {
            mRatingView = getRatingBar();
            _layout.addView(mRatingView);
        } else {
            // Fallback for any other or empty display type.
            mRatingView = getEditText();
            _layout.addView(mRatingView);
        }

        if (MainActivity.getMainActivityInstance().getParentNAFlag() ||
                MainActivity.getMainActivityInstance().getNAFlag()) {
        } else {

            if (_appMesagesMap.get("" + _fieldData.get(_index).getId()) != null) {
                String msg = _appMesagesMap.get("" + _fieldData.get(_index).getId());
            }
        }
    }

    /**
     * For each id the form validator returns for this field, finds the first field with that id
     * and walks its properties. A "hidden" property set to Y decides visibility by evaluating its
     * formula, or hides the field outright when the formula is null or a single space. The layouts
     * are looked up in FormFragment at the same position j as the field in _fieldData.
     */
    public void validateResultCode() {
        System.out.println("Index in TextArea: " +_index);
        List fields = ValidatorFactory.getFormValidator().getFormulaFields(_fieldData.get(_index), _fieldData);

        if (fields.size() > 0) {
            for (int i = 0; i < fields.size(); i++) {
                for (int j = 0; j < _fieldData.size(); j++) {
                    // Each returned item is read as a string and compared, ignoring case, with the
                    // field's id turned into text.
                    if (((String) fields.get(i)).equalsIgnoreCase( _fieldData.get(j).getId()+"")) {

                        if (_fieldData.get(j).getAttrs() != null && _fieldData.get(j).getAttrs().size() > 0) {
                            //Iterate attributes for checking Hidden attribute.
                            for (int k = 0; k < _fieldData.get(j).getAttrs().size(); k++) {
                                if ("hidden".equalsIgnoreCase(_fieldData.get(j).getAttrs().get(k).getName())
                                        && "Y".equalsIgnoreCase(_fieldData.get(j).getAttrs().get(k).getValue())) {

                                    // A formula made of one space counts as none and falls to the
                                    // else branch, which hides the field without evaluating
                                    // anything.
                                    if (_fieldData.get(j).getAttrs().get(k).getFormula() != null && !_fieldData.get(j).getAttrs().get(k).getFormula().equalsIgnoreCase(" ")){

                                        String expression = _fieldData.get(j).getAttrs().get(k).getFormula();
                                        // These flags are cleared before every evaluation and set
                                        // again only when the formula yields true, so a field that
                                        // no longer matches ends with false.
                                        FormSpinner.isHidden = false;
                                        FormAttachmentsView.isHidden = false;
                                        FormEditText.isHidden = false;
                                        FormTextArea.isHidden = false;

                                        // The expression is only substituted and evaluated when
                                        // it has as many '{' as '}'.
                                        if (expression != null
                                                && FormFragment.getCountOf(expression ,'{') == FormFragment.getCountOf(expression, '}')) {

                                            // Counted once before the loop, so it runs once per
                                            // original placeholder even as replacements remove
                                            // braces.
                                            int countOpenBrases = FormFragment.getCountOf(expression ,'{');

                                            // Each pass takes the next '{' not yet skipped and the
                                            // first '}' after it, and puts the alias key in single
                                            // quotes in place of that placeholder. For example, if
                                            // the alias in "{qty}=='3'" resolves to 3, the
                                            // expression becomes "'3'=='3'".
                                            int searchFrom = 0;
                                            for (int cob = 0 ; cob < countOpenBrases ;cob++) {
                                                int indOpenBrases = expression.indexOf('{',searchFrom);
                                                int indCloseBrases = expression.indexOf('}',indOpenBrases + 1);

                                                // indOpenBrases is -1 once no '{' remains, and that
                                                // pass does nothing; for "{a}=={a}" the first pass
                                                // replaces both placeholders, since String.replace
                                                // swaps every occurrence, and the second finds none.
                                                if (indOpenBrases >= 0) {
                                                    String seperate = expression.substring(indOpenBrases +1 , indCloseBrases);
                                                    searchFrom = indCloseBrases + 1;

                                                    // Text between braces that contains a space is left
                                                    // in place and the search moves past its closing
                                                    // brace, as it also does when the alias has no
                                                    // value.
                                                    if (seperate.indexOf(' ') == -1) {
                                                        String key = FormFragment.getAliasKeyValue(_fieldData, seperate);
                                                        if (key != null) {
                                                            expression = expression.replace("{" + seperate + "}", "'" + key + "'");
                                                            // Searching again from the old '{' position is
                                                            // needed because the replacement shifted the text
                                                            // after it.
                                                            searchFrom = indOpenBrases;
                                                        }
                                                    }
                                                }
                                            }

                                            // Only a result equal to "true", ignoring case, hides
                                            // the field; any other non-null result shows it again,
                                            // and a null result leaves visibility unchanged.
                                            String formula = FormFragment.getEvaluatedExpressionValue(expression);
                                            if (formula != null) {
                                                if ((formula.equalsIgnoreCase("true"))) {

                                                    FormFragment.hideField(_fieldData.get(j).getType(),_fieldData.get(j).getId());
                                                    FormSpinner.isHidden = true;
                                                    FormAttachmentsView.isHidden = true;
                                                    FormEditText.isHidden = true;
                                                    FormTextArea.isHidden = true;

                                                    // Entries at j can be null, so each is checked
                                                    // before its visibility is set.
                                                    if (FormFragment.resultCodeLayout.get(j) != null) FormFragment.resultCodeLayout.get(j).setVisibility(View.GONE);
                                                    if (FormFragment.resultLayout.get(j) != null) FormFragment.resultLayout.get(j).setVisibility(View.GONE);
                                                    if (FormFragment.checkBoxLayout.get(j) != null) FormFragment.checkBoxLayout.get(j).setVisibility(View.GONE);
                                                    if (FormFragment.attachmentLayout.get(j) != null) FormFragment.attachmentLayout.get(j).setVisibility(View.GONE);
                                                } else {
                                                    if (FormFragment.resultCodeLayout.get(j) != null) FormFragment.resultCodeLayout.get(j).setVisibility(View.VISIBLE);
                                                    if (FormFragment.resultLayout.get(j) != null) FormFragment.resultLayout.get(j).setVisibility(View.VISIBLE);
                                                    if (FormFragment.checkBoxLayout.get(j) != null) FormFragment.checkBoxLayout.get(j).setVisibility(View.VISIBLE);
                                                    if (FormFragment.attachmentLayout.get(j) != null) FormFragment.attachmentLayout.get(j).setVisibility(View.VISIBLE);
                                                }
                                            }

                                        }
                                    }else{
                                        FormFragment.hideField(_fieldData.get(j).getType(),_fieldData.get(j).getId());
                                        FormSpinner.isHidden = true;
                                        FormAttachmentsView.isHidden = true;
                                        FormEditText.isHidden = true;
                                        FormTextArea.isHidden = true;

                                        if (FormFragment.resultCodeLayout.get(j) != null) FormFragment.resultCodeLayout.get(j).setVisibility(View.GONE);
                                        if (FormFragment.resultLayout.get(j) != null) FormFragment.resultLayout.get(j).setVisibility(View.GONE);
                                        if (FormFragment.checkBoxLayout.get(j) != null) FormFragment.checkBoxLayout.get(j).setVisibility(View.GONE);
                                        if (FormFragment.attachmentLayout.get(j) != null) FormFragment.attachmentLayout.get(j).setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                        // Stops at the first field whose id matches, so later fields with the same
                        // id are not processed.
                        break;
                    }
                }
            }

        }
        // -- End hidden attribute validation
    }

    /**
     * Splits a single comparison at its operator and compares the right operand with this widget's
     * stored value. With != the result is false only when they are equal, with == true only when
     * they are equal, and with neither operator false. For "{a} == 'Y'" and a stored Y, the right
     * operand becomes Y and the result is true.
     */
    public boolean processFormula(String paramString2)

    {

        boolean flag = true;

        // != is tested first, so a string holding both operators is treated as !=.
        if ((paramString2.contains("!="))) {
            StringTokenizer localStringTokenizer = new StringTokenizer(
                    paramString2);

            // nextToken("!=") switches the delimiters to the characters '!' and '=', so "{a} !=
            // 'Y'" yields "{a} " and then " 'Y'". When nothing follows the operator, a nextToken
            // call throws NoSuchElementException.
            String token = localStringTokenizer.nextToken("!=");

            String resValue = token.trim();

            token = localStringTokenizer.nextToken();

            String value = token.trim();

            String fieldValue = _fieldData.get(_index).getValue();

            // Y and N in either quote style and any case become bare upper-case letters; other
            // values keep their quotes, so 'yes' never equals a stored yes.
            if ((value.equalsIgnoreCase("\"Y\"")) || (value.equalsIgnoreCase("'Y'")))
                value = "Y";

            if((value.equalsIgnoreCase("\"N\"")) || (value.equalsIgnoreCase("'N'")))
                value =  "N";


            // A null stored value never equals, so != then yields true.
            if (value.equals(fieldValue))
                flag = false;

        } else if (paramString2.contains("==")) {
            StringTokenizer localStringTokenizer = new StringTokenizer(
                    paramString2);
            // Same split with '=' as the only delimiter, e.g. "{a}=='N'" gives "{a}" and "'N'".
            String token = localStringTokenizer.nextToken("==");
            String resValue = token.trim();
            token = localStringTokenizer.nextToken();
            String value = token.trim();
            String fieldValue = _fieldData.get(_index).getValue();

            if ((value.equalsIgnoreCase("\"Y\"")) || (value.equalsIgnoreCase("'Y'")))
                value = "Y";


            if ((value.equalsIgnoreCase("\"N\"")) || (value.equalsIgnoreCase("'N'")))
                value = "N";

            // A null stored value never equals, so == then yields false.
            if (value.equals(fieldValue))
                flag = true;
            else
                flag = false;
        } else {
            flag = false;
        }
        return flag;
    }
    /**
     * Same rules as processFormula(String), but reads the stored value of the field at mIndex
     * instead of this widget's own field; mIndex must be a valid position in _fieldData.
     */
    public boolean processFormula(String paramString2,int mIndex)

    {

        boolean flag = true;

        if ((paramString2.contains("!="))) {
            StringTokenizer localStringTokenizer = new StringTokenizer(
                    paramString2);

            String token = localStringTokenizer.nextToken("!=");

            String resValue = token.trim();

            token = localStringTokenizer.nextToken();

            String value = token.trim();

            String fieldValue = _fieldData.get(mIndex).getValue();

            if ((value.equalsIgnoreCase("\"Y\"")) || (value.equalsIgnoreCase("'Y'")))
                value = "Y";

            if((value.equalsIgnoreCase("\"N\"")) || (value.equalsIgnoreCase("'N'")))
                value =  "N";


            if (value.equals(fieldValue))
                flag = false;

        } else if (paramString2.contains("==")) {
            StringTokenizer localStringTokenizer = new StringTokenizer(
                    paramString2);
            String token = localStringTokenizer.nextToken("==");
            String resValue = token.trim();
            token = localStringTokenizer.nextToken();
            String value = token.trim();
            String fieldValue = _fieldData.get(mIndex).getValue();

            if ((value.equalsIgnoreCase("\"Y\"")) || (value.equalsIgnoreCase("'Y'")))
                value = "Y";


            if ((value.equalsIgnoreCase("\"N\"")) || (value.equalsIgnoreCase("'N'")))
                value = "N";

            if (value.equals(fieldValue))
                flag = true;
            else
                flag = false;
        } else {
            flag = false;
        }
        return flag;

    }

    /**
     * Inflates the bar, square or star layout, sizes it to ratingMaxScale stars in 0.1 steps,
     * restores a numeric stored value and writes every change back to the field as text.
     */
    public View getRatingBar() {
        View view = null;
        RatingBar ratingBar = null;

        if (displayType.equalsIgnoreCase("bars")) {
            view = _activity.getLayoutInflater().inflate(R.layout.ratingbar_bar_layout, null);
            ratingBar = view.findViewById(R.id.ratingBar);

        } else if (displayType.equalsIgnoreCase("square")) {
            view = _activity.getLayoutInflater().inflate(R.layout.ratingbar_square_layout, null);
            ratingBar = view.findViewById(R.id.ratingBar);
        } else {
            // Any display type other than bars or square, including stars, uses the star layout.
            view = _activity.getLayoutInflater().inflate(R.layout.ratingbar_star_layout, null);
            ratingBar = view.findViewById(R.id.ratingBar);
        }
        // Any exception during setup, such as a layout without R.id.ratingBar, is printed and the
        // inflated view is still returned.
        try {
            ratingBar.setNumStars(ratingMaxScale);
            ratingBar.setStepSize(ratingStepSize);

            if (_fieldData != null && _fieldData.get(_index) != null &&
                    _fieldData.get(_index).getValue() != null
                    && !_fieldData.get(_index).getValue().isEmpty()) {
                // A non-numeric stored value is not restored, and the bar keeps its default rating.
                try {
                    ratingBar.setRating(Float.parseFloat(_fieldData.get(_index).getValue()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Attached after the stored rating is restored, so restoring does not mark the form as
            // edited.
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    ExpandableListFragment.isEdited = true;
                    System.out.println("rating value : " + rating);
                    // String.valueOf keeps the float form, so a rating of 3 is stored as "3.0".
                    _fieldData.get(_index).setValue(String.valueOf(rating));
                    FormRating.this.rating = rating;

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Builds one radio button per value from ratingMaxScale down to 1, each tagged with its
     * Integer value, inside a horizontal scroll view so that long scales can scroll.
     */
    public View getRadioGroup() {
        HorizontalScrollView scrollView = new HorizontalScrollView(_activity);
        LinearLayout linearlayout = new LinearLayout(_activity);
        linearlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linearlayout.setPadding(10, 10, 10, 10);
        linearlayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams rowView1params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rowView1params.setMargins(10, 10, 10, 10);


        final RadioGroup radiogrp = new RadioGroup(_activity);
        radiogrp.setOrientation(LinearLayout.HORIZONTAL);
        radiogrp.setLayoutParams(rowView1params);

        RadioButton rdbtn = new RadioButton(_activity);
        // Buttons are added from the highest scale value down to 1
        for (int ratingMaxScale = this.ratingMaxScale; ratingMaxScale >= 1; ratingMaxScale--) {

            rdbtn = new RadioButton(_activity);
            rdbtn.setLayoutParams(rowView1params);
            rdbtn.setText("" + ratingMaxScale);
            rdbtn.setTextSize(14);
            // The group listener reads this Integer tag, so the label text is never parsed.
            rdbtn.setTag(ratingMaxScale);

            radiogrp.addView(rdbtn);

            if (_fieldData != null && _fieldData.get(_index) != null &&
                    _fieldData.get(_index).getValue() != null
                    && !_fieldData.get(_index).getValue().isEmpty()) {


                try {
                    // The stored value must parse as a whole number; a value such as "3.0" throws,
                    // is printed and leaves every button unchecked.
                    if (ratingMaxScale == (Integer.parseInt(_fieldData.get(_index).getValue()))) {

                        rdbtn.setChecked(true);
                        // The group listener is attached only after the loop, so checking here
                        // does not reach it and validateResultCode is called directly.
                        validateResultCode();
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        linearlayout.addView(radiogrp);
        scrollView.addView(linearlayout);

        radiogrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {

                ExpandableListFragment.isEdited = true;
                // RadioGroup gives each child added without an id a generated one, so id
                // identifies the checked button.
                RadioButton radiobtn = (RadioButton) radioGroup.findViewById(id);
                // The Integer tag is unboxed and stored as text, e.g. "4", before hidden fields
                // are evaluated again.
                int buttonSelected = (int) radiobtn.getTag();

                _fieldData.get(_index).setValue("" + buttonSelected);
                validateResultCode();
            }


        });

        // rdbtn now refers to the last button added, labelled 1, so only that button gets this
        // listener besides the group listener.
        rdbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ExpandableListFragment.isEdited = true;
            }
        });
        // Runs once after building, so dependent fields are evaluated even when no button matched
        // the stored value.
        validateResultCode();
        return scrollView;
    }

    /**
     * Builds a single-line numeric box, prefilled from the stored value, that saves its trimmed
     * text on every change.
     */
    public View getEditText() {
        final EditText _input = new EditText(_activity);
        _input.setSingleLine(true);
        // Requests a number keyboard that allows a decimal point; unlike setInputType,
        // setRawInputType leaves the key listener unchanged.
        _input.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        _input.setPadding(25, 15, 5, 15);
        // A null stored value shows an empty box.
        if (_fieldData.get(_index).getValue() != null) {
            _input.setText(_fieldData.get(_index).getValue());
        } else {
            _input.setText("");
        }

        // Layout params take raw pixels, so the box is 75 pixels high on every screen density.
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 75);
        editParams.setMargins(10, 0, 10, 10);
        _input.setLayoutParams(editParams);

        _input.setBackground(_activity.getResources().getDrawable(R.drawable.background_border_form_def_elements));

        // Added after the initial setText, so prefilling does not mark the form as edited.
        _input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                System.out.println("On Text change listener.....");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                ExpandableListFragment.isEdited = true;
                // The text is trimmed, so " 2.5 " is saved as "2.5", and an empty box stores an
                // empty string.
                _fieldData.get(_index).setValue(_input.getText().toString().trim());

                System.out.println("afterTextChanged listener.....");
            }
        });
        return _input;
    }
}
