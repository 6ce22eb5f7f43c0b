package com.selvimex.channelconnect.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The latest knowledge objects in quick view: one card a result, one line a result attribute that
 * has a label in attrMap ("label: value"), in the result's attribute order. Quick view opens the
 * result at the clicked position. cardJson is the card template read from the assets; the cards
 * are plain label/value lines, so it is kept only for the caller.
 */
public class QVKCSearchResultsDisplayAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<HomeList> results;
    private final HashMap<String, String> attrMap;
    final String cardJson;
    private final Typeface typeFace;

    public QVKCSearchResultsDisplayAdapter(Context context, ArrayList<HomeList> results, HashMap<String, String> attrMap,
                                           String cardJson, Typeface typeFace) {
        this.mContext = context;
        this.results = results;
        this.attrMap = attrMap;
        this.cardJson = cardJson;
        this.typeFace = typeFace;
    }

    @Override
    public int getCount() {
        return results == null ? 0 : results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout card = new LinearLayout(mContext);
        card.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        card.setPadding(pad, pad, pad, pad);
        Attributes[] attributes = results.get(position).getAttributes();
        if (attributes != null) {
            for (Attributes attribute : attributes) {
                if (attribute == null || attribute.getName() == null || attrMap == null || !attrMap.containsKey(attribute.getName())
                        || attribute.getValue() == null) {
                    continue;
                }
                TextView line = new TextView(mContext);
                line.setText(attrMap.get(attribute.getName()) + ": " + attribute.getValue());
                if (card.getChildCount() == 0 && typeFace != null) {
                    line.setTypeface(typeFace, Typeface.BOLD);
                }
                card.addView(line);
            }
        }
        return card;
    }
}
