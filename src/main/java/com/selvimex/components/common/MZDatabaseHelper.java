package com.selvimex.components.common;

import android.content.Context;

import com.selvimex.common.MZInboxDatabaseHelper;

/**
 * The components' local database (inbox and entity search screens), in the file the screen names:
 * per entity, the result columns and facets of its search definition.
 */
public class MZDatabaseHelper extends MZInboxDatabaseHelper {

    public MZDatabaseHelper(Context context, String databaseName) {
        super(context, databaseName);
    }
}
