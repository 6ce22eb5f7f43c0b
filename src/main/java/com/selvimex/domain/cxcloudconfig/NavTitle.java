package com.selvimex.domain.cxcloudconfig;

/**
 * The navigation title part of the cloud branding (no value of it is read by the app).
 */
public class NavTitle {
}
