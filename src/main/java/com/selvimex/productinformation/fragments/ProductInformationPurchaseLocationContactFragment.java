/*
 * Shows where a product was bought, or which location is responsible for it, and wires up the
 * page's arrow navigation. onCreateView binds the text views and takes the registration and serial
 * from the ProductInformationViewActivity singleton. Gson-encoded fragment arguments, when
 * present, then replace those values. One AccessControlManager feature flag decides both which
 * object is shown and which rows stay visible. With the flag, the registration's invoice fields
 * fill all six rows; without it, the serial's responsible-entity fields fill three rows, and the
 * date, order and price rows and their labels are hidden.
 */
package com.selvimex.productinformation.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.product.ProductSerial;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.productinformation.R;
import com.selvimex.productinformation.activity.ProductInformationViewActivity;

public class ProductInformationPurchaseLocationContactFragment extends Fragment {

    /**
     * Source of the values under the feature flag. It stays null if neither the activity nor the
     * arguments supply it, and then every value view keeps its layout text.
     */
    private ProductRegistration productRegistration;
    private ProductSerial productSerial;

    ProductRegistration registrationFormObj = new ProductRegistration();

    /**
     * Value views are filled by displayPurLocationContactDetails. The two arrows are navigation
     * buttons whose glyphs come from an asset font.
     */
    private TextView purchaseLocationConatactHeaderTxt,
            locTypeValue,
            locNoValue,
            purLocNameValue,
            purDateValue,
            purOrderValue,
            purPriceValue,
            leftArrow, rightArrow;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_info_purchase_location_contact, container, false);

        initializeViews(view);

        // Any exception while reading from the activity is caught and ignored, so the fields keep
        // their previous values and the argument check below still runs.
        try {
            productRegistration = ProductInformationViewActivity.getInstance().getProdRegObj();
            productSerial = ProductInformationViewActivity.getInstance().getProductSerialObj();
        } catch (Exception e) {
        }

        // If getArguments() returns null, containsKey throws and the catch skips both keys. A
        // registration string that fails to parse also stops the serial key from being read.
        try {
            if (getArguments().containsKey("PROD_REG_OBJ")) {
                Gson gson = new Gson();
                String json = getArguments().getString("PROD_REG_OBJ");
                // Replaces any registration taken from the activity above, so arguments take
                // priority.
                productRegistration = gson.fromJson(json, ProductRegistration.class);
            }
            if (getArguments().containsKey("PROD_SERIAL_OBJ")) {
                Gson gson = new Gson();
                String json = getArguments().getString("PROD_SERIAL_OBJ");
                productSerial = gson.fromJson(json, ProductSerial.class);
            }
        } catch (Exception e) {
        }

        // Must run after both sources are read, because it writes only the fields that are
        // non-null in the chosen object.
        displayPurLocationContactDetails();

        // The arrow TextViews must already be bound by initializeViews, or setTypeface would throw
        // a NullPointerException.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        leftArrow.setTypeface(typeface);
        rightArrow.setTypeface(typeface);

        leftArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With the flag, the previous page is the details fragment; otherwise it is the
                // warranty detail fragment. Both receive the "regViewBundle" extra from the
                // activity's intent.
                if (AccessControlManager.getInstance().isFeatureIncluded(ProductInformationViewActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                    ProductInformationDetailsFragment fragment = new ProductInformationDetailsFragment();
                    NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_product_information, getFragmentManager(), getFragmentManager().beginTransaction(), fragment, ProductInformationViewActivity.getInstance().getIntent().getBundleExtra("regViewBundle"));
                } else {
                    ProductInformationWarrantyDetailFragment fragment = new ProductInformationWarrantyDetailFragment();
                    NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_product_information, getFragmentManager(), getFragmentManager().beginTransaction(), fragment, getActivity().getIntent().getBundleExtra("regViewBundle"));
                }
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A next page exists only without the flag, and it is the customer details
                // fragment. With the flag, a tap on the right arrow does nothing.
                if (!AccessControlManager.getInstance().isFeatureIncluded(ProductInformationViewActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                    ProductInformationCustomerDetailsFragment fragment = new ProductInformationCustomerDetailsFragment();
                    NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_product_information, getFragmentManager(), getFragmentManager().beginTransaction(), fragment, ProductInformationViewActivity.getInstance().getIntent().getBundleExtra("regViewBundle"));
                }
            }
        });

        // The activity's shared back-arrow view is retargeted each time this fragment builds its
        // view, so back leads to ProductInformationViewFragment, which gets no bundle.
        ProductInformationViewActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
        ProductInformationViewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductInformationViewFragment productInfoFragment = new ProductInformationViewFragment();
                NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_product_information, getFragmentManager(), getFragmentManager().beginTransaction(), productInfoFragment);
            }
        });

        // Runs last and takes the inflated view, because the label views are looked up from it
        // rather than kept as fields.
        displayLocaleLabels(view);
        return view;
    }



    /**
     * Binds the fields from the inflated layout. It must run before any method that writes to
     * them.
     */
    private void initializeViews(View view) {
        purchaseLocationConatactHeaderTxt = view.findViewById(R.id.prod_info_purchase_location_contact_header);
        locTypeValue = view.findViewById(R.id.locTypeValue);
        locNoValue = view.findViewById(R.id.locNoValue);
        purLocNameValue = view.findViewById(R.id.purLocNameValue);
        purDateValue = view.findViewById(R.id.purDateValue);
        purOrderValue = view.findViewById(R.id.purOrderValue);
        purPriceValue = view.findViewById(R.id.purPriceValue);
        leftArrow = view.findViewById(R.id.prod_info_image_arrow_prev);
        rightArrow = view.findViewById(R.id.prod_info_image_arrow_next);
    }


    /**
     * Each row is written only when its value is non-null, so missing data leaves the layout's
     * default text. For example, a registration with invoice number "A12" and no price sets the
     * order row to "A12" and leaves the price row unchanged. The location type code is turned into
     * a name through the "PurchaseLocationType" catalog, and the row is left as is when the lookup
     * returns null.
     */
    private void displayPurLocationContactDetails() {
        if (AccessControlManager.getInstance().isFeatureIncluded(ProductInformationViewActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")) {
            if (this.productRegistration != null) {
                if (this.productRegistration.getInvoiceBETypeCode() != null) {
                    String locType = CatalogUtils.getInstance().getNameFromCatalog((AppCompatActivity)getActivity(), "PurchaseLocationType", productRegistration.getInvoiceBETypeCode());
                    if (locType != null) {
                        locTypeValue.setText(locType);
                    }
                }
                if (this.productRegistration.getInvoiceBECode() != null) {
                    locNoValue.setText(this.productRegistration.getInvoiceBECode());
                }
                if (this.productRegistration.getInvoiceBEName() != null) {
                    purLocNameValue.setText(this.productRegistration.getInvoiceBEName());
                }
                if (this.productRegistration.getPurchaseDate() != null) {
                    purDateValue.setText(this.productRegistration.getPurchaseDate());
                }
                if (this.productRegistration.getInvoiceNumber() != null) {
                    purOrderValue.setText(this.productRegistration.getInvoiceNumber());
                }
                if (this.productRegistration.getPurchasePrice() != null) {
                    purPriceValue.setText(this.productRegistration.getPurchasePrice());
                }
            }
        } else {
            // With a serial, the date, order and price values are hidden here. Their labels are
            // hidden separately in displayLocaleLabels, which does so whether or not a serial
            // exists.
            if (this.productSerial != null) {
                purDateValue.setVisibility(View.GONE);
                purOrderValue.setVisibility(View.GONE);
                purPriceValue.setVisibility(View.GONE);
                if (this.productSerial.getResponsibleBETypeCode() != null) {
                    String locType = CatalogUtils.getInstance().getNameFromCatalog((AppCompatActivity)getActivity(),"PurchaseLocationType", productSerial.getResponsibleBETypeCode());
                    if (locType != null) {
                        locTypeValue.setText(locType);
                    }
                }
                if (this.productSerial.getResponsibleBECode() != null) {
                    locNoValue.setText(this.productSerial.getResponsibleBECode());
                }
                if (this.productSerial.getResponsibleBEName() != null) {
                    purLocNameValue.setText(this.productSerial.getResponsibleBEName());
                }
            }
        }
    }

    /**
     * Finds the label views again and hides the three purchase labels when the flag is off,
     * matching the value rows. Each label's text comes from LocalizationHelper, which is given two
     * string resource ids per label.
     */
    public void displayLocaleLabels(View view) {

        TextView locTypeLabel = view.findViewById(R.id.locTypeLabel);
        TextView locNoLabel = view.findViewById(R.id.locNoLabel);
        TextView purLocNameLabel = view.findViewById(R.id.purLocNameLabel);
        TextView purDateLabel = view.findViewById(R.id.purDateLabel);
        TextView purOrderLabel = view.findViewById(R.id.purOrderLabel);
        TextView purPriceLabel = view.findViewById(R.id.purPriceLabel);

        if (!AccessControlManager.getInstance().isFeatureIncluded(ProductInformationViewActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")) {
            purDateLabel.setVisibility(View.GONE);
            purOrderLabel.setVisibility(View.GONE);
            purPriceLabel.setVisibility(View.GONE);
        }

        locTypeLabel.setText(LocalizationHelper.getInstance().getLocaleString(ProductInformationViewActivity.getInstance(), R.string.PROD_INFO_PURCHASE_LOC_TYPE_LABEL, R.string.PROD_INFO_PURCHASE_LOC_TYPE));
        locNoLabel.setText(LocalizationHelper.getInstance().getLocaleString(ProductInformationViewActivity.getInstance(), R.string.PROD_INFO_PURCHASE_LOC_NO_LABEL, R.string.PROD_INFO_PURCHASE_LOC));
        purLocNameLabel.setText(LocalizationHelper.getInstance().getLocaleString(ProductInformationViewActivity.getInstance(), R.string.REGISTRATION_LABEL_LOC_NAME, R.string.PROD_INFO_PURCHASE_LOC_NAME));
        purDateLabel.setText(LocalizationHelper.getInstance().getLocaleString(ProductInformationViewActivity.getInstance(), R.string.PROD_INFO_PURCHASE_DATE_LABEL, R.string.purchase_date));
        purOrderLabel.setText(LocalizationHelper.getInstance().getLocaleString(ProductInformationViewActivity.getInstance(), R.string.REGISTRATION_LABEL_PURCHASE_ORDER, R.string.purchase_order));
        purPriceLabel.setText(LocalizationHelper.getInstance().getLocaleString(ProductInformationViewActivity.getInstance(), R.string.REGISTRATION_LABEL_PURCHASE_PRICE, R.string.purchase_price));
    }
}
