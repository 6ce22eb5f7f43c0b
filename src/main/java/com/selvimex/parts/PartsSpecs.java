package com.selvimex.parts;

import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selvimex.partscatalog.common.PartsCatalogSpecs;
import com.selvimex.partsorder.common.PartsOrderSpecs;

/**
 * Entry of the parts smart blocks: the parts order block (a name containing "order") opens parts
 * order, any other opens the parts catalog. newUI picks the overview screens over the get-started
 * ones.
 */
public class PartsSpecs {
    public static boolean newUI = false;
    private static final PartsSpecs instance = new PartsSpecs();

    private PartsSpecs() {
    }

    public static PartsSpecs getInstance() {
        return instance;
    }

    public void initPartsSpecs(AppCompatActivity activity, int containerId, DrawerLayout drawerLayout,
                               ExpandableListView navigationList, String selectedItemName) {
        if (selectedItemName != null && selectedItemName.toLowerCase().contains("order")) {
            PartsOrderSpecs.getInstance().initPartsOrderSpecs(activity, containerId, drawerLayout, navigationList);
        } else {
            PartsCatalogSpecs.getInstance().initPartsCatalogSpecs(activity, containerId, drawerLayout, navigationList, new Bundle());
        }
    }

    /**
     * As above, handing the block the record to open (e.g. SELECTED_ENTITY_ID of a smart blox link).
     */
    public void initPartsSpecs(AppCompatActivity activity, int containerId, DrawerLayout drawerLayout,
                               ExpandableListView navigationList, String selectedItemName, Bundle bundle) {
        if (bundle == null) {
            initPartsSpecs(activity, containerId, drawerLayout, navigationList, selectedItemName);
        } else if (selectedItemName != null && selectedItemName.toLowerCase().contains("order")) {
            PartsOrderSpecs.getInstance().initPartsOrderSpecs(activity, containerId, drawerLayout, navigationList, bundle);
        } else {
            PartsCatalogSpecs.getInstance().initPartsCatalogSpecs(activity, containerId, drawerLayout, navigationList, bundle);
        }
    }
}
