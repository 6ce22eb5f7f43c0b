package com.selvimex.domain.cxcloudconfig;

/**
 * The bottom bar part of the cloud branding (no value of it is read by the app).
 */
public class BottomBarColors {
}
