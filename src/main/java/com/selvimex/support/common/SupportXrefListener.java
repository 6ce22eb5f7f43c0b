package com.selvimex.support.common;

import com.selvimex.domain.xref.EntityXRef;

/**
 * Hears the answer of a cross-reference lookup started with SupportXrefUtility: the cross
 * reference with its result list, or null when the lookup failed.
 */
public interface SupportXrefListener {

    void getSelectedXrefValue(EntityXRef entityXRef);
}
