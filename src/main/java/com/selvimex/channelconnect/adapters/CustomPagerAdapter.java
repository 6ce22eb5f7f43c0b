/*
 * Supplies a fixed two-page set of fragments to a FragmentPagerAdapter: page 0 is a new
 * HomeFragment and page 1 a new CustomQuickViewFragment. A Bundle given to the two-argument
 * constructor is kept and attached as arguments to every HomeFragment this adapter creates.
 */
package com.selvimex.channelconnect.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selvimex.channelconnect.fragment.CustomQuickViewFragment;
import com.selvimex.channelconnect.fragment.HomeFragment;

public class CustomPagerAdapter extends FragmentPagerAdapter {

    //vars
    LayoutInflater mLayoutInflater;
    Context mContext;

    /**
     * Stays null when the one-argument constructor is used, so the home page then gets no
     * arguments.
     */
    Bundle m_Bundle = null;

    //Constructor
    public CustomPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public CustomPagerAdapter(FragmentManager fragmentManager,Bundle bundle) {
        super(fragmentManager);
        m_Bundle = bundle;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 returns null; getCount returning 2 keeps the pager from
        // asking for those.
        switch (position) {
            case 0: // Page 0 - home
                HomeFragment homeFragment = new HomeFragment();
                if (m_Bundle != null) {
                    homeFragment.setArguments(m_Bundle);
                }
                return homeFragment;
            case 1: // Page 1 - quick view
                return new CustomQuickViewFragment();
            default:
                return null;
        }
    }

    // Returns the number of pages
    @Override
    public int getCount() {
        return 2;
    }
}
