package com.selvimex.domain.cxcloudconfig;

/**
 * The action bar search part of the cloud branding (no value of it is read by the app).
 */
public class ActionBarGlobalSearch {
}
