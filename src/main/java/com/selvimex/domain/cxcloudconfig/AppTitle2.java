package com.selvimex.domain.cxcloudconfig;

/**
 * The second sign-in title of the cloud branding (no value of it is read by the app).
 */
public class AppTitle2 {
}
