package com.selvimex.logouttask;

import com.selvimex.domain.MizeResponse;

/**
 * Gets the sign-off service's answer.
 */
public interface LogoutTaskListener {
    void onDoLogoutService(MizeResponse mizeResponse);
}
