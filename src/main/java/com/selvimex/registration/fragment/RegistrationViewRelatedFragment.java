/*
 * Lists the relations of the shared registration held by ProductRegistrationDetails, one row per
 * related registration. The label is its id, and the value is its status code followed by its
 * serial number. When there is no registration, or its relation list is null or empty, a single
 * row says there are none.
 */
package com.selvimex.registration.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.product.ProductRegistrationRelation;
import com.selvimex.registration.R;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

/**
 * Related section of a registration shown read-only: each related registration's id, status and
 * product serial.
 */
public class RegistrationViewRelatedFragment extends Fragment implements RegConstants {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView page = RegistrationFormViews.page(getActivity());
        LinearLayout content = RegistrationFormViews.content(page);
        RegistrationFormViews.header(content, getString(R.string.REGISTRATION_RELATED_HEADER));
        ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
        if (productRegistration == null || productRegistration.getRelatedRegistration() == null
                || productRegistration.getRelatedRegistration().isEmpty()) {
            RegistrationFormViews.valueRow(content, getString(R.string.REGISTRATION_NO_RELATED), null, 0);
            return page;
        }
        for (ProductRegistrationRelation relation : productRegistration.getRelatedRegistration()) {
            ProductRegistration related = relation.getRelatedProductRegistration();
            // Relations without a registration are skipped, so there can be fewer rows than
            // relations, and a list made only of such relations shows no rows at all.
            if (related == null) {
                continue;
            }
            // serial is null when the related registration has no product serial.
            String serial = related.getProductSerial() != null ? related.getProductSerial().getSerialNumber() : null;
            // For example, id 42, status OPEN and serial SN1 give the label "42" and the value
            // "OPEN  SN1". Without a status the value is "  SN1", and with neither the value is
            // "".
            RegistrationFormViews.valueRow(content, related.getId() != null ? related.getId().toString() : "",
                    (related.getStatusCode() != null ? related.getStatusCode() : "") + (serial != null ? "  " + serial : ""), 0);
        }
        return page;
    }
}
