package com.selvimex.domain.cxcloudconfig;

/**
 * The forgot-password part of the cloud branding (no value of it is read by the app).
 */
public class ForgotPassword {
}
