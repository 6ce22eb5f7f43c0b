package com.selvimex.samllogin;

/**
 * Result of the SAML web sign-in: the session cookie and the sign-in JSON, or the error text.
 */
public interface SamlLoginListener {
    void onSamlLoginSuccess(String cookie, String loginJSON);

    void onSamlLoginFailure(String errMsg);
}
