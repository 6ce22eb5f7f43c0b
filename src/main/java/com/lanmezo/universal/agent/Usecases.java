/*
 * Holds a read-only view of a use case list; a null input becomes a shared empty list, so get()
 * never returns null.
 */
package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * Unmodifiable list of agent use cases.
 */
public class Usecases {

    private static final List<Usecase> EMPTY_LIST = Collections.emptyList();
    @NonNull
    private List<Usecase> list;

    Usecases(@Nullable List<Usecase> list) {
        this.list = list != null ? Collections.unmodifiableList(list) : EMPTY_LIST;
    }

    @NonNull
    public List<Usecase> get() {
        return list;
    }
}
