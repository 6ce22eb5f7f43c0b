/*
 * Builds one MZSearchManagerImpl on first request and returns that same instance afterwards;
 * synchronized keeps two threads from each creating one.
 */
package com.selvimex.searchapi;

/**
 * Hands out the app's search manager.
 */
public class SearchFactory {
    private static MZSearchManager searchManager;

    private SearchFactory() {
    }

    public static synchronized MZSearchManager getMZSearchManager() {
        if (searchManager == null) {
            searchManager = new MZSearchManagerImpl();
        }
        return searchManager;
    }
}
