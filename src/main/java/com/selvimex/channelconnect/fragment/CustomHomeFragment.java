/*
 * Hosts the home screen's paging view and mirrors the selected page on two indicator dots owned by
 * ChannelConnectActivity. The most recently created instance is kept in a static field, so other
 * code can reach it through getInstance and switch pages with setCurrentFragmentVp. Cart data
 * passed in the arguments reaches the pager adapter's bundle only once, because those keys are
 * then removed from the arguments. On detach, the base Fragment's child fragment manager field is
 * set to null through reflection.
 */
package com.selvimex.channelconnect.fragment;

import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.adapters.CustomPagerAdapter;

import java.lang.reflect.Field;

public class CustomHomeFragment extends Fragment {

    /**
     * Assigned in onCreateView, so getInstance returns null until a view has been created and
     * afterwards returns the most recently created one.
     */
    public static CustomHomeFragment customHomeFragment;
    public CustomPagerAdapter adapterViewPager;
    public ViewPager viewPager;

    public static CustomHomeFragment getInstance() {
        return customHomeFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Puts the activity's action bar in standard navigation mode and shows it each time the
        // activity is created around this fragment.
        ChannelConnectActivity.getInstance().getActionBar().setNavigationMode(
                ActionBar.NAVIGATION_MODE_STANDARD);
        ChannelConnectActivity.getInstance().getActionBar().show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_custom_home, container, false);
        customHomeFragment = this;
        viewPager = (ViewPager) mView.findViewById(R.id.content_frag_pager);
        // From API 17 the adapter uses the child fragment manager, and below that the fragment's
        // own manager. Both branches pass the same cart bundle, which may be null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            adapterViewPager = new CustomPagerAdapter(getChildFragmentManager(),getBundle() );
        } else {
            adapterViewPager = new CustomPagerAdapter(getFragmentManager(),getBundle() );
        }

        viewPager.setAdapter(adapterViewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {


            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 turns the first dot white and marks home as selected. Every other page
                // turns the second dot white and leaves the home flag unchanged.
                if (position == 0) {
                    ChannelConnectActivity.getInstance().indicator_dot1.setTextColor(ChannelConnectActivity.getInstance().getResources().getColor(R.color.white));
                    ChannelConnectActivity.getInstance().indicator_dot2.setTextColor(ChannelConnectActivity.getInstance().getResources().getColor(R.color.reg_Circle_Color));
                    ChannelConnectActivity.getInstance().setSelectedHome(true);

                } else {
                    ChannelConnectActivity.getInstance().indicator_dot1.setTextColor(ChannelConnectActivity.getInstance().getResources().getColor(R.color.reg_Circle_Color));
                    ChannelConnectActivity.getInstance().indicator_dot2.setTextColor(ChannelConnectActivity.getInstance().getResources().getColor(R.color.white));

                }

            }

        });


        return mView;
    }

    /**
     * Scrolls with animation. viewPager is null until onCreateView has run.
     */
    public void setCurrentFragmentVp(int pos) {
        viewPager.setCurrentItem(pos,true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Any failure to find or write the field is rethrown as a RuntimeException, so detach
            // fails loudly rather than going on silently.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null unless the arguments carry IS_FROM_WITHOUT_LOGIN_CART as true. In that case the
     * three cart keys are copied into a new bundle and removed from the arguments, so a later
     * call, such as on a second view creation, returns null. Any exception also yields null.
     */
    public Bundle getBundle() {
        Bundle bundleData = null;
        Bundle bundle = getArguments();
        try {
            if (bundle != null && bundle.containsKey("IS_FROM_WITHOUT_LOGIN_CART")
                    && bundle.getBoolean("IS_FROM_WITHOUT_LOGIN_CART")) {
                boolean isFromCart = bundle.getBoolean("FROM_CART");
                String pickListJson = bundle.getString("PICK_LIST_JSON");
                boolean isFromWithoutLoginCart = bundle.getBoolean("IS_FROM_WITHOUT_LOGIN_CART");
                bundleData = new Bundle();
                bundleData.putBoolean("FROM_CART", isFromCart);
                bundleData.putString("PICK_LIST_JSON", pickListJson);
                bundleData.putBoolean("IS_FROM_WITHOUT_LOGIN_CART", isFromWithoutLoginCart);
                clearCartBundle();
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return bundleData;
    }

    public void clearCartBundle(){
        Bundle fromWithoutLoginCartBundle = getArguments();
        try {
            if (fromWithoutLoginCartBundle != null) {
                if (fromWithoutLoginCartBundle.containsKey("FROM_CART")) {
                    fromWithoutLoginCartBundle.remove("FROM_CART");
                }
                if (fromWithoutLoginCartBundle.containsKey("PICK_LIST_JSON")) {
                    fromWithoutLoginCartBundle.remove("PICK_LIST_JSON");
                }
                if (fromWithoutLoginCartBundle.containsKey("IS_FROM_WITHOUT_LOGIN_CART")) {
                    fromWithoutLoginCartBundle.remove("IS_FROM_WITHOUT_LOGIN_CART");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }
}
