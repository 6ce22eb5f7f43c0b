package com.selvimex.domain.cxcloudconfig;

/**
 * The icons of the sign-in branding (no value of it is read by the app).
 */
public class Icons {
}
