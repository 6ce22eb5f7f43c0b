package com.selvimex.domain.cxcloudconfig;

/**
 * The sign-in-with-access-code part of the cloud branding (no value of it is read by the app).
 */
public class LoginWithAccess {
}
