package com.selvimex.knowledgecenter.common;

/**
 * Told the address of a book's index page once the server named it (null or empty when there is
 * none).
 */
public interface KCHtmlListener {

    void onTaskCompleted(String indexFileName);
}
