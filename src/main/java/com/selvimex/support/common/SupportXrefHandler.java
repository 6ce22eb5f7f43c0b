package com.selvimex.support.common;

import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import com.selvimex.domain.xref.EntityXRefCriteria;
import com.selvimex.support.domainhandler.SupportProductDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the criteria that narrow the support catalogs (complaint, cause, corrective action, …)
 * by cross reference to the product of the current support request: its category, brand and
 * model, and, for the catalogs below the complaint, the complaint chosen.
 */
public class SupportXrefHandler {

    private static SupportXrefHandler ourInstance = new SupportXrefHandler();

    public static SupportXrefHandler getInstance() {
        return ourInstance;
    }

    private SupportXrefHandler() {
    }

    /**
     * The product criteria of the current request's first product; empty when there is none.
     */
    public List<EntityXRefCriteria> getCriteriaForXrefCatalogs() {
        List<EntityXRefCriteria> list = new ArrayList<>();
        ServiceEntityRequestProduct product = firstProduct();
        if (product != null) {
            add(list, "ProductCategory", product.getCategoryCode());
            add(list, "Brand", product.getBrandCode());
            add(list, "Model", product.getModel());
        }
        return list;
    }

    /**
     * The product criteria for a catalog of the given type; the catalogs that depend on the
     * complaint (every type but the complaint/symptom one) also get the chosen complaint.
     */
    public List<EntityXRefCriteria> getCriteriaForXrefCatalogs(String catalogType) {
        List<EntityXRefCriteria> list = getCriteriaForXrefCatalogs();
        if (catalogType != null && !catalogType.equalsIgnoreCase("Symptom") && !catalogType.equalsIgnoreCase("Complaint")) {
            ServiceEntityRequest request = firstRequest();
            if (request != null)
                add(list, "Complaint", request.getComplaintCode());
        }
        return list;
    }

    private static void add(List<EntityXRefCriteria> list, String type, String value) {
        if (value == null || value.trim().isEmpty())
            return;
        EntityXRefCriteria criteria = new EntityXRefCriteria();
        criteria.setType(type);
        criteria.setValue(value.trim());
        list.add(criteria);
    }

    private static ServiceEntityRequest firstRequest() {
        ServiceEntity entity = SupportProductDetails.getInstance().getServiceEntity();
        if (entity == null || entity.getServiceRequests() == null || entity.getServiceRequests().isEmpty())
            return null;
        return entity.getServiceRequests().get(0);
    }

    private static ServiceEntityRequestProduct firstProduct() {
        ServiceEntityRequest request = firstRequest();
        if (request == null || request.getProduct() == null || request.getProduct().isEmpty())
            return null;
        return request.getProduct().get(0);
    }
}
