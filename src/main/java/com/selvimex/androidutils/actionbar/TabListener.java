package com.selvimex.androidutils.actionbar;

import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBar.Tab;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 *
 * Callback interface for listening to changes to the Tab selection.
 * This listener performs the function of switching fragment upon tapping of tab
 * All tasks of this listener happens through implemented methods
 *
 *
 */
public class TabListener implements ActionBar.TabListener {

    private Fragment fragment;
    private FragmentManager fragmentManager;
    private int container_ID;

    private DrawerLayout customDrawerLayout = null;
    private ExpandableListView customLeftDrawerList = null;

    /**
     * These static flags are shared by every listener in the process. After each selection at most
     * one is true, matching the last selected tab's fragment.
     */
    public static boolean BASE_PDI = false;
    public static boolean MY_PDI = false;
    public static boolean INSPECTION_WITH_ISSUES = false;

    /**
     * Constructor to initialize field within listener
     * @param fragment fragment to be switch
     * @param fragmentManager manager to handle fragment
     * @param container_ID the fragment container where the next fragment need to be placed
     * @param drawerLayout Custom drawer layout
     * @param drawerList Custom Drawer listview
     */
    public TabListener(Fragment fragment, FragmentManager fragmentManager, int container_ID,
                       DrawerLayout drawerLayout, ExpandableListView drawerList) {
        super();
        this.fragment = fragment;
        this.fragmentManager = fragmentManager;
        this.container_ID = container_ID;
        this.customDrawerLayout = drawerLayout;
    }

    /**
     * Loads the fragment on selection of any tab
     */
    @Override
    public void onTabSelected(Tab tab, FragmentTransaction ft) {

        // popBackStack only enqueues the pop. It clears screens pushed from the previous tab so
        // they do not stay above the new fragment.
        fragmentManager.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);

        ft.replace(container_ID, fragment);

        // Matching uses the text of toString(), which for Fragment contains the class simple name.
        // Renaming these classes or overriding toString changes which flag is set.
        if(fragment != null && fragment.toString().contains("BasePdiListFragment")){
            BASE_PDI = true;
            MY_PDI = false;
            INSPECTION_WITH_ISSUES = false;
        }
        else if(fragment != null && fragment.toString().contains("AgcoPdiListFragment")){
            MY_PDI = true;
            BASE_PDI = false;
            INSPECTION_WITH_ISSUES = false;
        }
        else if(fragment != null && fragment.toString().contains("AgcoInspectionIssuesFragment")){
            MY_PDI = false;
            BASE_PDI = false;
            INSPECTION_WITH_ISSUES = true;
        }
        else{
            BASE_PDI = false;
            MY_PDI = false;
            INSPECTION_WITH_ISSUES = false;
        }
        // This runs last in all three callbacks, so an override acts on every select, unselect and
        // reselect.
        closeCustomDrawer();
    }

    @Override
    public void onTabUnselected(Tab tab, FragmentTransaction ft) {
        //Remove the fragment
        ft.remove(fragment);
        closeCustomDrawer();
    }

    @Override
    public void onTabReselected(Tab tab, FragmentTransaction ft) {
        //pop all fragments
        fragmentManager.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
        //replace with the fragment
        ft.replace(container_ID, fragment);
        closeCustomDrawer();

    }

    /**
     * Hook for closing the custom drawer; currently performs no action
     */
    public void closeCustomDrawer(){
    }
}
