package com.selvimex.registration.common;

import com.selvimex.CommonUtilities;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.xref.EntityXRef;
import com.selvimex.domain.xref.EntityXRefCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the cross-reference requests of the registration screens.
 */
public class RegistrationXRefHelper {

    /**
     * The request for the user organization types cross-referenced to the signed-in user's
     * company type (one UserOrganizationType criterion, its value the company's type code when
     * known).
     */
    public EntityXRef prepareXRefRequestforUserOrganizationType() {
        EntityXRef entityXref = new EntityXRef();
        entityXref.setAllCatalog(false);
        entityXref.setType("UserOrganizationType");
        List<EntityXRefCriteria> criteriaList = new ArrayList<>();
        EntityXRefCriteria criteria = new EntityXRefCriteria();
        criteria.setType("UserOrganizationType");
        BusinessEntity company = null;
        if (RegistrationSpecs.getInstance().getActivityInstance() != null
                && CommonUtilities.getInstance().getUserSessionInfo(RegistrationSpecs.getInstance().getActivityInstance()) != null) {
            company = CommonUtilities.getInstance().getUserSessionInfo(RegistrationSpecs.getInstance().getActivityInstance()).getCompany();
        }
        if (company != null && company.getTypeCode() != null) {
            criteria.setValue(company.getTypeCode());
        }
        criteriaList.add(criteria);
        entityXref.setCriteriaList(criteriaList);
        return entityXref;
    }
}
