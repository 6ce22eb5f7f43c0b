package com.selvimex.channelconnect.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The offline folders offered when copying or moving a saved document: one row a folder name.
 */
public class OfflineDialogAdapter extends ArrayAdapter<String> {

    public OfflineDialogAdapter(Context context, List<String> folders) {
        super(context, android.R.layout.simple_list_item_1, folders);
    }
}
