/*
 * Login-with-QR-code screen fitted into the AgcoHomeActivity shell: before the inherited view is
 * built it hides that activity's toolbar, bottom bar and search layout, and it swaps in its own
 * logo. Instead of downloading data in place, downloadAppData starts LoadingAppDataActivity with
 * request code 11111. When a result for that code comes back, onActivityResult replaces base_frame
 * with a new AgcoNewHomeFragment.
 */
package com.selvimex.agco.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.selvimex.agco.R;
import com.selvimex.agcoadvance.activity.AgcoHomeActivity;
import com.selvimex.agcoadvance.cache.LoadingAppDataActivity;
import com.selvimex.agcoadvance.fragment.AgcoNewHomeFragment;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.channelconnect.fragment.LoginwithQRCodeFragment;

public class AgcoLoginwithQRCodeFragment extends LoginwithQRCodeFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AgcoHomeActivity.getInstance().toolbar.setVisibility(View.GONE);
        AgcoHomeActivity.getInstance().btmbar_layout.setVisibility(View.GONE);
        AgcoHomeActivity.getInstance().home_search_layout.setVisibility(View.GONE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setDefaultImage(ImageView imageView) {
        // Clearing the background first drops any earlier drawable before the logo drawable is
        // applied.
        imageView.setBackground(null);
        imageView.setBackground(getActivity().getResources().getDrawable(R.drawable.logoinlogin_new));
    }

    @Override
    protected void downloadAppData(String channelName) {
        // The channel name is not passed on; the request code 11111 must match the check in
        // onActivityResult for the home screen to follow.
        startActivityForResult(new Intent(getActivity(), LoadingAppDataActivity.class), 11111);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, not resultCode, so a cancelled or failed loading
        // activity still leads to the home fragment.
        if (requestCode == 11111) {
            movetoHomeFragment();
        }
    }

    @Override
    public void movetoHomeFragment() {
        NavigationHandler mNavigationhandler = NavigationHandler.getInstance();
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        AgcoNewHomeFragment fragment = new AgcoNewHomeFragment();
        mNavigationhandler.navigateToFragment(R.id.base_frame, getFragmentManager(), ft, fragment);
    }
}
