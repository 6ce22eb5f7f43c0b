package com.selvimex.forgotpassword;

import com.selvimex.domain.MizeResponse;

/**
 * Gets the forgot-password service's answer.
 */
public interface ForgotPasswordListener {
    void onForgotPasswordListener(MizeResponse mizeResponse);
}
