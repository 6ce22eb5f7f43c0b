/*
 * Shows the policy details of one entitlement of the shared registration, chosen by the static
 * index RegistrationNewWarrantyHomeFragment.warrantyItemNo, which must be set before this page is
 * built. When that index doesn't point into the registration's entitlement list, a single row says
 * the warranty is calculated on save and no details follow.
 */
package com.selvimex.registration.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.selvimex.domain.product.EntityEntitlement;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.registration.R;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

/**
 * One warranty of a registration being filled: the entitlement picked in the warranty list
 * (RegistrationNewWarrantyHomeFragment.warrantyItemNo; -1 when none was picked, e.g. from New,
 * where the warranties come from the server's policy calculation on save).
 */
public class RegistrationNewWarrantyInfoFragment extends Fragment implements RegConstants {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView page = RegistrationFormViews.page(getActivity());
        LinearLayout content = RegistrationFormViews.content(page);
        RegistrationFormViews.header(content, getString(R.string.REGISTRATION_WARRANTY_INFO_HEADER));
        ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
        // The index is read from a static field, so this page shows whatever index the warranty
        // list stored last.
        int item = RegistrationNewWarrantyHomeFragment.warrantyItemNo;
        EntityEntitlement entitlement = null;
        // Both ends are checked. For example, with three entitlements items 0 to 2 are shown,
        // while -1 or 3 fall through to the calculated-on-save row.
        if (productRegistration != null && productRegistration.getEntitlements() != null
                && item >= 0 && item < productRegistration.getEntitlements().size()) {
            entitlement = productRegistration.getEntitlements().get(item).getEntityEntitlement();
        }
        // This branch is also reached when the chosen list entry has no EntityEntitlement.
        if (entitlement == null) {
            RegistrationFormViews.valueRow(content, getString(R.string.REGISTRATION_WARRANTY_CALCULATED_ON_SAVE), null, 0);
            return page;
        }
        // Only the policy number row gets a view id, and the other rows pass 0.
        RegistrationFormViews.valueRow(content, "Policy Number", entitlement.getPolicyCode(), R.id.reg_warranty_policy_number);
        RegistrationFormViews.valueRow(content, "Policy Name", entitlement.getPolicyName(), 0);
        RegistrationFormViews.valueRow(content, "Policy Type", entitlement.getPolicyType(), 0);
        RegistrationFormViews.valueRow(content, "Coverage", entitlement.getTermName(), 0);
        RegistrationFormViews.valueRow(content, "Start Date", entitlement.getStartDate(), 0);
        RegistrationFormViews.valueRow(content, "End Date", entitlement.getEndDate(), 0);
        RegistrationFormViews.valueRow(content, "Status", entitlement.getStatus(), 0);
        return page;
    }
}
