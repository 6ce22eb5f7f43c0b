package com.selvimex.registration.domainhandler;

import com.selvimex.domain.product.ProductRegistration;

/**
 * Holds the product registration the registration screens work on (the one being viewed, created,
 * copied or edited), shared by every screen of the registration flow.
 */
public class ProductRegistrationDetails {

    private static ProductRegistrationDetails instance;

    private ProductRegistration productRegistration;

    private ProductRegistrationDetails() {
    }

    public static synchronized ProductRegistrationDetails getInstance() {
        if (instance == null) {
            instance = new ProductRegistrationDetails();
        }
        return instance;
    }

    public ProductRegistration getProductRegistration() {
        return productRegistration;
    }

    public void setProductRegistration(ProductRegistration productRegistration) {
        this.productRegistration = productRegistration;
    }
}
