/*
 * Binds search history rows to the platform's one-line list item. newView only inflates the row.
 * bindView reads keyword and favourite by column name, puts a star before the keyword only when
 * favourite is exactly 1, and passes both values to the fragment's goToResultsPage when the row is
 * tapped.
 */
package com.selvimex.knowledgecenter.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.selvimex.knowledgecenter.fragment.KCSearchKeyWordsFragment;

/**
 * Rows of the knowledge search history (cursor columns keyword, _id, favourite): the keyword,
 * marked when it is a favourite. A tapped row searches its keyword again through the fragment.
 */
public class KCCustomCursorAdapter extends CursorAdapter {

    private final KCSearchKeyWordsFragment fragment;

    public KCCustomCursorAdapter(Context context, KCSearchKeyWordsFragment fragment, Cursor cursor) {
        // Flags 0 turn off auto-requery and the content observer, so the list changes only when
        // the caller swaps in a new cursor.
        super(context, cursor, 0);
        this.fragment = fragment;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // getColumnIndexOrThrow throws if the cursor lacks the column, so the query behind the
        // cursor must select both keyword and favourite.
        final String keyword = cursor.getString(cursor.getColumnIndexOrThrow("keyword"));
        final int favourite = cursor.getInt(cursor.getColumnIndexOrThrow("favourite"));
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        text.setText(favourite == 1 ? "\u2605 " + keyword : keyword);
        // The listener is set on every bind because a recycled view still holds the previous row's
        // listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.goToResultsPage(keyword, favourite);
            }
        });
    }
}
