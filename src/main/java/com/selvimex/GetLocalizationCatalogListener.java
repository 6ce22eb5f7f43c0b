package com.selvimex;

/**
 * Told when a download of localized catalogs (drop-down values) starts and when it is stored.
 */
public interface GetLocalizationCatalogListener {
    void OnLocalizationCatalogTaskStarted();

    void OnLocalizationCatalogTaskCompleted();
}
