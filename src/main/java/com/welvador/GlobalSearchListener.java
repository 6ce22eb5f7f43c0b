package com.welvador;

import com.selvimex.domain.MizeResponse;

/**
 * Told when a global (entity) search started by GloabalSearch starts and when its response
 * arrives (null when the request failed).
 */
public interface GlobalSearchListener {

    void onSearchTaskStarted();

    void onSearchTaskCompleted(MizeResponse response);
}
