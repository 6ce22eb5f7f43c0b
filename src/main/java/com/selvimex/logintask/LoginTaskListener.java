package com.selvimex.logintask;

import com.selvimex.domain.MizeResponse;

/**
 * Gets the sign-in service's answer (the user session on SUCCESS, the reasons otherwise).
 */
public interface LoginTaskListener {
    void onDoSignInTask(MizeResponse response);
}
