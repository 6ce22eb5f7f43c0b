package com.selvimex.support.domainhandler;

import com.selvimex.domain.serviceentity.ServiceEntity;

/**
 * Process-wide holder of the support request (service entity) the support screens are working on.
 * The new, copy and view screens set it; every section fragment reads and edits the same object.
 */
public class SupportProductDetails {

    private static SupportProductDetails ourInstance = new SupportProductDetails();

    private ServiceEntity serviceEntity;

    public static SupportProductDetails getInstance() {
        return ourInstance;
    }

    private SupportProductDetails() {
    }

    public ServiceEntity getServiceEntity() {
        return serviceEntity;
    }

    public void setServiceEntity(ServiceEntity serviceEntity) {
        this.serviceEntity = serviceEntity;
    }
}
