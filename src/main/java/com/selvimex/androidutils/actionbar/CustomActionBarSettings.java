package com.selvimex.androidutils.actionbar;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBar.Tab;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selvimex.androidutils.brandingmanager.CXBranding;

import java.util.List;

/**
 *  Class contains methods to set action bar settings which
 *  are common in multiple activities within application
 *
 */
public class CustomActionBarSettings {
    /**
     * Method set the basic action bar settings
     * @param actionBar action bar to set styles
     */
    public void setDefaultActionBarSettings(ActionBar actionBar){
        // Tabs mode makes the bar show tabs added later through addTabsToActionBar; with the title
        // hidden, the bar holds only the tab row.
        actionBar.setDisplayShowTitleEnabled(false);
        //enable tabs in action bar
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    }

    /**
     * Create tab with the icon and the appropriate text
     * @param activity activity in which the tab need to display
     * @param actionBar action bar to set the tabs
     * @param tab tab which needs to be display in tabs of tab bar
     * @param layoutID layout to set
     * @param tabLayoutID layout in which all data regarding tab is mentioned
     * @param textViewID textView id on which the text needs to mentioned
     * @param imageViewID ID of image view in which the icon image need to displayed
     * @param text text to be set
     * @param backgroundImage icon image to be set
     */
    public Tab setTabTextAndIcon(AppCompatActivity activity, ActionBar actionBar, Tab tab, int layoutID,
                                 int tabLayoutID, int textViewID, int imageViewID,
                                 String text, int backgroundImage){
        // When actionBar or text is null, nothing is inflated and the passed tab is returned
        // unchanged, which may be null; addTabsToActionBar skips null tabs.
        if (actionBar != null && text != null){
            LayoutInflater inflater = activity.getLayoutInflater();
            // Inflated without a parent, so layout params on the XML root are not applied; only
            // the view found by tabLayoutID becomes the tab content.
            View view = inflater.inflate(layoutID, null);
            TextView tabTextView = view.findViewById(textViewID);
            ImageView imageView = view.findViewById(imageViewID);
            // textViewID and imageViewID must exist in layoutID; findViewById returns null
            // otherwise, and these calls throw.
            tabTextView.setText(text);
            //Set background for the image view within tab
            imageView.setBackgroundResource(backgroundImage);
            //Set the appropriate layout for the tab
            View tabLayoutView = view.findViewById(tabLayoutID);
            // The passed tab is replaced by a fresh tab from the bar, so a listener or tag set on
            // it earlier is not carried over.
            tab = actionBar.newTab().setCustomView(tabLayoutView);
        }
        return tab;
    }

    /**
     * Create tab with the icon and the appropriate text
     * @param activity activity in which the tab need to display
     * @param actionBar action bar to set the tabs
     * @param tab tab which needs to be display in tabs of tab bar
     * @param layoutID layout to set
     * @param tabLayoutID layout in which all data regarding tab is mentioned
     * @param textViewID textView id on which the text needs to mentioned
     * @param imageViewID ID of image view in which the icon image need to displayed
     * @param text text to be set
     * @param backgroundImage icon image to be set
     */
    public Tab setTabTextAndIcon(AppCompatActivity activity, ActionBar actionBar, Tab tab, int layoutID,
                                 int tabLayoutID, int textViewID, int imageViewID,
                                 String text, Drawable backgroundImage){
        // Same rules as the resource-ID overload, but the icon is an already loaded Drawable.
        if (actionBar != null && text != null){
            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(layoutID, null);
            TextView tabTextView = view.findViewById(textViewID);
            ImageView imageView = view.findViewById(imageViewID);
            tabTextView.setText(text);
            //Set background for the image view within tab
            imageView.setBackground(backgroundImage);
            //Set the appropriate layout for the tab
            View tabLayoutView = view.findViewById(tabLayoutID);
            tab = actionBar.newTab().setCustomView(tabLayoutView);
        }
        return tab;
    }

    /**
     * Create tab with 2 texts
     * @param activity activity in which the tab need to display
     * @param actionBar action bar to set the tabs
     * @param tab tab which needs to be display in tabs of tab bar
     * @param layoutID layout to set
     * @param tabLayoutID layout in which all data regarding tab is mentioned
     * @param largestTextViewID ID of the text view showing the smallest text
     * @param smallestTextViewID ID of the text view showing the largest text
     * @param smallestText smallest text
     * @param largestText largest text
     * @param font typeface applied to the largest text
     */
    public Tab setTabTextAndIcon(AppCompatActivity activity, ActionBar actionBar, Tab tab, int layoutID,
                                 int tabLayoutID, int largestTextViewID, int smallestTextViewID,
                                 String smallestText, String largestText, Typeface font){
        // Only smallestText decides whether a tab is built; largestText and font are passed on as
        // given.
        if (actionBar != null && smallestText != null){
            LayoutInflater inflater = activity.getLayoutInflater();
            // The root of layoutID must be a LinearLayout, or this cast throws ClassCastException.
            LinearLayout view = (LinearLayout) inflater.inflate(layoutID, null);

            // The root has no layout params because it was inflated without a parent; these ask it
            // to fill the tab with no margins.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, 0, 0);
            view.setLayoutParams(lp);
            
            TextView largest_textView = view.findViewById(smallestTextViewID);
            TextView smallest_textView = view.findViewById(largestTextViewID);
            smallest_textView.setText(smallestText);
            largest_textView.setText(largestText);
            largest_textView.setTypeface(font);
            //Set the appropriate layout for the tab
            View tabLayoutView = view.findViewById(tabLayoutID);
            tab = actionBar.newTab().setCustomView(tabLayoutView);
            // Branding colors are applied only in this overload, after the new tab exists, because
            // the indicator color is set on that tab.
            CXBranding.getInstance().setTabColors(activity,actionBar,smallest_textView,largest_textView);
            CXBranding.getInstance().setTabIndicatorColor(activity,tab);
        }
        return tab;
    }

    /**
     * Sets the listener that switches fragments when the tab is tapped
     * @param tab tab on which the listener is set
     * @param fragmentManager fragment manager to handle the fragments
     * @param fragment fragment to be displayed upon taping on the tab
     * @return tab with the listener set, or the given tab if tab or fragment is null
     */
    public Tab setTabListenerForSB(Tab tab, FragmentManager fragmentManager, Fragment fragment, int container_ID,
                                   DrawerLayout drawerLayout, ExpandableListView drawerList){

        // With a null tab or fragment, no listener is attached and the tab is returned as given.
        // fragmentManager is not checked here; it is first used when the tab is selected.
        Tab returnTab = tab;

        if (tab != null && fragment != null){
            //Create listener that performs the action upon the tap
            TabListener tabListener = new TabListener(fragment, fragmentManager, container_ID, drawerLayout, drawerList);
            // setTabListener returns the same tab, so returnTab and tab refer to one object.
            returnTab = tab.setTabListener(tabListener);
        }

        return returnTab;
    }

    /**
     * method adds tab to the action bar
     * @param actionBar action bar in which tabs need to set
     * @param tab tab which needs to add
     */
    public void addTabsToActionBar(ActionBar actionBar, Tab  tab){
        // Null arguments are ignored without an error.
        if (actionBar != null && tab != null){
            actionBar.addTab(tab);
        }
    }

    /**
     * Method adds multiple tabs to the action bar.
     * @param actionBar action bar in which tabs need to set
     * @param tabs tabs which needs to display in action bar
     */
    public void addTabsToActionBar(ActionBar actionBar, List<Tab> tabs){

        if (actionBar != null && tabs != null){
            // Tabs are appended in list order, and null entries are skipped.
            for (Tab singleTab: tabs){
                if (singleTab != null){
                    actionBar.addTab(singleTab);
                }
            }

        }
    }

}
