package com.selvimex.entityxref;

import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.xref.EntityXRefResult;

import java.util.List;

/**
 * Answer of an entity cross-reference request: the raw answer, and (on SUCCESS) its results.
 * Implement the callbacks you need.
 */
public interface EntityXrefListener {
    default void onEntityXrefCompleted(MizeResponse mizeResponse) {
    }

    default void onEntityXrefCompleted(List<EntityXRefResult> entityXRefResults) {
    }
}
