/*
 * The scroll view holds one horizontal LinearLayout, which all three constructors create through
 * init. populate empties that layout and asks the adapter for a fresh view at each position, never
 * reusing an old one. The observer is moved over in setAdapter and calls populate on each change,
 * so the rows follow the current adapter.
 */
package com.selvimex.dywidgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's items out side by side and scrolls sideways. The rows are built
 * again whenever the adapter reports a change; a tap on a row is told to the registered
 * OnListItemClickListener with the row's position.
 */
public class HorizontalListView extends HorizontalScrollView {

    /**
     * Told about a tap on a row.
     */
    public interface OnListItemClickListener {
        void onClick(View view, int position);
    }

    private LinearLayout itemContainer;
    private ListAdapter adapter;
    private OnListItemClickListener listItemClickListener;

    /**
     * One observer serves every adapter set here; onChanged and onInvalidated both rebuild every
     * row.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView takes a single child, so the rows go into this container rather
        // than into the scroll view.
        addView(itemContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(ListAdapter listAdapter) {
        // Unregisters from the old adapter so its later changes no longer rebuild this list.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        adapter = listAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        populate();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void registerListItemClickListener(OnListItemClickListener listener) {
        this.listItemClickListener = listener;
    }

    private void populate() {
        itemContainer.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Null is passed as the convertView, so the adapter builds each row anew; the old rows
            // were removed above.
            View child = adapter.getView(i, null, itemContainer);
            // Copied into a final local so each row reports its own position; the listener field
            // is read at tap time, so a listener registered later still gets taps.
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listItemClickListener != null) {
                        listItemClickListener.onClick(v, position);
                    }
                }
            });
            itemContainer.addView(child);
        }
    }
}
