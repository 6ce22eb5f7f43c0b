package com.selvimex.domain.cxcloudconfig;

/**
 * The forgot-password link text of the sign-in branding (no value of it is read by the app).
 */
public class ForgotText {
}
