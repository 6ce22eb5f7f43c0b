package com.selvimex.support.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import com.selvimex.androidutils.brandingmanager.BrandingHelper;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.domain.branding.MZSupportBrandProperties;
import com.selvimex.support.R;
import com.selvimex.support.common.SupportSpecs;

/**
 * Fragment holding the new-product form: brand, category, model, serial, purchase date, usage and
 * unit fields, plus save and submit buttons. Views are held as fields so that applyBranding can
 * restyle them once they are bound.
 */
public class SupportNewProductInfoFragment extends Fragment {

    private TextView brandTxt;
    private TextView categoryTxt;
    private TextView modelTxt;
    private TextView productNameTxt;
    private TextView purchaseDateTxt;
    private TextView usageTxt;
    private TextView secUsageTxt;
    private TextView uomTxt;
    private TextView secUOMTxt;
    private TextView seriesTxt;
    private TextView tv_cc_home_section_name;
    TextView versionTxt;
    private TextView serialNoTxt;
    private TextView orderNumberTxt;
    private TextView categorySearchIcon;
    private TextView modelSearchIcon;
    private TextView productSerialSearchIcon;
    private TextView productSerialScan;
    private TextView brandSpinnerIcon;
    private TextView uomSpinnerIcon;
    private TextView secUOMSpinnerIcon;
    private TextView purchaseDateIcon;
    private TextView productInfoHeader;
    private TextView leftArrowIcon;
    private TextView rightArrowIcon;

    private EditText categoriesEditTxt;
    private EditText modelEditTxt;
    public EditText productSerialEditTxt;
    private EditText productNameValue;
    private EditText purchaseDateEditTxt;
    private EditText usageEditTxt;
    private EditText secUsageEditTxt;
    private TextView seriesValue;
    private EditText versionEditTxt;
    private EditText orderNumberEditTxt;
    Button btnSave;
    Button btnSubmit;

    SwitchCompat serialNoSwitch;

    /**
     * Must be assigned before applyBranding runs. Every branding step reads it without a null
     * check.
     */
    public MZSupportBrandProperties mzSupportBrandProps;

    /**
     * Restyles the bound views from mzSupportBrandProps. Each property is applied only when it is
     * non-null and non-empty, so a missing value leaves the layout's own styling in place. All
     * view fields must already be bound. Only the mandatory-field label is looked up here, from
     * the given view.
     */
    private void applyBranding(View view) {
        if (mzSupportBrandProps.getLeftArrowFontImg() != null && !mzSupportBrandProps.getLeftArrowFontImg().equals("")) {
            BrandingHelper.getInstance().changeBrandIcon(leftArrowIcon, mzSupportBrandProps.getLeftArrowFontImg(), SupportSpecs.getInstance().getActivityInstance());
        }

        // The left and right arrows share one color and one size property, so these two values
        // must be set together to style both arrows the same way.
        if (mzSupportBrandProps.getArrowFontImgColor() != null && !mzSupportBrandProps.getArrowFontImgColor().equals(""))
            leftArrowIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getArrowFontImgColor()));

        if (mzSupportBrandProps.getArrowFontImgSize() != null && !mzSupportBrandProps.getArrowFontImgSize().equals(""))
            leftArrowIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getArrowFontImgSize()));

        if (mzSupportBrandProps.getRightArrowFontImg() != null && !mzSupportBrandProps.getRightArrowFontImg().equals("")) {
            BrandingHelper.getInstance().changeBrandIcon(rightArrowIcon, mzSupportBrandProps.getRightArrowFontImg(), SupportSpecs.getInstance().getActivityInstance());
        }

        if (mzSupportBrandProps.getArrowFontImgColor() != null && !mzSupportBrandProps.getArrowFontImgColor().equals(""))
            rightArrowIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getArrowFontImgColor()));

        if (mzSupportBrandProps.getArrowFontImgSize() != null && !mzSupportBrandProps.getArrowFontImgSize().equals(""))
            rightArrowIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getArrowFontImgSize()));

        if (mzSupportBrandProps.getInformationHeaderTextColor() != null && !mzSupportBrandProps.getInformationHeaderTextColor().equals(""))
            productInfoHeader.setTextColor(Color.parseColor(mzSupportBrandProps.getInformationHeaderTextColor()));

        if (mzSupportBrandProps.getInformationHeaderTextSize() != null && !mzSupportBrandProps.getInformationHeaderTextSize().equals(""))
            productInfoHeader.setTextSize(Float.parseFloat(mzSupportBrandProps.getInformationHeaderTextSize()));

        // If the given view has no mandatoryFieldTxt, this is null. It is then used only when a
        // mandatory-field color or size is set, and that use fails.
        final TextView mandatoryFieldView = view.findViewById(R.id.mandatoryFieldTxt);

        if (mzSupportBrandProps.getMandatoryFieldTextColor() != null && !mzSupportBrandProps.getMandatoryFieldTextColor().equals(""))
            mandatoryFieldView.setTextColor(Color.parseColor(mzSupportBrandProps.getMandatoryFieldTextColor()));

        if (mzSupportBrandProps.getMandatoryFieldTextSize() != null && !mzSupportBrandProps.getMandatoryFieldTextSize().equals(""))
            mandatoryFieldView.setTextSize(Float.parseFloat(mzSupportBrandProps.getMandatoryFieldTextSize()));

        if (mzSupportBrandProps.getSectionNumberTextColor() != null && !mzSupportBrandProps.getSectionNumberTextColor().equals(""))
            tv_cc_home_section_name.setTextColor(Color.parseColor(mzSupportBrandProps.getSectionNumberTextColor()));

        if (mzSupportBrandProps.getSectionNumberTextSize() != null && !mzSupportBrandProps.getSectionNumberTextSize().equals(""))
            tv_cc_home_section_name.setTextSize(Float.parseFloat(mzSupportBrandProps.getSectionNumberTextSize()));

        // A single label color is applied to every field caption and to the serial-number switch
        // text. A field added to the form needs a line here and in the size block below to match.
        if (mzSupportBrandProps.getNewInfoLabelTextColor() != null && !mzSupportBrandProps.getNewInfoLabelTextColor().equals("")) {
            brandTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            categoryTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            modelTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            serialNoTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            productNameTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            purchaseDateTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            usageTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            orderNumberTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            secUsageTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            uomTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            secUOMTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            seriesTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            serialNoSwitch.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            versionTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
        }

        if (mzSupportBrandProps.getNewInfoLabelTextSize() != null && !mzSupportBrandProps.getNewInfoLabelTextSize().equals("")) {
            brandTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            categoryTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            modelTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            serialNoTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            productNameTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            purchaseDateTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            usageTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            secUsageTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            uomTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            secUOMTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            seriesTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            serialNoSwitch.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            versionTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            orderNumberTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
        }

        // Value fields get only a brand color. Their text size always comes from the layout.
        if (mzSupportBrandProps.getNewInfoLabelValueTextColor() != null && !mzSupportBrandProps.getNewInfoLabelValueTextColor().equals("")) {
            categoriesEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
            modelEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
            productSerialEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
            productNameValue.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
            purchaseDateEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
            usageEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
            seriesValue.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
            versionEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
            secUsageEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
            orderNumberEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
        }

        // One dropdown glyph is shared by the brand, unit and secondary-unit pickers.
        if (mzSupportBrandProps.getDropdownFontImgName() != null && !mzSupportBrandProps.getDropdownFontImgName().equals("")) {
            BrandingHelper.getInstance().changeBrandIcon(brandSpinnerIcon, mzSupportBrandProps.getDropdownFontImgName(), SupportSpecs.getInstance().getActivityInstance());
            BrandingHelper.getInstance().changeBrandIcon(uomSpinnerIcon, mzSupportBrandProps.getDropdownFontImgName(), SupportSpecs.getInstance().getActivityInstance());
            BrandingHelper.getInstance().changeBrandIcon(secUOMSpinnerIcon, mzSupportBrandProps.getDropdownFontImgName(), SupportSpecs.getInstance().getActivityInstance());
        }

        if (mzSupportBrandProps.getSearchImgFontName() != null && !mzSupportBrandProps.getSearchImgFontName().equals("")) {
            BrandingHelper.getInstance().changeBrandIcon(categorySearchIcon, mzSupportBrandProps.getSearchImgFontName(), SupportSpecs.getInstance().getActivityInstance());
            BrandingHelper.getInstance().changeBrandIcon(modelSearchIcon, mzSupportBrandProps.getSearchImgFontName(), SupportSpecs.getInstance().getActivityInstance());
            BrandingHelper.getInstance().changeBrandIcon(productSerialSearchIcon, mzSupportBrandProps.getSearchImgFontName(), SupportSpecs.getInstance().getActivityInstance());
            BrandingHelper.getInstance().changeBrandIcon(modelSearchIcon, mzSupportBrandProps.getSearchImgFontName(), SupportSpecs.getInstance().getActivityInstance());
        }

        if (mzSupportBrandProps.getScanImgFontName() != null && !mzSupportBrandProps.getScanImgFontName().equals(""))
            BrandingHelper.getInstance().changeBrandIcon(productSerialScan, mzSupportBrandProps.getScanImgFontName(), SupportSpecs.getInstance().getActivityInstance());

        if (mzSupportBrandProps.getCalenderImageName() != null && !mzSupportBrandProps.getCalenderImageName().equals(""))
            BrandingHelper.getInstance().changeBrandIcon(purchaseDateIcon, mzSupportBrandProps.getCalenderImageName(), SupportSpecs.getInstance().getActivityInstance());

        // The spinner icons are recolored only inside this branch. Without a font-image color they
        // keep whatever color the layout gives them.
        if (mzSupportBrandProps.getFontImgColor() != null && !mzSupportBrandProps.getFontImgColor().equals("")) {
            // Dropdown icons keep the default spinner color instead of the brand color
            brandSpinnerIcon.setTextColor(getResources().getColor(R.color.spinner_dropdown_color));
            uomSpinnerIcon.setTextColor(getResources().getColor(R.color.spinner_dropdown_color));
            secUOMSpinnerIcon.setTextColor(getResources().getColor(R.color.spinner_dropdown_color));
            categorySearchIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getFontImgColor()));
            modelSearchIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getFontImgColor()));
            productSerialSearchIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getFontImgColor()));
            productSerialScan.setTextColor(Color.parseColor(mzSupportBrandProps.getFontImgColor()));
            purchaseDateIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getFontImgColor()));
        }

        // The icon size applies to the dropdown icons as well, even though their color stays fixed
        // above.
        if (mzSupportBrandProps.getFontImgSize() != null && !mzSupportBrandProps.getFontImgSize().equals("")) {
            brandSpinnerIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
            uomSpinnerIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
            secUOMSpinnerIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
            categorySearchIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
            modelSearchIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
            productSerialSearchIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
            productSerialScan.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
            purchaseDateIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
        }

        // Button text color and size are read from props only for the save button.
        if (mzSupportBrandProps.getButtonTextColor() != null && !mzSupportBrandProps.getButtonTextColor().equals(""))
            btnSave.setTextColor(Color.parseColor(mzSupportBrandProps.getButtonTextColor()));

        if (mzSupportBrandProps.getButtonTextSize() != null && !mzSupportBrandProps.getButtonTextSize().equals(""))
            btnSave.setTextSize(Float.parseFloat(mzSupportBrandProps.getButtonTextSize()));

        // Button background branding runs for both buttons on every call, whatever the properties
        // hold. It comes last, after the per-property text styling.
        CXBranding.getInstance().setButtonColor(SupportSpecs.getInstance().getActivityInstance(), btnSave);
        CXBranding.getInstance().setButtonColor(SupportSpecs.getInstance().getActivityInstance(), btnSubmit);
    }


}
