package com.selvimex.brandingapi;

import java.io.InputStream;

/**
 * The app's branding (colours, fonts, texts of its screens) read from the brand properties
 * assets and handed out as the branding property classes of com.selvimex.domain.branding.
 */
public interface MZBrandingManager {
    void init(InputStream brandProperties);

    void initSupportBranding(InputStream supportBrandProperties);

    void initKnowledgeCenterBranding(InputStream kcBrandProperties);

    /** A new object of the named class, its fields filled from the branding properties. */
    <T> T getBrandingProperties(String className);
}
