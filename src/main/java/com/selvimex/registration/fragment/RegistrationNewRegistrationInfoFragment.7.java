package com.selvimex.registration.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.registration.R;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationBrandingHelper;
import com.selvimex.registration.common.RegistrationSpecs;

/**
 * Fragment holding the new-registration form. Its view fields must be bound to the inflated layout
 * before applyBranding runs, because that method calls into them without null checks.
 */
public class RegistrationNewRegistrationInfoFragment extends Fragment implements RegConstants {

    private TextView ProdInfoHeaderTxt;
    private EditText salesPersonValue, usageEditText, referenceNumber, cusDeliveryDate, purchaseOrderValue, purchasePriceValue, registrationDateEditText, purchaseDate;
    private TextView registrationTpyesImageView, leftArrow, rightArrow, registrationDateImageView, purchaseLocationEditText,
            customerDeliveryDateIcon, registrationTpyesSpinnerIcon, purchaseLoactionTypesIcon, purchaseLocationSearch, purchaseDateCalanderIcon, purchaseLocNameValue;
    private Button btnSaveForm;

    /**
     * Public so the caller can set it before branding is applied. When it is null, applyBranding
     * skips every property step and only colours the save button.
     */
    public MZRegistrationBrandProperties mzRegistrationBrandProps;
    private TextView circle_Indicator1, circle_Indicator2, circle_Indicator3, circle_Indicator4, circle_Indicator5;
    View view6, view8;
    private View view9;


    /**
     * Applies the branding colours, text sizes and icons to the registration form's views,
     * then colours the save button.
     */
    public void applyBranding(View view) {
        // Everything inside this block depends on the brand properties. The save-button call after
        // it runs whether or not they are present.
        if (mzRegistrationBrandProps != null) {

            // Every step below follows this pattern. A property that is null or "" leaves the view
            // as the layout defined it, so a brand can override any subset of properties. A value
            // of only spaces passes the check and reaches the parser.
            if (mzRegistrationBrandProps.getLeftArrowFontImg() != null && !mzRegistrationBrandProps.getLeftArrowFontImg().equals("")) {
                // The glyph is set before colour and size, and each setting is independent. A
                // brand that gives a glyph but no colour keeps the layout colour.
                RegistrationBrandingHelper.changeBrandIcon(leftArrow, mzRegistrationBrandProps.getLeftArrowFontImg());
            }
            // Both arrows share one colour and one size property, so they always change together.
            // Only the glyphs are configured separately.
            if (mzRegistrationBrandProps.getArrowFontImgColor() != null && !mzRegistrationBrandProps.getArrowFontImgColor().equals("")) {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB", for example
                // "#FF0000" for opaque red. Any other string throws IllegalArgumentException,
                // which is not caught here. That aborts the rest of this method, including the
                // save-button colouring at the end.
                leftArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
            }
            if (mzRegistrationBrandProps.getArrowFontImgSize() != null && !mzRegistrationBrandProps.getArrowFontImgSize().equals("")) {
                // TextView.setTextSize(float) reads the number as scaled pixels, so "14" gives
                // 14sp. A value with a unit, such as "14sp", makes Float.parseFloat throw
                // NumberFormatException, and the remaining steps are skipped.
                leftArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
            }

            if (mzRegistrationBrandProps.getRightArrowFontImg() != null && !mzRegistrationBrandProps.getRightArrowFontImg().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(rightArrow, mzRegistrationBrandProps.getRightArrowFontImg());
            }
            if (mzRegistrationBrandProps.getArrowFontImgColor() != null && !mzRegistrationBrandProps.getArrowFontImgColor().equals("")) {
                rightArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
            }
            if (mzRegistrationBrandProps.getArrowFontImgSize() != null && !mzRegistrationBrandProps.getArrowFontImgSize().equals("")) {
                rightArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
            }

            // Entered-value fields use the value colour, not the label colour, so labels and
            // inputs can be styled apart.
            if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
                usageEditText.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
            }

            // The header colour comes from the product-information property, while its size comes
            // from the new-information header property.
            if (mzRegistrationBrandProps.getProductInformationHeaderTextColor() != null && !mzRegistrationBrandProps.getProductInformationHeaderTextColor().equals("")) {
                ProdInfoHeaderTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getProductInformationHeaderTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInformationHeaderTextSize() != null && !mzRegistrationBrandProps.getNewInformationHeaderTextSize().equals("")) {
                ProdInfoHeaderTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInformationHeaderTextSize()));
            }

            // Labels with no field of their own are looked up in the passed view. The view must be
            // the inflated form layout: a missing id returns null, and the next setter would
            // throw.
            TextView mandatoryFieldTxt = (TextView) view.findViewById(R.id.registration_txt_mandatory_field);
            if (mzRegistrationBrandProps.getMandatoryFieldTextColor() != null && !mzRegistrationBrandProps.getMandatoryFieldTextColor().equals("")) {
                mandatoryFieldTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getMandatoryFieldTextColor()));
            }
            if (mzRegistrationBrandProps.getMandatoryFieldTextSize() != null && !mzRegistrationBrandProps.getMandatoryFieldTextSize().equals("")) {
                mandatoryFieldTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getMandatoryFieldTextSize()));
            }

            // From here on, every field label shares getNewInfoLabelTextColor and
            // getNewInfoLabelTextSize. Changing either restyles all labels on the form at once.
            TextView registerTypeTxt = (TextView) view.findViewById(R.id.registration_txt_register_type);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                registerTypeTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                registerTypeTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }

            // The dropdown glyph, together with getFontImgColor and getFontImgSize, is also
            // applied to purchaseLoactionTypesIcon and registrationTpyesSpinnerIcon. All three
            // dropdown icons therefore always look the same.
            if (mzRegistrationBrandProps.getDropdownFontImgName() != null && !mzRegistrationBrandProps.getDropdownFontImgName().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(registrationTpyesImageView, mzRegistrationBrandProps.getDropdownFontImgName());
            }
            if (mzRegistrationBrandProps.getFontImgColor() != null && !mzRegistrationBrandProps.getFontImgColor().equals("")) {
                registrationTpyesImageView.setTextColor(Color.parseColor(mzRegistrationBrandProps.getFontImgColor()));
            }
            if (mzRegistrationBrandProps.getFontImgSize() != null && !mzRegistrationBrandProps.getFontImgSize().equals("")) {
                registrationTpyesImageView.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getFontImgSize()));
            }

            TextView registerDateTxt = (TextView) view.findViewById(R.id.registration_txt_register_date);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                registerDateTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                registerDateTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }
            TextView purchaseLocNameTxt = (TextView) view.findViewById(R.id.registration_txt_purchase_locName);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                purchaseLocNameTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                purchaseLocNameTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }
            // This value view gets only a size, taken from getInfoLabelValueTextSize. No colour
            // step exists for it here.
            if (mzRegistrationBrandProps.getInfoLabelValueTextSize() != null && !mzRegistrationBrandProps.getInfoLabelValueTextSize().equals("")) {
                purchaseLocNameValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
                registrationDateEditText.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
            }

            // The calendar glyph is shared with purchaseDateCalanderIcon and
            // customerDeliveryDateIcon. Colour and size come from the same getFontImgColor and
            // getFontImgSize as the dropdown and search icons.
            if (mzRegistrationBrandProps.getCalenderFontImgName() != null && !mzRegistrationBrandProps.getCalenderFontImgName().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(registrationDateImageView, mzRegistrationBrandProps.getCalenderFontImgName());
            }
            if (mzRegistrationBrandProps.getFontImgColor() != null && !mzRegistrationBrandProps.getFontImgColor().equals("")) {
                registrationDateImageView.setTextColor(Color.parseColor(mzRegistrationBrandProps.getFontImgColor()));
            }
            if (mzRegistrationBrandProps.getFontImgSize() != null && !mzRegistrationBrandProps.getFontImgSize().equals("")) {
                registrationDateImageView.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getFontImgSize()));
            }

            TextView purchaseLocationTypeTxt = (TextView) view.findViewById(R.id.registration_txt_purchase_location_type);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                purchaseLocationTypeTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                purchaseLocationTypeTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }

            if (mzRegistrationBrandProps.getDropdownFontImgName() != null && !mzRegistrationBrandProps.getDropdownFontImgName().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(purchaseLoactionTypesIcon, mzRegistrationBrandProps.getDropdownFontImgName());
            }
            if (mzRegistrationBrandProps.getFontImgColor() != null && !mzRegistrationBrandProps.getFontImgColor().equals("")) {
                purchaseLoactionTypesIcon.setTextColor(Color.parseColor(mzRegistrationBrandProps.getFontImgColor()));
            }
            if (mzRegistrationBrandProps.getFontImgSize() != null && !mzRegistrationBrandProps.getFontImgSize().equals("")) {
                purchaseLoactionTypesIcon.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getFontImgSize()));
            }

            TextView purchaseLocationNoTxt = (TextView) view.findViewById(R.id.registration_txt_purchase_location_no);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                purchaseLocationNoTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                purchaseLocationNoTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
                purchaseLocationEditText.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
            }
            // The search icon uses its own glyph property, but the same colour and size as the
            // other field icons.
            if (mzRegistrationBrandProps.getSearchFontImgName() != null && !mzRegistrationBrandProps.getSearchFontImgName().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(purchaseLocationSearch, mzRegistrationBrandProps.getSearchFontImgName());
            }
            if (mzRegistrationBrandProps.getFontImgColor() != null && !mzRegistrationBrandProps.getFontImgColor().equals("")) {
                purchaseLocationSearch.setTextColor(Color.parseColor(mzRegistrationBrandProps.getFontImgColor()));
            }
            if (mzRegistrationBrandProps.getFontImgSize() != null && !mzRegistrationBrandProps.getFontImgSize().equals("")) {
                purchaseLocationSearch.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getFontImgSize()));
            }

            TextView purchaseDateTxt = (TextView) view.findViewById(R.id.registration_txt_purchase_date);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                purchaseDateTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                purchaseDateTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
                purchaseDate.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
            }

            if (mzRegistrationBrandProps.getCalenderFontImgName() != null && !mzRegistrationBrandProps.getCalenderFontImgName().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(purchaseDateCalanderIcon, mzRegistrationBrandProps.getCalenderFontImgName());
            }
            if (mzRegistrationBrandProps.getFontImgColor() != null && !mzRegistrationBrandProps.getFontImgColor().equals("")) {
                purchaseDateCalanderIcon.setTextColor(Color.parseColor(mzRegistrationBrandProps.getFontImgColor()));
            }
            if (mzRegistrationBrandProps.getFontImgSize() != null && !mzRegistrationBrandProps.getFontImgSize().equals("")) {
                purchaseDateCalanderIcon.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getFontImgSize()));
            }

            TextView purchasePriceTxt = (TextView) view.findViewById(R.id.registration_txt_purchase_price);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                purchasePriceTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                purchasePriceTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
                purchasePriceValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
            }

            TextView purchaseOrderNoTxt = (TextView) view.findViewById(R.id.registration_txt_purchase_order_no);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                purchaseOrderNoTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                purchaseOrderNoTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
                purchaseOrderValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
            }

            TextView customerDeliveryDateTxt = (TextView) view.findViewById(R.id.registration_txt_customer_delivery_date);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                customerDeliveryDateTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                customerDeliveryDateTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
                cusDeliveryDate.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
            }
            if (mzRegistrationBrandProps.getCalenderFontImgName() != null && !mzRegistrationBrandProps.getCalenderFontImgName().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(customerDeliveryDateIcon, mzRegistrationBrandProps.getCalenderFontImgName());
            }
            if (mzRegistrationBrandProps.getFontImgColor() != null && !mzRegistrationBrandProps.getFontImgColor().equals("")) {
                customerDeliveryDateIcon.setTextColor(Color.parseColor(mzRegistrationBrandProps.getFontImgColor()));
            }
            if (mzRegistrationBrandProps.getFontImgSize() != null && !mzRegistrationBrandProps.getFontImgSize().equals("")) {
                customerDeliveryDateIcon.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getFontImgSize()));
            }

            TextView referenceNoTxt = (TextView) view.findViewById(R.id.registration_txt_reference_no);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                referenceNoTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                referenceNoTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
                referenceNumber.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
            }

            TextView salesPersonTxt = (TextView) view.findViewById(R.id.registration_txt_sales_person);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                salesPersonTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                salesPersonTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
                salesPersonValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
            }

            TextView applicationTxt = (TextView) view.findViewById(R.id.registration_txt_application);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                applicationTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                applicationTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }

            if (mzRegistrationBrandProps.getDropdownFontImgName() != null && !mzRegistrationBrandProps.getDropdownFontImgName().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(registrationTpyesSpinnerIcon, mzRegistrationBrandProps.getDropdownFontImgName());
            }
            if (mzRegistrationBrandProps.getFontImgColor() != null && !mzRegistrationBrandProps.getFontImgColor().equals("")) {
                registrationTpyesSpinnerIcon.setTextColor(Color.parseColor(mzRegistrationBrandProps.getFontImgColor()));
            }
            if (mzRegistrationBrandProps.getFontImgSize() != null && !mzRegistrationBrandProps.getFontImgSize().equals("")) {
                registrationTpyesSpinnerIcon.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getFontImgSize()));
            }

            TextView industryTxt = (TextView) view.findViewById(R.id.registration_txt_industry);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                industryTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                industryTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }

            TextView attachmentsTxt = (TextView) view.findViewById(R.id.registration_txt_attachments);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                attachmentsTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                attachmentsTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }

            // The choose-file text is styled as a label, not as a value or icon.
            TextView chooseFileTxt = (TextView) view.findViewById(R.id.chooseFile);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                chooseFileTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                chooseFileTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }

            TextView commentsTxt = (TextView) view.findViewById(R.id.registration_txt_comments);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                commentsTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                commentsTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }
            // Looked up from the view rather than a field. It needs R.id.commentsValue to exist in
            // the layout, like the labels above.
            EditText commentsValue = (EditText) view.findViewById(R.id.commentsValue);
            if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
                commentsValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
            }

            // The five indicator dots share one glyph and one size. Indicator 2 is the only one
            // coloured with getDotsFontImageColorHighlite, and the other four use
            // getDotsFontImageColor. To move the highlight, swap which block reads the highlight
            // property.
            if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(circle_Indicator1, mzRegistrationBrandProps.getDotsFontImage());
            }
            if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
                circle_Indicator1.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
            }
            if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
                circle_Indicator1.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
            }


            // This is the only dot that uses the highlight colour. If the highlight property is
            // empty, the dot keeps its layout colour rather than falling back to the normal dot
            // colour.
            if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(circle_Indicator2, mzRegistrationBrandProps.getDotsFontImage());
            }
            if (mzRegistrationBrandProps.getDotsFontImageColorHighlite() != null && !mzRegistrationBrandProps.getDotsFontImageColorHighlite().equals("")) {
                circle_Indicator2.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColorHighlite()));
            }
            if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
                circle_Indicator2.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
            }


            if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(circle_Indicator3, mzRegistrationBrandProps.getDotsFontImage());
            }
            if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
                circle_Indicator3.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
            }
            if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
                circle_Indicator3.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
            }


            if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(circle_Indicator4, mzRegistrationBrandProps.getDotsFontImage());
            }
            if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
                circle_Indicator4.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
            }
            if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
                circle_Indicator4.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
            }


            if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(circle_Indicator5, mzRegistrationBrandProps.getDotsFontImage());
            }
            if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
                circle_Indicator5.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
            }
            if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
                circle_Indicator5.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
            }

            // The text colour and size set here come before setButtonColor below. Whatever that
            // call changes on the button is applied after these settings.
            if (mzRegistrationBrandProps.getRegButtonTextColor() != null && !mzRegistrationBrandProps.getRegButtonTextColor().equals("")) {
                btnSaveForm.setTextColor(Color.parseColor(mzRegistrationBrandProps.getRegButtonTextColor()));
            }
            if (mzRegistrationBrandProps.getRegButtonTextSize() != null && !mzRegistrationBrandProps.getRegButtonTextSize().equals("")) {
                btnSaveForm.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getRegButtonTextSize()));
            }

            // This label and the ones after it use the same label properties as the fields earlier
            // in the form. Their position in the sequence does not change the result.
            TextView usageTxt = (TextView) view.findViewById(R.id.registration_txt_usage);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                usageTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                usageTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }

            TextView uomTxt = (TextView) view.findViewById(R.id.registration_txt_uom);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                uomTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                uomTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }

            TextView newStatusTxt = (TextView) view.findViewById(R.id.registration_newStatus_txt);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                newStatusTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                newStatusTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }
        }

        // Runs outside the null check, so the save button is coloured even without brand
        // properties. An exception from any parse step above stops execution before this line.
        CXBranding.getInstance().setButtonColor(RegistrationSpecs.getInstance().getActivityInstance(), btnSaveForm);
    }

}
