package com.selvimex.dywidgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selvimex.dyadapters.MZSectionFragPagerAdapter;
import com.selvimex.uimodel.MZMetaSectionGroup;

/**
 * Pages through the visible sections of a dynamic form's section groups, one section a page,
 * starting at the page given as "START_INDEX". Back steps one page back until the first page.
 */
public class MZSectionPagerFragment extends Fragment {

    public static final String START_INDEX = "START_INDEX";

    MZMetaSectionGroup[] sectionGrpArr;
    ViewPager sectionPager;
    MZSectionFragPagerAdapter pagerAdapter;
    ViewPager.OnPageChangeListener pageChangeListener;

    public static MZSectionPagerFragment newInstance(MZMetaSectionGroup[] sectionGrpArr, int startIndex) {
        MZSectionPagerFragment fragment = new MZSectionPagerFragment();
        fragment.sectionGrpArr = sectionGrpArr;
        Bundle args = new Bundle();
        args.putInt(START_INDEX, startIndex);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sectionPager = new ViewPager(getActivity());
        sectionPager.setId(View.generateViewId());
        if (sectionGrpArr == null && getActivity() instanceof MZActivity) {
            sectionGrpArr = ((MZActivity) getActivity()).sectionGrpArr;
        }
        pagerAdapter = new MZSectionFragPagerAdapter(getChildFragmentManager(), sectionGrpArr, (AppCompatActivity) getActivity());
        sectionPager.setAdapter(pagerAdapter);
        int start = getArguments() != null ? getArguments().getInt(START_INDEX, 0) : 0;
        if (start > 0 && start < pagerAdapter.getCount()) {
            sectionPager.setCurrentItem(start, false);
        }
        if (pageChangeListener != null) {
            sectionPager.addOnPageChangeListener(pageChangeListener);
        }
        return sectionPager;
    }

    /** The page (flattened section index) now shown; 0 before the pager is made. */
    public int getCurrentItem() {
        return sectionPager == null ? 0 : sectionPager.getCurrentItem();
    }

    public void setCurrentItem(int index) {
        if (sectionPager != null && index >= 0 && index < pagerAdapter.getCount()) {
            sectionPager.setCurrentItem(index, false);
        }
    }

    public MZSectionFragPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    /**
     * Steps one page back. Returns false (and stays) when the first page is already shown.
     */
    public boolean moveToPreviousScreen() {
        if (sectionPager == null || sectionPager.getCurrentItem() == 0) {
            return false;
        }
        sectionPager.setCurrentItem(sectionPager.getCurrentItem() - 1, true);
        return true;
    }

    /** Rebuilds every page from the given groups and the host's current record. */
    public void reload(MZMetaSectionGroup[] groups, String domObjJSonString) {
        sectionGrpArr = groups;
        if (pagerAdapter != null) {
            int current = sectionPager.getCurrentItem();
            pagerAdapter.updateList(groups, com.selvimex.common.MZDomainUtils.getInstance(domObjJSonString), domObjJSonString);
            if (current < pagerAdapter.getCount()) {
                sectionPager.setCurrentItem(current, false);
            }
        }
    }
}
