/*
 * The views are built elsewhere and kept for the adapter's whole life. instantiateItem puts a
 * stored card into the container, and destroyItem takes it out again. The page object is the view
 * itself. A null list counts as no pages.
 */
package com.selvimex.dyadapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages a list of ready-made card views, one card a page, in list order.
 */
public class CardsPagerAdapter extends PagerAdapter {

    Context mContext;
    List<View> pages;

    public CardsPagerAdapter(Context context, List<View> pages) {
        this.mContext = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // A card still attached to an earlier container would make addView throw, so it is
        // detached first.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // A card no longer in the list gives POSITION_NONE, so the pager drops it after
        // notifyDataSetChanged.
        int index = pages == null ? -1 : pages.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
