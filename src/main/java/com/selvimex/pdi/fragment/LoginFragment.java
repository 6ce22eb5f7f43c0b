package com.selvimex.pdi.fragment;

/**
 * The sign-in screen on the inspection side: the app's sign-in screen. flag_ocr_sso is set while a
 * code scan started for a single-sign-on sign-in (OCR SSO login) is under way; the inspection
 * lists clear it when they are left.
 */
public class LoginFragment extends com.selvimex.channelconnect.fragment.LoginFragment {

	public static boolean flag_ocr_sso = false;
}
