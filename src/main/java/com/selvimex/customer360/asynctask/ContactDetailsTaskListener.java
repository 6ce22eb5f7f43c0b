package com.selvimex.customer360.asynctask;

import com.selvimex.domain.MizeResponse;

/**
 * Callbacks of a customer contact details request (ContactDetailsTask): started, progress, and
 * the server's answer.
 */
public interface ContactDetailsTaskListener {

    void onContactDetailsTaskStarted();

    void onContactDetailsTaskProgress(int progress);

    void onContactDetailsTaskCompleted(MizeResponse mizeResponse);
}
