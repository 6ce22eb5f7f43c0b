package com.selvimex.savedsearch;

/**
 * A user's search template of a form definition (listed in the saved-search adapter; its fields
 * are read by no screen yet).
 */
public class UserTemplate {
}
