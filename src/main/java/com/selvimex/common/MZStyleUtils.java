/*
 * Applies text colours, text sizes, icon glyphs and a typeface to form widgets, mostly from the
 * static style in MZActivity.componentStyle. Each method maps one widget layout onto style
 * sections. The title section goes to label views and the value section to displayed or entered
 * text. Named entries of the icons map (requiredIcon, catalogIcon, lookUpIcon, dateIcon,
 * phoneIcon, emailIcon) go to icon views, setting colour, size, glyph text and the caller's
 * typeface. Sections are applied independently, so a missing section leaves only that widget at
 * its layout defaults. Colours go through Color.parseColor and sizes through Float.parseFloat, so
 * malformed style values throw at the call instead of being skipped.
 */
package com.selvimex.common;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.dywidgets.MZActivity;
import com.selvimex.style.Required;

/**
 * Stateless static helpers whose only shared input is the style they read. Sizes reach
 * TextView.setTextSize(float), which takes scaled pixels, so a fontSize of "14" gives 14sp and
 * follows the device's font-scale setting.
 */
public class MZStyleUtils {

    /**
     * The activity must be an MZActivity, or the cast throws ClassCastException. Unlike the other
     * methods there is no null check here, so a null componentStyle or title section throws
     * NullPointerException. The style is reached through the instance, but it is the same static
     * field the other methods read.
     */
    public static void loadTitleStyle(TextView title, AppCompatActivity activity) {
        MZActivity mzActivity = (MZActivity) activity;
        // For example, a textColor of "#336699" parses to the opaque colour int 0xFF336699, while
        // a string parseColor does not recognise throws IllegalArgumentException.
        title.setTextColor(Color.parseColor(mzActivity.componentStyle.getTitle().getTextColor()));
        title.setTextSize(Float.parseFloat(mzActivity.componentStyle.getTitle().getFontSize()));

    }


    /**
     * Styles a required-field marker from the Required object passed in rather than from the
     * shared componentStyle. requiredfield must therefore be non-null, with a parseable icon
     * colour and font size.
     */
    public static void loadRequiredFieldStyle(TextView title, Required requiredfield, Typeface typeface, AppCompatActivity activity) {
        title.setTextColor(Color.parseColor(requiredfield.getIconColor()));
        title.setTextSize(Float.parseFloat(requiredfield.getFontSize()));
        title.setText(requiredfield.getIcon());
        title.setTypeface(typeface);
    }

    /**
     * Each section is skipped on its own when its style section or its view argument is null, so
     * callers may pass null for widgets their layout lacks. getIcons() is dereferenced without a
     * check, so componentStyle must carry an icons map.
     */
    public static void loadTitleValueStyle(EditText value, TextView title, Typeface typeface, TextView iconView) {
        if (MZActivity.componentStyle != null) {
            if (MZActivity.componentStyle.getTitle() != null && title!=null) {
                title.setTextColor(Color.parseColor(MZActivity.componentStyle.getTitle().getTextColor()));
                title.setTextSize(Float.parseFloat(MZActivity.componentStyle.getTitle().getFontSize()));
            }
            if (MZActivity.componentStyle.getValue() != null && value!=null) {
                value.setTextColor(Color.parseColor(MZActivity.componentStyle.getValue().getTextColor()));
                value.setTextSize(Float.parseFloat(MZActivity.componentStyle.getValue().getFontSize()));
            }
            // The requiredIcon entry is looked up again for every property. It supplies the
            // colour, the size and the glyph text, which is shown in the caller's typeface.
            if (MZActivity.componentStyle.getIcons().get("requiredIcon") != null && iconView!=null) {
                iconView.setTextColor(Color.parseColor(MZActivity.componentStyle.getIcons().get("requiredIcon").getIconColor()));
                iconView.setTextSize(Float.parseFloat(MZActivity.componentStyle.getIcons().get("requiredIcon").getFontSize()));
                iconView.setText(MZActivity.componentStyle.getIcons().get("requiredIcon").getIcon());
                iconView.setTypeface(typeface);
            }
        }
    }


    /**
     * Follows the same steps as the EditText overload. Java picks this one when the value view's
     * static type is TextView rather than EditText, so read-only displays get the same title,
     * value and required-icon styling.
     */
    public static void loadTitleValueStyle(TextView value, TextView title, Typeface typeface, TextView iconView) {
        if (MZActivity.componentStyle != null) {
            if (MZActivity.componentStyle.getTitle() != null && title!=null) {
                title.setTextColor(Color.parseColor(MZActivity.componentStyle.getTitle().getTextColor()));
                title.setTextSize(Float.parseFloat(MZActivity.componentStyle.getTitle().getFontSize()));
            }
            if (MZActivity.componentStyle.getValue() != null && value!=null) {
                value.setTextColor(Color.parseColor(MZActivity.componentStyle.getValue().getTextColor()));
                value.setTextSize(Float.parseFloat(MZActivity.componentStyle.getValue().getFontSize()));
            }
            if (MZActivity.componentStyle.getIcons().get("requiredIcon") != null && iconView!=null) {
                iconView.setTextColor(Color.parseColor(MZActivity.componentStyle.getIcons().get("requiredIcon").getIconColor()));
                iconView.setTextSize(Float.parseFloat(MZActivity.componentStyle.getIcons().get("requiredIcon").getFontSize()));
                iconView.setText(MZActivity.componentStyle.getIcons().get("requiredIcon").getIcon());
                iconView.setTypeface(typeface);
            }
        }
    }

    //catalog style
    public static void loadCatalogStyle(TextView requiredFieldIcon, TextView title, TextView icon, Typeface typeface) {
        // Unlike loadTitleValueStyle, this method does not null-check its views, so each view must
        // be non-null whenever its style section exists. Each block re-tests componentStyle, so
        // the three sections stand alone.
        if (MZActivity.componentStyle != null && MZActivity.componentStyle.getIcons().get("requiredIcon") != null) {
            requiredFieldIcon.setTextColor(Color.parseColor(MZActivity.componentStyle.getIcons().get("requiredIcon").getIconColor()));
            requiredFieldIcon.setTextSize(Float.parseFloat(MZActivity.componentStyle.getIcons().get("requiredIcon").getFontSize()));
            requiredFieldIcon.setText(MZActivity.componentStyle.getIcons().get("requiredIcon").getIcon());
            requiredFieldIcon.setTypeface(typeface);
        }
        // The catalog icon takes its glyph, colour and size from the catalogIcon entry. If that
        // entry is absent, the view keeps the text and colour its layout gave it.
        if (MZActivity.componentStyle != null && MZActivity.componentStyle.getIcons().get("catalogIcon") != null) {
            icon.setTextColor(Color.parseColor(MZActivity.componentStyle.getIcons().get("catalogIcon").getIconColor()));
            icon.setTextSize(Float.parseFloat(MZActivity.componentStyle.getIcons().get("catalogIcon").getFontSize()));
            icon.setTypeface(typeface);
            icon.setText(MZActivity.componentStyle.getIcons().get("catalogIcon").getIcon());
        }
        if (MZActivity.componentStyle != null && MZActivity.componentStyle.getTitle() != null) {
            title.setTextColor(Color.parseColor(MZActivity.componentStyle.getTitle().getTextColor()));
            title.setTextSize(Float.parseFloat(MZActivity.componentStyle.getTitle().getFontSize()));
        }
    }

    /**
     * Styles a lookup field: the required marker, the title, the editable value and the
     * lookUpIcon. It uses the same per-section guards as loadCatalogStyle, so all four views must
     * be non-null when their sections exist.
     */
    public static void loadLookUpStytle(TextView requiredFieldIcon, TextView title, EditText value, TextView lookUpIcon, Typeface typeface) {
        if (MZActivity.componentStyle != null && MZActivity.componentStyle.getIcons().get("requiredIcon") != null) {
            requiredFieldIcon.setTextColor(Color.parseColor(MZActivity.componentStyle.getIcons().get("requiredIcon").getIconColor()));
            requiredFieldIcon.setTextSize(Float.parseFloat(MZActivity.componentStyle.getIcons().get("requiredIcon").getFontSize()));
            requiredFieldIcon.setText(MZActivity.componentStyle.getIcons().get("requiredIcon").getIcon());
            requiredFieldIcon.setTypeface(typeface);
        }
        if (MZActivity.componentStyle != null && MZActivity.componentStyle.getTitle() != null) {
            title.setTextColor(Color.parseColor(MZActivity.componentStyle.getTitle().getTextColor()));
            title.setTextSize(Float.parseFloat(MZActivity.componentStyle.getTitle().getFontSize()));
        }
        if (MZActivity.componentStyle != null && MZActivity.componentStyle.getValue() != null) {
            value.setTextColor(Color.parseColor(MZActivity.componentStyle.getValue().getTextColor()));
            value.setTextSize(Float.parseFloat(MZActivity.componentStyle.getValue().getFontSize()));
        }
        if (MZActivity.componentStyle != null && MZActivity.componentStyle.getIcons().get("lookUpIcon") != null) {
            lookUpIcon.setTextColor(Color.parseColor(MZActivity.componentStyle.getIcons().get("lookUpIcon").getIconColor()));
            lookUpIcon.setTextSize(Float.parseFloat(MZActivity.componentStyle.getIcons().get("lookUpIcon").getFontSize()));
            lookUpIcon.setTypeface(typeface);
            lookUpIcon.setText(MZActivity.componentStyle.getIcons().get("lookUpIcon").getIcon());
        }
    }

    /**
     * The argument order is title, value, dateIcon, requiredFieldIcon, which differs from
     * loadCatalogStyle and loadLookUpStytle, where the required marker comes first. All four are
     * TextView, so swapping them compiles and silently styles the wrong views.
     */
    public static void loadDateStyle(TextView title, TextView value, TextView dateIcon, TextView requiredFieldIcon, Typeface typeface) {
        if (MZActivity.componentStyle != null && MZActivity.componentStyle.getIcons().get("requiredIcon") != null) {
            requiredFieldIcon.setTextColor(Color.parseColor(MZActivity.componentStyle.getIcons().get("requiredIcon").getIconColor()));
            requiredFieldIcon.setTextSize(Float.parseFloat(MZActivity.componentStyle.getIcons().get("requiredIcon").getFontSize()));
            requiredFieldIcon.setText(MZActivity.componentStyle.getIcons().get("requiredIcon").getIcon());
            requiredFieldIcon.setTypeface(typeface);
        }
        if (MZActivity.componentStyle != null && MZActivity.componentStyle.getIcons().get("dateIcon") != null) {
            dateIcon.setTextColor(Color.parseColor(MZActivity.componentStyle.getIcons().get("dateIcon").getIconColor()));
            dateIcon.setTextSize(Float.parseFloat(MZActivity.componentStyle.getIcons().get("dateIcon").getFontSize()));
            dateIcon.setText(MZActivity.componentStyle.getIcons().get("dateIcon").getIcon());
            dateIcon.setTypeface(typeface);
        }
        if (MZActivity.componentStyle != null && MZActivity.componentStyle.getTitle() != null) {
            title.setTextColor(Color.parseColor(MZActivity.componentStyle.getTitle().getTextColor()));
            title.setTextSize(Float.parseFloat(MZActivity.componentStyle.getTitle().getFontSize()));
        }
        if (MZActivity.componentStyle != null && MZActivity.componentStyle.getValue() != null) {
            value.setTextColor(Color.parseColor(MZActivity.componentStyle.getValue().getTextColor()));
            value.setTextSize(Float.parseFloat(MZActivity.componentStyle.getValue().getFontSize()));
        }
    }

    /**
     * The checkbox's own label text takes the value style, not the title style. With no value
     * section, the checkbox is left unchanged.
     */
    public static void loadCheckBoxStyle(CheckBox titleView) {
        if (MZActivity.componentStyle != null && MZActivity.componentStyle.getValue() != null) {
            titleView.setTextColor(Color.parseColor(MZActivity.componentStyle.getValue().getTextColor()));
            titleView.setTextSize(Float.parseFloat(MZActivity.componentStyle.getValue().getFontSize()));
        }
    }

    /**
     * Styles an address block made of a title, two address lines and phone and email icons. None
     * of the six view arguments is null-checked, so each must be non-null when its section exists.
     */
    public static void loadAddressStyle(TextView title, TextView address, TextView address2, TextView phoneIcon, TextView emailIcon, Typeface typeface) {
        if (MZActivity.componentStyle != null) {
            if (MZActivity.componentStyle.getTitle() != null) {
                title.setTextColor(Color.parseColor(MZActivity.componentStyle.getTitle().getTextColor()));
                title.setTextSize(Float.parseFloat(MZActivity.componentStyle.getTitle().getFontSize()));
            }
            if (MZActivity.componentStyle != null && MZActivity.componentStyle.getIcons().get("phoneIcon") != null) {
                phoneIcon.setTextColor(Color.parseColor(MZActivity.componentStyle.getIcons().get("phoneIcon").getIconColor()));
                phoneIcon.setTextSize(Float.parseFloat(MZActivity.componentStyle.getIcons().get("phoneIcon").getFontSize()));
                phoneIcon.setTypeface(typeface);
                phoneIcon.setText(MZActivity.componentStyle.getIcons().get("phoneIcon").getIcon());
            }
            if (MZActivity.componentStyle != null && MZActivity.componentStyle.getIcons().get("emailIcon") != null) {
                emailIcon.setTextColor(Color.parseColor(MZActivity.componentStyle.getIcons().get("emailIcon").getIconColor()));
                emailIcon.setTextSize(Float.parseFloat(MZActivity.componentStyle.getIcons().get("emailIcon").getFontSize()));
                emailIcon.setTypeface(typeface);
                emailIcon.setText(MZActivity.componentStyle.getIcons().get("emailIcon").getIcon());
            }

            // address and address2 read the same value section, so both lines end up with matching
            // colour and size.
            if (MZActivity.componentStyle.getValue() != null) {
                address.setTextColor(Color.parseColor(MZActivity.componentStyle.getValue().getTextColor()));
                address.setTextSize(Float.parseFloat(MZActivity.componentStyle.getValue().getFontSize()));
                address2.setTextColor(Color.parseColor(MZActivity.componentStyle.getValue().getTextColor()));
                address2.setTextSize(Float.parseFloat(MZActivity.componentStyle.getValue().getFontSize()));
            }
        }
    }

    /**
     * Combines the lookup-field styling (required marker, title, value, lookUpIcon) with the
     * contact extras. All nine arguments must be non-null whenever their sections exist, and one
     * typeface is shared by the four icon views.
     */
    public static void loadContactStytle(TextView requiredFieldIcon, TextView title, EditText value, TextView lookUpIcon, TextView contactName, TextView mobile, TextView phoneIcon, TextView emailIcon, Typeface typeface) {
        if (MZActivity.componentStyle != null && MZActivity.componentStyle.getIcons().get("requiredIcon") != null) {
            requiredFieldIcon.setTextColor(Color.parseColor(MZActivity.componentStyle.getIcons().get("requiredIcon").getIconColor()));
            requiredFieldIcon.setTextSize(Float.parseFloat(MZActivity.componentStyle.getIcons().get("requiredIcon").getFontSize()));
            requiredFieldIcon.setText(MZActivity.componentStyle.getIcons().get("requiredIcon").getIcon());
            requiredFieldIcon.setTypeface(typeface);
        }
        if (MZActivity.componentStyle != null && MZActivity.componentStyle.getTitle() != null) {
            title.setTextColor(Color.parseColor(MZActivity.componentStyle.getTitle().getTextColor()));
            title.setTextSize(Float.parseFloat(MZActivity.componentStyle.getTitle().getFontSize()));
        }
        if (MZActivity.componentStyle != null && MZActivity.componentStyle.getValue() != null) {
            value.setTextColor(Color.parseColor(MZActivity.componentStyle.getValue().getTextColor()));
            value.setTextSize(Float.parseFloat(MZActivity.componentStyle.getValue().getFontSize()));
        }
        if (MZActivity.componentStyle != null && MZActivity.componentStyle.getIcons().get("lookUpIcon") != null) {
            lookUpIcon.setTextColor(Color.parseColor(MZActivity.componentStyle.getIcons().get("lookUpIcon").getIconColor()));
            lookUpIcon.setTextSize(Float.parseFloat(MZActivity.componentStyle.getIcons().get("lookUpIcon").getFontSize()));
            lookUpIcon.setTypeface(typeface);
            lookUpIcon.setText(MZActivity.componentStyle.getIcons().get("lookUpIcon").getIcon());
        }

        if (MZActivity.componentStyle != null && MZActivity.componentStyle.getIcons().get("phoneIcon") != null) {
            phoneIcon.setTextColor(Color.parseColor(MZActivity.componentStyle.getIcons().get("phoneIcon").getIconColor()));
            phoneIcon.setTextSize(Float.parseFloat(MZActivity.componentStyle.getIcons().get("phoneIcon").getFontSize()));
            phoneIcon.setTypeface(typeface);
            phoneIcon.setText(MZActivity.componentStyle.getIcons().get("phoneIcon").getIcon());
        }
        if (MZActivity.componentStyle != null && MZActivity.componentStyle.getIcons().get("emailIcon") != null) {
            emailIcon.setTextColor(Color.parseColor(MZActivity.componentStyle.getIcons().get("emailIcon").getIconColor()));
            emailIcon.setTextSize(Float.parseFloat(MZActivity.componentStyle.getIcons().get("emailIcon").getFontSize()));
            emailIcon.setTypeface(typeface);
            emailIcon.setText(MZActivity.componentStyle.getIcons().get("emailIcon").getIcon());
        }
        // The contact name and mobile number reuse the value section, so they match the entered
        // value's colour and size rather than the title's.
        if (MZActivity.componentStyle != null && MZActivity.componentStyle.getValue() != null) {
            contactName.setTextColor(Color.parseColor(MZActivity.componentStyle.getValue().getTextColor()));
            contactName.setTextSize(Float.parseFloat(MZActivity.componentStyle.getValue().getFontSize()));
            mobile.setTextColor(Color.parseColor(MZActivity.componentStyle.getValue().getTextColor()));
            mobile.setTextSize(Float.parseFloat(MZActivity.componentStyle.getValue().getFontSize()));
        }

    }


}
