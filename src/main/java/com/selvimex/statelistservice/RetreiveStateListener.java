package com.selvimex.statelistservice;

import com.selvimex.domain.MizeResponse;

/**
 * Gets the states of a country.
 */
public interface RetreiveStateListener {
    void onRetreiveListOfStates(MizeResponse response);
}
