/*
 * Backed by a CursorAdapter: newView inflates an empty history row, and bindView fills it from the
 * cursor's current row. Each row's click calls back into the owning SearchKeyWordsFragment with
 * that row's cursor position, and the fragment resolves the position itself.
 */
package com.selvimex.globalsearch.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.selvimex.globalsearch.R;
import com.selvimex.globalsearch.fragment.SearchKeyWordsFragment;

import java.util.List;

/**
 * Search history rows: the keyword, the smart block it was searched in and a star when it is a
 * favourite. A click on a row searches the keyword again.
 */
public class CustomCursorAdapter extends CursorAdapter {

    private final SearchKeyWordsFragment searchKeyWordsFragment;
    private final List<String> smartBlockLabels;

    public CustomCursorAdapter(Activity activity, SearchKeyWordsFragment searchKeyWordsFragment, Cursor cursor, List<String> smartBlockLabels) {
        // Flags 0 means no auto-requery and no content observer, so the owner must supply a new
        // cursor when the history changes.
        super(activity, cursor, 0);
        this.searchKeyWordsFragment = searchKeyWordsFragment;
        this.smartBlockLabels = smartBlockLabels;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.global_search_history_row, parent, false);
    }

    @Override
    public void bindView(View view, Context context, final Cursor cursor) {
        TextView keyword = (TextView) view.findViewById(R.id.txtHistoryKeyword);
        TextView smartBlock = (TextView) view.findViewById(R.id.txtHistorySmartBlock);
        TextView favourite = (TextView) view.findViewById(R.id.txtHistoryFavourite);
        // Only the keyword column is read without a check. The other columns are looked up with -1
        // guards, so a cursor lacking them still binds, with an empty block text and no star.
        keyword.setText(cursor.getString(cursor.getColumnIndex("keyword")));
        int smartBlockColumn = cursor.getColumnIndex("smartblock");
        smartBlock.setText(smartBlockColumn != -1 ? cursor.getString(smartBlockColumn) : "");
        int favouriteColumn = cursor.getColumnIndex("favourite");
        // INVISIBLE rather than GONE keeps the star's space, so rows with and without a star stay
        // aligned.
        favourite.setVisibility(favouriteColumn != -1 && cursor.getInt(favouriteColumn) == 1 ? View.VISIBLE : View.INVISIBLE);
        // The position is captured at bind time because the cursor later moves to other rows; for
        // example, the third row's click passes 2.
        final int position = cursor.getPosition();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchKeyWordsFragment.goToResultsPage(position);
            }
        });
    }
}
