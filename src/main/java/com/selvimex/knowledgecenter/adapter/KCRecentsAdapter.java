/*
 * Shows recently opened items in the platform's two-line row. getView reuses convertView when it
 * can, puts titleOf's result on the first line and "action time" on the second, and tags the row
 * with its model. titleOf uses the "title" member of the stored item JSON and falls back to the
 * entity id, then to an empty string. updateList replaces the whole list and redraws.
 */
package com.selvimex.knowledgecenter.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvimex.offlinedataapi.OfflineDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the knowledge documents opened lately (recents of the knowledge center): the
 * document's title (from the stored item JSON, else its id) and what was done when.
 */
public class KCRecentsAdapter extends BaseAdapter {

    private final AppCompatActivity activity;
    private final Typeface typeFace;
    private List<OfflineDataModel> recents;

    public KCRecentsAdapter(AppCompatActivity activity, List<OfflineDataModel> recents, Typeface typeFace) {
        this.activity = activity;
        this.typeFace = typeFace;
        // A null list becomes an empty one, so getCount and getItem never run on null.
        this.recents = recents != null ? recents : new ArrayList<OfflineDataModel>();
    }

    public void updateList(List<OfflineDataModel> recents) {
        this.recents = recents != null ? recents : new ArrayList<OfflineDataModel>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recents.size();
    }

    @Override
    public OfflineDataModel getItem(int position) {
        return recents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across updateList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        OfflineDataModel recent = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(titleOf(recent));
        String action = recent.getActionPerformed() != null ? recent.getActionPerformed() : "";
        String time = recent.getActionTimeStamp() != null ? recent.getActionTimeStamp() : "";
        ((TextView) row.findViewById(android.R.id.text2)).setText((action + " " + time).trim());
        // The model rides on the row so a click handler can get it back from the view.
        row.setTag(recent);
        return row;
    }

    private String titleOf(OfflineDataModel recent) {
        try {
            if (recent.getSelItemJSON() != null) {
                // parse throws on text that is not JSON, and getAsJsonObject throws on JSON that
                // is not an object. Both cases land in the catch and the id is shown.
                JsonObject item = new JsonParser().parse(recent.getSelItemJSON()).getAsJsonObject();
                JsonElement title = item.get("title");
                if (title != null && !title.isJsonNull()) {
                    // getAsString also throws when title is an object or array, which again falls
                    // through to the id.
                    return title.getAsString();
                }
            }
        } catch (Exception e) {
            // not a JSON object: the id is shown
        }
        return recent.getEntityId() != null ? recent.getEntityId() : "";
    }
}
