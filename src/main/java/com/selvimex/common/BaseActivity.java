/*
 * Builds a bottom navigation bar once from a menu resource, trims its items by privilege, and
 * routes item selections to onBottomBarItemClicked, which subclasses override. initBottomBarView
 * inflates a base layout, takes the bar from it and caches it in mBottombar, so later calls return
 * that same bar whatever arguments they pass. checkPrevileges removes menu items according to
 * AccessControlManager privileges and the session's business entity code.
 */
package com.selvimex.common;

import android.annotation.SuppressLint;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.dywidgets.MZBottomBarView;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.widget.MZSelector;

import models.UserSessionInfo;

public class BaseActivity extends AppCompatActivity{
    /**
     * Null until the first initBottomBarView call, which caches it here.
     */
    public MZBottomBarView mBottombar;

    /**
     * Delegates to initBottomBarView, so the menu and tint arguments only take effect on the first
     * call.
     */
    public MZBottomBarView getBottombar(int menuResource,boolean tintable) {
        return initBottomBarView(menuResource,tintable);
    }

    private void setBottombar(MZBottomBarView mBottombar) {
        this.mBottombar = mBottombar;
    }

    public MZBottomBarView initBottomBarView(int menuResource,boolean tintable){
            if (mBottombar == null) {
                // The layout is inflated without a parent, so the bar is not attached to this
                // activity's content view here.
                View rootView = getLayoutInflater().inflate(R.layout.base_activity, null, false);
                mBottombar = (MZBottomBarView) rootView.findViewById(R.id.bottom_bar);

                mBottombar.inflateMenu(menuResource);
                // Privileges are applied right after the menu is inflated, so removed items are
                // never shown.
                checkPrevileges(mBottombar.getMenu());
                // When tintable is true the tint is cleared and icons keep their own colours; when
                // false, a selector built from black and red tints them.
                if(tintable) {
                    mBottombar.setItemIconTintList(null);
                } else{
                    mBottombar.setItemIconTintList(MZSelector.getInstance().textSelector(getResources().getColor(R.color.black),getResources().getColor(R.color.AGCO_RED)));
                }
                mBottombar.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
                setBottombar(mBottombar);
            }
            return mBottombar;
    }

    /**
     * Disables shift mode on the bottom bar items.
     */
    @SuppressLint("RestrictedApi")
    private void removeShiftMode(MZBottomBarView view) {
         // Treats the bar's first child as the menu view that holds one item view per entry.
         BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
            itemView.setShifting(false);
            // set once again checked value, so view will be updated
            itemView.setCheckable(itemView.getItemData().isChecked());
        }
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            mBottombar.clearAnimation();
            // The subclass's return value decides whether the item is shown as selected; the
            // default false leaves the selection unchanged.
            return onBottomBarItemClicked(item.getItemId());
        }
    };

    public boolean onBottomBarItemClicked(int id){
        return false;
    }


    /**
     * Each item is removed if its hide privilege is granted or its retrieve privilege is missing;
     * the service tag item works the other way and is removed when R2R_RETRIEVE is granted.
     * removeItem does nothing for an id that is not in the menu.
     */
    private void checkPrevileges(Menu menu){
        if(menu!=null) {
            MenuItem supportMenu = menu.findItem(R.id.navigation_support);
            MenuItem inspectionMenu = menu.findItem(R.id.navigation_inspection);
            MenuItem createSupport = menu.findItem(R.id.mh_create_support);
            MenuItem createInspection = menu.findItem(R.id.mh_create_inspection);
            MenuItem serviceTagMenu = menu.findItem(R.id.mh_serviceTag);
            if(inspectionMenu!=null) {

                if(AccessControlManager.getInstance().isAccessAllowed(this,"HIDE_INSPECTION_RETRIEVE",null,null) ||
                        !AccessControlManager.getInstance().isAccessAllowed(this,"INSPECTION_FORM_RETRIEVE",null,null)) {
                    menu.removeItem(R.id.navigation_inspection);
                }
            }
            if(supportMenu!=null) {

                if(AccessControlManager.getInstance().isAccessAllowed(this,"HIDE_SUPPORTCENTER_RETRIEVE",null,null) ||
                        !AccessControlManager.getInstance().isAccessAllowed(this,"SB_SUPPORT",null,null)) {
                    menu.removeItem(R.id.navigation_support);
                }
            }
            if(createSupport!=null) {

                if(AccessControlManager.getInstance().isAccessAllowed(this,"HIDE_SUPPORTCENTER_RETRIEVE",null,null) ||
                        !AccessControlManager.getInstance().isAccessAllowed(this,"SB_SUPPORT",null,null)) {
                    menu.removeItem(R.id.mh_create_support);
                }
            }
            UserSessionInfo currentSessionModels = CommonUtilities.getInstance().getUserSessionInfo(this);
            // When the session's business entity code equals the hard-coded code, ignoring case,
            // the create-inspection item is removed whatever the privileges.
            if(currentSessionModels!=null && currentSessionModels.getBusinessEntity()!=null && currentSessionModels.getBusinessEntity().getCode()!=null &&  currentSessionModels.getBusinessEntity().getCode().equalsIgnoreCase("AGCO"))
            {
                menu.removeItem(R.id.mh_create_inspection);
            }else {
                if (createInspection != null) {

                    if (AccessControlManager.getInstance().isAccessAllowed(this, "HIDE_INSPECTION_RETRIEVE", null, null) ||
                            !AccessControlManager.getInstance().isAccessAllowed(this, "INSPECTION_FORM_RETRIEVE", null, null)) {
                        menu.removeItem(R.id.mh_create_inspection);
                    }
                }
            }

            if(serviceTagMenu!=null) {

                if(AccessControlManager.getInstance().isAccessAllowed(this,"R2R_RETRIEVE",null,null)) {
                    menu.removeItem(R.id.mh_serviceTag);
                }
            }
        }
    }

}
