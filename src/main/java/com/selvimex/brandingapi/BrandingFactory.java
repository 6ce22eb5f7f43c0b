package com.selvimex.brandingapi;

/**
 * Hands out the one branding manager of the app.
 */
public class BrandingFactory {
    private static MZBrandingManager brandingManager;

    private BrandingFactory() {
    }

    public static synchronized MZBrandingManager getBrandingManager() {
        if (brandingManager == null) {
            brandingManager = new MZBrandingManagerImpl();
        }
        return brandingManager;
    }
}
