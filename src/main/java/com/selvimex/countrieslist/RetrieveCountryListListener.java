package com.selvimex.countrieslist;

import com.selvimex.domain.MizeResponse;

/**
 * Gets the list of countries (in the user's language).
 */
public interface RetrieveCountryListListener {
    void onRetrieveAllCountriesAsList(MizeResponse response);
}
