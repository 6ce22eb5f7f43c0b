package com.selvimex.domain.cxcloudconfig;

/**
 * The info icon text part of the cloud branding (no value of it is read by the app).
 */
public class InfoIconTextBranding {
}
