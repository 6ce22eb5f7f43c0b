package com.selvimex.common;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Applies branding values (from the brand properties) to the views of the forms lists: icons by
 * drawable name, font sizes ("14" or "14sp"), text and background colours ("#RRGGBB"). An empty or
 * unusable value leaves the view as its layout made it.
 */
public class BrandingHelper {
    private static final BrandingHelper instance = new BrandingHelper();

    private BrandingHelper() {
    }

    public static BrandingHelper getInstance() {
        return instance;
    }

    public static boolean isEmptyOrNull(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** Shows the drawable of that name (a drawable resource of the app) in the image view. */
    public static void changeBrandIcon(ImageView imageView, String drawableName) {
        if (imageView == null || isEmptyOrNull(drawableName)) {
            return;
        }
        int id = imageView.getContext().getResources().getIdentifier(drawableName.trim(), "drawable",
                imageView.getContext().getPackageName());
        if (id != 0) {
            imageView.setImageResource(id);
        }
    }

    public static void setFontSizeToTextView(TextView textView, String fontSize) {
        if (textView == null || isEmptyOrNull(fontSize)) {
            return;
        }
        try {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(fontSize.trim().replace("sp", "")));
        } catch (NumberFormatException e) {
            // not a size: the layout's size stays
        }
    }

    public static void setTextColorToTextViewText(TextView textView, String color) {
        if (textView == null || isEmptyOrNull(color)) {
            return;
        }
        try {
            textView.setTextColor(Color.parseColor(color.trim()));
        } catch (IllegalArgumentException e) {
            // not a colour: the layout's colour stays
        }
    }

    public static void setColorToLayout(LinearLayout layout, String color) {
        if (layout == null || isEmptyOrNull(color)) {
            return;
        }
        try {
            layout.setBackgroundColor(Color.parseColor(color.trim()));
        } catch (IllegalArgumentException e) {
            // not a colour: the layout's background stays
        }
    }
}
