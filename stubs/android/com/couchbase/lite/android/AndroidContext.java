// Stand-in for Couchbase Lite 1.4 (its Android build needs its own native SQLite): the Android context a Manager keeps its databases under (files dir).
package com.couchbase.lite.android;

import android.content.Context;

import java.io.File;

public class AndroidContext {
    private final Context context;

    public AndroidContext(Context context) {
        this.context = context;
    }

    public File getFilesDir() {
        return context.getFilesDir();
    }
}
