/*
 * Shows a form field as an underlined, link-coloured label that opens a URL in the app when
 * tapped. The constructor locates the field by id and builds a single horizontal row in the
 * inherited _layout. On tap, the URL is read from the field at that moment, so a value changed
 * after construction is the one used, and it is passed in a Bundle to a WebviewUrlFragment shown
 * via MainActivity's tab navigation.
 */
package com.selvimex.pdi.form;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.Form;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.WebviewUrlFragment;

import java.util.List;

public class FormUrlView extends FormWidget {

    protected TextView _label;
    private List<Field> _fieldData;
    private int _index;
    LinearLayout titlelayout;
    WebView webview;
    public FormUrlView(
            Form form, @NonNull List<Field> fieldData , @NonNull Context context,
            @NonNull String groupTitle,int fieldId) {
        super(context, groupTitle);
        this._fieldData = fieldData;
        // Last matching id wins; with no match the click handler reads the field at position 0.
        for (int index = 0; index < fieldData.size(); index++){
            if(fieldId == fieldData.get(index).getId()){
                _index = index;
            }
        }

        titlelayout = new LinearLayout(context);
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        headerLayoutParams.weight = 2;
        titlelayout.setLayoutParams(headerLayoutParams);
        titlelayout.setOrientation(LinearLayout.HORIZONTAL);

        _label = new TextView(context);

        LinearLayout.LayoutParams _labelLayoutParams = new LinearLayout.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        _labelLayoutParams.weight =0.1f;
        _label.setLayoutParams(_labelLayoutParams);

        _label.setPadding(10,10,0,10);
        _label.setTextSize(20);
        String text = getDisplayText();

        SpannableString spanString = new SpannableString(text);
        // The underline spans the whole display text, from 0 to its length.
        spanString.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        _label.setText(spanString);
        _label.setTextColor(context.getResources().getColor(R.color.hyperlinkColor));

        _label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url;

                // A non-empty stored value is the URL; a null or empty value falls back to the
                // first localized label name, which needs the label's intl list to have at least
                // one entry.
                if(_fieldData.get(_index).getValue() != null && !_fieldData.get(_index).getValue().equals("")){
                url = _fieldData.get(_index).getValue();
            }else {
                url = _fieldData.get(_index).getLabel().getIntl().get(0).getName();
                }

                WebviewUrlFragment f = new WebviewUrlFragment();
                Bundle bundle = new Bundle();
                // The target fragment reads the address under the key "URL".
                bundle.putString("URL",url);
                MainActivity.getMainActivityInstance().navigateToTabFragment(
                        f, bundle);


            }
        });

        titlelayout.addView(_label);


        this._layout.addView(titlelayout);

    }
}
