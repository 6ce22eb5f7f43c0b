/*
 * Hosts the global keyword search screen and opens whichever record the user picks from it.
 * onCreate stores the instance in a static field, applies branding and opens a database helper. It
 * then adds go_to_results to the intent extras and passes them as arguments to
 * MZSearchKeyWordsFragment in the display_result container. Other code reaches the running screen
 * through getMZGlobalSearchActivityInstance() and its helper through getMZDbHelper(). Both return
 * values only after onCreate has run. A picked record comes back through showDetails, which reads
 * the record's id and status attributes and maps launch_sb_name to a target for
 * SBNavUtils.openItemFromSB.
 */
package com.selvimex.components.globalsearch;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.couchbase.lite.util.Log;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.common.SBNavUtils;
import com.selvimex.components.R;
import com.selvimex.components.common.MZDatabaseHelper;
import com.selvimex.domain.home.HomeList;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

/**
 * MZGlobalSearchActivity used for searching based on different entities
 */

public class MZGlobalSearchActivity extends AppCompatActivity {
    /**
     * Bundle taken from the launching intent; it is changed in place and then handed to the
     * fragment as its arguments.
     */
    Bundle extras;
    public String entityName;        //it is used to decide the showDetails and navigation
    public ProgressDialog prDialog;
    private MZDatabaseHelper dbHelper;
    /**
     * Set only when the entityName extra is present; openSelectedRecord uses it to choose the
     * navigation target.
     */
    public String LAUNCH_SB_NAME;

    /**
     * Static holder that each onCreate overwrites, so it refers to the most recently created
     * instance and is null before any onCreate.
     */
    public static MZGlobalSearchActivity mzGlobalSearchActivity;

    public static MZGlobalSearchActivity getMZGlobalSearchActivityInstance() {
        return mzGlobalSearchActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setAppTheme, which passes getMZGlobalSearchActivityInstance() rather
        // than this; moved later, the theme call would get a previous instance or null.
        mzGlobalSearchActivity = this;
        prDialog = new ProgressDialog(this);
        // loading the App specific Theme.
        setAppTheme();
        // The layout is inflated after setAppTheme, so the branded theme is in effect when the
        // views are created.
        setContentView(R.layout.activity_mzglobal_search);
        dbHelper = new MZDatabaseHelper(MZGlobalSearchActivity.this, "mz_inbox_database.db");
        final ActionBar actionBar = getSupportActionBar();//getting action bar
        actionBar.setCustomView(R.layout.mz_actionbar_in_keywords);
        Button backArrow = (Button) actionBar.getCustomView().findViewById(R.id.back_arrow);
        Button btnScan = (Button) actionBar.getCustomView().findViewById(R.id.button_scan);
        Button btnFav = (Button) actionBar.getCustomView().findViewById(R.id.button_favourite);
        Button btnClearKeyword = (Button) actionBar.getCustomView().findViewById(R.id.button_clear_txt);
        TextView btnResultSkip = (TextView) actionBar.getCustomView().findViewById(R.id.btnResultSkip);
        // The same back-arrow tint is applied to the scan, clear and skip controls, and the whole
        // custom view then gets the action bar colour.
        CXBranding.getInstance().setActionBarBackArrowColor(this,backArrow);
        CXBranding.getInstance().setActionBarBackArrowColor(this,btnScan);
        CXBranding.getInstance().setActionBarBackArrowColor(this,btnClearKeyword);
        CXBranding.getInstance().setActionBarBackArrowColor(this,btnResultSkip);
        CXBranding.getInstance().setActionBarColor(this,actionBar.getCustomView());
        extras = getIntent().getExtras();
        if (extras != null) {
            // entityName and launch_sb_name are read together; if entityName is absent both stay
            // null and showDetails later does nothing.
            if (extras.getString("entityName") != null) {
                entityName = extras.getString("entityName");
                LAUNCH_SB_NAME = extras.getString("launch_sb_name");
            }
            // lookup searches set go_to_results to 1, all other searches to 0
            if(extras.getString("type_of_search").equals("lookup_search"))
                extras.putInt("go_to_results", 1);
            else
                extras.putInt("go_to_results", 0);

            // The value is re-read with getStringExtra, so a key stored with a non-String value
            // becomes null here.
            if(extras.containsKey("serialNum")) {
                extras.putString("serialNum", getIntent().getStringExtra("serialNum"));
            }
            // All four selection keys are rewritten only when every one of them is present; if any
            // one is missing, none is touched.
            if (extras.containsKey("SELECTED_CUST_REF") && extras.containsKey("SELECTED_ATTR_NAME") && extras.containsKey("SELECTED_ATTR_TYPE") && extras.containsKey("SELECTED_ATTR_TYPE_VAL")) {
                extras.putString("SELECTED_CUST_REF", getIntent().getStringExtra("SELECTED_CUST_REF"));
                extras.putString("SELECTED_ATTR_NAME", getIntent().getStringExtra("SELECTED_ATTR_NAME"));
                extras.putString("SELECTED_ATTR_TYPE", getIntent().getStringExtra("SELECTED_ATTR_TYPE"));
                extras.putString("SELECTED_ATTR_TYPE_VAL", getIntent().getStringExtra("SELECTED_ATTR_TYPE_VAL"));
            }
            // The fragment is added only when extras exist; with no extras the display_result
            // container stays empty.
            MZSearchKeyWordsFragment fragment = new MZSearchKeyWordsFragment();
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().replace(R.id.display_result, fragment).commit();
        }
    }

    private void setAppTheme(){
        CXBranding.getInstance().setAppTheme(getMZGlobalSearchActivityInstance(), R.style.BlueActionBarTheme);
    }
    /**
     * Returns the helper created in onCreate, or null if onCreate has not run yet.
     */
    public MZDatabaseHelper getMZDbHelper() {
        return this.dbHelper;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // forcing portrait when the feature is enabled
        if(AccessControlManager.getInstance().isFeatureIncluded(this,"FEATURE_FORCE_ENABLE_PORTRAIT"))
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Entry point for a picked result; it is a no-op unless entityName was supplied in the launch
     * extras.
     */
    public void showDetails(HomeList tmpDataWithKeys) {
        Log.e("MZGL","showdetails");
        if(entityName!=null)
        {
            openSelectedRecord(tmpDataWithKeys);
        }
    }

    /**
     * The attribute scan takes the id from master_Id and the status from any of four keys. Each
     * match overwrites the status, so the last matching key in array order wins:
     * [master_StatusCode="A", master_EntityStatus="B"] gives "B". With no attributes both values
     * stay "" and navigation still runs.
     */
    private void openSelectedRecord(HomeList tmpDataWithKeys) {
        String ACTIVITY_COUNT_ID="";
        String bv_StatusCode="";
        if(tmpDataWithKeys!=null && tmpDataWithKeys.getAttributes()!=null) {
            for (int kValCtr = 0; kValCtr < tmpDataWithKeys.getAttributes().length; kValCtr++) {
                switch (tmpDataWithKeys.getAttributes()[kValCtr].getName()) {
                    case "master_Id":
                        ACTIVITY_COUNT_ID = tmpDataWithKeys.getAttributes()[kValCtr].getValue();
                        break;
                    case "master_StatusCode":
                        bv_StatusCode = tmpDataWithKeys.getAttributes()[kValCtr].getValue();
                        break;
                    case "master_InspectionStatusName":
                        bv_StatusCode = tmpDataWithKeys.getAttributes()[kValCtr].getValue();
                        break;
                    case "master_EntityStatusName":
                        bv_StatusCode = tmpDataWithKeys.getAttributes()[kValCtr].getValue();
                        break;
                    case "master_EntityStatus":
                        bv_StatusCode = tmpDataWithKeys.getAttributes()[kValCtr].getValue();
                        break;
                }
            }
        }
        // The starting value 4 never survives, because every branch of the following switch
        // assigns NAV_TYPE, including default.
        int NAV_TYPE=4;
        // The launcher name is first mapped to a number, and the number to the target key. Some
        // keys differ from the launcher name: SB_SERVICE_ORDER opens "SERVICE_ORDER" and SB_FORMS
        // opens "sb_forms". An unknown name gives -1, which no case below handles, so nothing
        // opens.
        switch (LAUNCH_SB_NAME)
        {
            case "SB_SERVICE_ORDER":
                NAV_TYPE=1;
                break;
            case "SB_SERVICE_QUOTE":
                NAV_TYPE=2;
                break;
            case "SB_WARRANTY":
                NAV_TYPE=3;
                break;
            case "SB_INSPECTION":
                NAV_TYPE=4;
                break;
            case "SB_FORMS":
                NAV_TYPE=5;
                break;
            case "SB_PARTS_SUPPORT":
                NAV_TYPE=6;
                break;
            case "SB_SUPPORT":
                NAV_TYPE=7;
                break;
            case "SB_REGISTRATION":
                NAV_TYPE=0;
                break;
            default:
                NAV_TYPE=-1;
        }
        // Every target is opened with the same id, status and the constant 3; only the target key
        // changes.
        switch (NAV_TYPE)
        {
            case 0:
                new SBNavUtils().openItemFromSB(this, "SB_REGISTRATION", ACTIVITY_COUNT_ID, 3, bv_StatusCode);
                break;
            case 1:
                new SBNavUtils().openItemFromSB(this, "SERVICE_ORDER", ACTIVITY_COUNT_ID, 3, bv_StatusCode);
                break;
            case 2:
                new SBNavUtils().openItemFromSB(this, "SERVICE_QUOTE", ACTIVITY_COUNT_ID, 3, bv_StatusCode);
                break;
            case 3:
                new SBNavUtils().openItemFromSB(this, "SB_WARRANTY", ACTIVITY_COUNT_ID, 3, bv_StatusCode);
                break;
            case 4:
                new SBNavUtils().openItemFromSB(this, "SB_INSPECTION", ACTIVITY_COUNT_ID, 3, bv_StatusCode);
                break;
            case 5:
                new SBNavUtils().openItemFromSB(this, "sb_forms", ACTIVITY_COUNT_ID, 3, bv_StatusCode);
                break;
            case 6:
                new SBNavUtils().openItemFromSB(this, "SB_PARTS_SUPPORT", ACTIVITY_COUNT_ID, 3, bv_StatusCode);
                break;
            case 7:
                new SBNavUtils().openItemFromSB(this, "sb_support", ACTIVITY_COUNT_ID, 3, bv_StatusCode);//in support the frag name is sb_support
                break;
        }
    }
}
