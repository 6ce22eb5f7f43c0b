package com.selvimex.dywidgets;

import android.graphics.Color;
import android.widget.TextView;

import com.selvimex.style.ComponentStyle;

/**
 * Applies the shared componentStyle's title and value text colours and sizes, where set, to the
 * small form widgets' text views. A style value that can't be parsed is left out.
 */
final class MZStyleHelper {

    private MZStyleHelper() {
    }

    static void styleTitleAndValue(TextView title, TextView value) {
        ComponentStyle style = MZBaseDyActivity.componentStyle;
        if (style == null) {
            return;
        }
        try {
            if (style.getTitle() != null && title != null) {
                title.setTextColor(Color.parseColor(style.getTitle().getTextColor()));
                title.setTextSize(Float.parseFloat(style.getTitle().getFontSize()));
            }
            if (style.getValue() != null && value != null) {
                value.setTextColor(Color.parseColor(style.getValue().getTextColor()));
                value.setTextSize(Float.parseFloat(style.getValue().getFontSize()));
            }
        } catch (RuntimeException e) {
            // a colour or size the platform can't read keeps the default look
        }
    }
}
