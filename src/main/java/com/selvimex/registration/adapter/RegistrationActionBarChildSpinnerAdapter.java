/*
 * Supplies the labels for an action-bar spinner that switches between sections of a registration
 * form. Each getView inflates a fresh row and stores its TextView in a shared field, then one of
 * two label methods fills that field by position: one for the main form, and one for the
 * related-form modes chosen by static flags in RegistrationConstants. Labels come from
 * LocalizationHelper with built-in fallbacks, and feature checks through AccessControlManager
 * shift which label a position gets. The list passed in sets only the count and the items; the
 * text shown depends on position alone.
 */
package com.selvimex.registration.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationSpecs;

import java.util.ArrayList;

public class RegistrationActionBarChildSpinnerAdapter extends BaseAdapter {
    /**
     * Used only for the count and getItem; the constructor replaces this empty list with the
     * caller's list, so a null argument makes getCount throw.
     */
    private ArrayList<String> filteredData = new ArrayList<String>();
    /**
     * Public, so the branding can be set from outside; read only by applyBrandingForParentFields.
     */
    public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();
    /**
     * Section positions in the main form; the related-form method matches 2 and 3 by literal
     * because its sections sit at different positions.
     */
    final int CHILD_POSITION_PRODUCT_INFORMATION = 0;
    final int CHILD_POSITION_REGISTRATION_INFORMATION = 1;
    final int CHILD_POSITION_ADDITIONAL_INFORMATION = 2;
    final int CHILD_POSITION_PURCHASE_LOCATION_CONTACT = 3;
    final int CHILD_POSITION_COMMENTS = 4;
    final int CHILD_POSITION_ATTACHMENTS = 5;
    Context mContext;

    public RegistrationActionBarChildSpinnerAdapter(Context context, ArrayList<String> arr) {
        mContext = context;
        filteredData = arr;
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as its id.
        return position;
    }

    /**
     * Holds the TextView of the most recently inflated row. The label methods write to it, so they
     * must run right after getView inflates; calling them directly labels whichever row was made
     * last, or throws if no row has been made yet.
     */
    TextView textSpinnerItem;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No convertView reuse: every call inflates a new row, so the shared textSpinnerItem
        // always points to the row being returned.
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.layout_for_spinner_items_in_actonbar,
                parent, false);
        textSpinnerItem = (TextView) view.findViewById(R.id.text_spinner_item);
        // Main-form labels are used only when all four related-mode flags are false; if any one of
        // them is set, the related-form arrangement of sections applies.
        if ((!RegistrationConstants.IS_RELATED_VIEW_MODE) && (!RegistrationConstants.IS_RELATED_EDIT_NEW_MODE) && (!RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE) && (!RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM)) {
            displayLocaleLabelsChild(position);
        } else {
            displayLocaleLabelsRelatedChild(position);
        }
        return view;
    }

    /**
     * Maps related-form positions 0 to 3 to product information, registration information,
     * comments and attachments. Each localized label is used when LocalizationHelper returns
     * non-null, otherwise a fixed string or a string resource; positions past 3 leave the text as
     * inflated.
     */
    public void displayLocaleLabelsRelatedChild(int position) {
        switch (position) {
            case CHILD_POSITION_PRODUCT_INFORMATION:
                // With this feature flag on, the product label is always the fixed English text
                // and localization is skipped.
                if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().activityInstance, "FEATURE_TRIMBLE_CLIENT"))
                {
                    textSpinnerItem.setText("Product Information");
                }
                else
                {
                    if(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources().getString(R.string.REGISTRATION_LABEL_PRODUCT_INFORMATION)) != null)
                    {
                        textSpinnerItem.setText(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources().getString(R.string.REGISTRATION_LABEL_PRODUCT_INFORMATION)));
                    }
                    else
                    {
                        textSpinnerItem.setText("Product Information");
                    }
                }

                break;
            case CHILD_POSITION_REGISTRATION_INFORMATION:
                // Non-null localized text wins; otherwise the reg_info string resource is shown.
                if(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_INFORMATION)) != null)
                {
                    textSpinnerItem.setText(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_INFORMATION)));
                }
                else
                {
                    textSpinnerItem.setText(R.string.reg_info);
                }

                break;
            // Related forms have no additional information or purchase location screens
            case 2:
                if(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources().getString(R.string.REGISTRATION_LABEL_COMMENTS)) != null)
                {
                    textSpinnerItem.setText(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources().getString(R.string.REGISTRATION_LABEL_COMMENTS)));
                }
                else
                {
                    textSpinnerItem.setText(R.string.REGISTRATION_COMMENTS);
                }
                break;
            case 3:
                if(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources().getString(R.string.REGISTRATION_LABEL_ATTACHMENTS)) != null)
                {
                    textSpinnerItem.setText(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources().getString(R.string.REGISTRATION_LABEL_ATTACHMENTS)));
                }
                else
                {
                    textSpinnerItem.setText(R.string.REGISTRATION_ATTACHMENTS);
                }
        }
    }

    /**
     * Main-form labels for positions 0 to 5; any other position falls to default and leaves the
     * inflated text unchanged.
     */
    public void displayLocaleLabelsChild(int position) {
        switch (position) {
            case CHILD_POSITION_PRODUCT_INFORMATION:
                if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().activityInstance, "FEATURE_TRIMBLE_CLIENT"))
                {
                    textSpinnerItem.setText("Product Information");
                }
                else
                {                    if(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources().getString(R.string.REGISTRATION_LABEL_PRODUCT_INFORMATION)) != null)
                {
                    textSpinnerItem.setText(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources().getString(R.string.REGISTRATION_LABEL_PRODUCT_INFORMATION)));
                }
                else
                {
                    textSpinnerItem.setText("Product Information");
                }
                }

                break;
            case CHILD_POSITION_REGISTRATION_INFORMATION:
                if(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_INFORMATION)) != null)
                {
                    textSpinnerItem.setText(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_INFORMATION)));
                }
                else
                {
                    textSpinnerItem.setText(R.string.reg_info);
                }                break;
            case CHILD_POSITION_ADDITIONAL_INFORMATION:
                if(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources().getString(R.string.REGISTRATION_LABEL_ADDITIONAL_INFORMATION)) != null)
                {
                    textSpinnerItem.setText(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources().getString(R.string.REGISTRATION_LABEL_ADDITIONAL_INFORMATION)));
                }
                else
                {
                    textSpinnerItem.setText("Additional Information");
                }                break;
            // When purchase location contact has its own screen, positions 3, 4 and 5 are that
            // screen, comments and attachments. Otherwise there is one section fewer, so 3 shows
            // comments and 4 shows attachments. For example, with the flag off, position 4 reads
            // the attachments label.
            case CHILD_POSITION_PURCHASE_LOCATION_CONTACT:
                if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN"))
                {
                    textSpinnerItem.setText(LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance(), R.string.REGISTRATION_LABEL_PURCHASE_LOC_CONTACT, R.string.registration_purchase_location_contact));

                }
                else
                {
                    textSpinnerItem.setText(LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance(), R.string.REGISTRATION_LABEL_COMMENTS, R.string.registration_comments));
                }
                break;
            case CHILD_POSITION_COMMENTS:
                if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN"))
                {
                    textSpinnerItem.setText(LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance(), R.string.REGISTRATION_LABEL_COMMENTS, R.string.registration_comments));
                }else
                {
                    textSpinnerItem.setText(LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance(), R.string.REGISTRATION_LABEL_ATTACHMENTS, R.string.REGISTRATION_ATTACHMENT));
                }
                break;
            case CHILD_POSITION_ATTACHMENTS:
                // Position 5 exists only with the separate purchase-location screen, so with the
                // flag off its text is left as the layout inflated it.
                if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN"))
                {
                    textSpinnerItem.setText(LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance(), R.string.REGISTRATION_LABEL_ATTACHMENTS, R.string.REGISTRATION_ATTACHMENTS));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applies the brand colour and size to the current textSpinnerItem, skipping each property
     * that is null or empty. Color.parseColor throws IllegalArgumentException for an unrecognized
     * colour string, and Float.parseFloat throws NumberFormatException for a non-numeric size. A
     * size such as "14" is applied in scaled pixels, since setTextSize(float) uses that unit.
     */
    private void applyBrandingForParentFields()
    {

        if ((mzRegistrationBrandProps.getSummaryParentTextColor() != null) && !mzRegistrationBrandProps.getSummaryParentTextColor().equals("")) {
            textSpinnerItem.setTextColor(Color.parseColor(mzRegistrationBrandProps.getSummaryParentTextColor()));
        }
        if ((mzRegistrationBrandProps.getSummaryParentTextSize() != null) && !mzRegistrationBrandProps.getSummaryParentTextSize().equals("")) {
            textSpinnerItem.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getSummaryParentTextSize()));
        }
    }

}
