package com.selvimex.savedsearch;

/**
 * A saved search of the user, as the saved-search service lists them (its fields are read by no
 * screen yet).
 */
public class SavedSearchItem {
}
